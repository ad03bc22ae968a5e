/*
 * Drives the one-second countdown on the rebind screen's get-code button, reposting itself until
 * the count reaches zero.
 */
package cn.evsavan.activity;

import cn.evsavan.free.R;

final class RebindCountdownTask implements Runnable {
	final RebindActivity activity;

	RebindCountdownTask(RebindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// At zero the count resets to 60 and the button is re-enabled; e.g. starting from 60 the
		// label shows 60 down to 1 before the reset.
		if (activity.countdown == 0) {
			activity.countdown = 60;
			activity.getVerifyButton.setEnabled(true);
			activity.getVerifyButton.setText(R.string.rebind_getverify);
			activity.countdownHandler.removeCallbacks(this);
		} else {
			activity.getVerifyButton.setText(String.format(
					activity.getResources()
							.getString(R.string.rebind_getcode2), activity.countdown));
			activity.countdown--;
			activity.countdownHandler.postDelayed(activity.countdownTask, 1000);
		}
	}
}
