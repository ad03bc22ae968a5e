/*
 * Refills the city wheel from the areas table for the province index just selected. It does so
 * only while activity.changed is clear, so changes reported during a scroll do not each trigger a
 * refill.
 */
package cn.evsavan.activity;

import cn.evsavan.widget.WheelChangedListener;
import cn.evsavan.widget.WheelView;

final class AddressSingleWheelListener implements WheelChangedListener {

	final UserAddressAct activity;

	AddressSingleWheelListener(UserAddressAct activity, WheelView cityWheel, String[][] cities) {
		this.activity = activity;
		this.wheel = cityWheel;
		this.areas = cities;
	}

	private final String[][] areas;

	private final WheelView wheel;

	@Override
	public final void onChanged(int currentItem) {
		if (!activity.changed) {
			UserAddressAct.fillCityWheel(activity, wheel, areas, currentItem);
		}
	}
}
