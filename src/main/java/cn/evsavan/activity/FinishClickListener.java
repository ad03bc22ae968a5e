package cn.evsavan.activity;

import android.view.View;

/**
 * Closes the ranking screen on click.
 */
final class FinishClickListener
	implements View.OnClickListener
{
	final LuckbetFuhaobangAct activity;

	FinishClickListener(LuckbetFuhaobangAct paramLuckbetFuhaobangAct)
	{
		this.activity = paramLuckbetFuhaobangAct;
	}

	public final void onClick(View paramView)
	{
		this.activity.finish();
	}
}
