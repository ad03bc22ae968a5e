/*
 * Keeps the activity's shared changed flag set while a wheel scrolls, so change listeners that
 * check it skip per-item refills. When the scroll ends it refills the city wheel once, for the
 * province wheel's final item.
 */
package cn.evsavan.activity;

import cn.evsavan.widget.WheelScrollListener;
import cn.evsavan.widget.WheelView;

final class AddressDoubleWheelScrollListener implements WheelScrollListener {

	final UserAddressAct activity;

	AddressDoubleWheelScrollListener(UserAddressAct activity, WheelView cityWheel, String[][] cities, WheelView provinceWheel) {
		this.activity = activity;
		this.cityWheel = cityWheel;
		this.cities = cities;
		this.provinceWheel = provinceWheel;
	}

	private final WheelView cityWheel;

	/**
	 * Indexed by province, and passed whole to fillCityWheel.
	 */
	private final String[][] cities;

	private final WheelView provinceWheel;

	@Override
	public void onScrollingStarted() {
		activity.changed = true;
	}

	@Override
	public void onScrollingFinished() {
		// The flag is cleared first. fillCityWheel then uses provinceWheel's final item.
		activity.changed = false;
		UserAddressAct.fillCityWheel(activity, cityWheel, cities, provinceWheel.getCurrentItem());
	}
}
