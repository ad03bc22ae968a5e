/*
 * When the user releases the recharge slider, it raises the value to at least 300 and snaps it up
 * to a preset amount. It shows the result, and stores amount / 10 in chargeAmount for the payment
 * calls.
 */
package cn.evsavan.activity;

import android.text.Html;
import android.widget.SeekBar;

import cn.evsavan.free.R;

final class RechargeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final RechargeActivity activity;

	RechargeSeekBarListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		activity.amount = seekBar.getProgress();
		if (activity.amount < 300) {
			activity.amount = 300;
		}
		// Snap up to the next preset amount
		for (int i = 0; i < activity.amounts.length - 1; i++) {
			// Strict comparisons leave values equal to a preset unchanged; e.g. with presets 300,
			// 500, 1000 a release at 620 becomes 1000 and chargeAmount 100.
			if (activity.amount < activity.amounts[i + 1]
					&& activity.amount > activity.amounts[i]) {
				activity.amount = activity.amounts[i + 1];
				break;
			}
		}
		activity.amountSeekBar.setProgress(activity.amount);
		activity.rechargeNumText.setText(Html.fromHtml(String.format(activity
				.getResources().getString(R.string.recharge_num),
				activity.amount, activity.amount / 10)));
		activity.chargeAmount = activity.amount / 10;

	}
}
