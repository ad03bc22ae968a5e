/*
 * Looks up the area of the number on DialFragment's new-number panel in AreaDatabase and hands the
 * result to AreaMessageListener.
 */
package cn.evsavan.activity;

import cn.evsavan.app.AreaDatabase;

/**
 * Runs once AreaDatabase has loaded its data: the area of the number on the new-number panel goes
 * to the panel through AreaMessageListener, empty when the data has none.
 */
final class AreaLoadCallback implements Runnable {
	final DialFragment dialFragment;
	private final String number;

	AreaLoadCallback(DialFragment dialFragment) {
		this.dialFragment = dialFragment;
		// The number is captured when the callback is built, so the lookup uses that text even if
		// the panel changes before run.
		this.number = dialFragment.newNumText.getText().toString();
	}

	@Override
	public final void run() {
		new AreaMessageListener(dialFragment).onAreaSelected(AreaDatabase.getInstance().find(number));
	}
}
