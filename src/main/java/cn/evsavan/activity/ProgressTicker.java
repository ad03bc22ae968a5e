/*
 * Counts the fragment's progress bar up. Each run shows currentProgress, adds animStep to it and
 * reposts itself 60 ms later until it reaches totalProgress. It then snaps the bar and text to the
 * total, plays the change animation and marks the progress as shown.
 */
package cn.evsavan.activity;

import android.view.animation.AnimationUtils;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;

final class ProgressTicker implements Runnable
{
	final HomeFragment homeFragment;

	ProgressTicker(HomeFragment homeFragment)
	{
		this.homeFragment = homeFragment;
	}

	public final void run()
	{
		this.homeFragment.rpProgressBar.setProgress(this.homeFragment.currentProgress);
		this.homeFragment.progressText.setText(new StringBuilder().append(this.homeFragment.currentProgress).toString());
		HomeFragment localHomeFragment = this.homeFragment;
		localHomeFragment.currentProgress += this.homeFragment.animStep;
		// The repost comes before the check, so the final run removes the callback it has just
		// queued.
		this.homeFragment.handler.postDelayed(this, 60L);
		// With a step of 10 and a total of 35, the runs show 0, 10, 20 and 30, and the run that
		// raises it to 40 snaps the display to 35.
		if (this.homeFragment.currentProgress >= this.homeFragment.totalProgress)
		{
			this.homeFragment.progressText.startAnimation(AnimationUtils.loadAnimation(this.homeFragment.getActivity(), R.anim.home_progress_change_o));
			this.homeFragment.progressText.setText(new StringBuilder().append(this.homeFragment.totalProgress).toString());
			this.homeFragment.rpProgressBar.setProgress(this.homeFragment.totalProgress);
			AppSession.getInstance(this.homeFragment.getActivity()).getUser().markProgressShown();
			this.homeFragment.handler.removeCallbacks(this);
		}
	}
}
