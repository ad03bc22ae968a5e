/*
 * Animates a grade change. At the start the grade text shows the previous value; at the end it
 * shows the new grade, clears the upgrade text and marks the grade as shown.
 */
package cn.evsavan.activity;

import android.view.animation.Animation;

import cn.evsavan.app.AppSession;

final class CountdownAnimListener
	implements Animation.AnimationListener
{
	final HomeFragment homeFragment;
	private final String bonus;
	private final String grade;

	CountdownAnimListener(HomeFragment homeFragment, String grade, String bonus)
	{
		this.homeFragment = homeFragment;
		this.grade = grade;
		this.bonus = bonus;
	}

	public final void onAnimationEnd(Animation animation)
	{
		this.homeFragment.upgradeText.setText("");
		this.homeFragment.gradeText.setText(this.grade);
		AppSession.getInstance(this.homeFragment.getActivity()).getUser().markGradeShown();
	}

	public final void onAnimationRepeat(Animation animation)
	{
	}

	public final void onAnimationStart(Animation animation)
	{
		// The previous value is grade minus bonus, so a grade of 7 with a bonus of 2 shows 5;
		// strings that are not numbers throw NumberFormatException.
		this.homeFragment.gradeText.setText(String.valueOf(Integer.parseInt(this.grade) - Integer.parseInt(this.bonus)));
	}
}
