/*
 * Only sets the activity's shared changed flag at scroll start and clears it at scroll end, so
 * change listeners that check it stay idle until the scroll is over. It triggers no refill itself.
 */
package cn.evsavan.activity;

import cn.evsavan.widget.WheelScrollListener;

final class AddressWheelScrollFlagListener implements WheelScrollListener {

	final UserAddressAct activity;

	AddressWheelScrollFlagListener(UserAddressAct activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollingStarted() {
		activity.changed = true;
	}

	@Override
	public void onScrollingFinished() {
		activity.changed = false;
	}
}
