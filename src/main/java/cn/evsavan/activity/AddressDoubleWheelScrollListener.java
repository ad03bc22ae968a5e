package cn.evsavan.activity;

import cn.evsavan.widget.WheelScrollListener;
import cn.evsavan.widget.WheelView;

/**
 * Holds activity.changed for the whole scroll so change listeners skip intermediate items. One
 * update then runs with the final position.
 */
final class AddressDoubleWheelScrollListener implements WheelScrollListener {

	final UserAddressAct activity;

	AddressDoubleWheelScrollListener(UserAddressAct activity, WheelView provinceWheel, String[][] cities, WheelView cityWheel) {
		this.activity = activity;
		this.provinceWheel = provinceWheel;
		this.cities = cities;
		this.cityWheel = cityWheel;
	}

	private final WheelView provinceWheel;

	private final String[][] cities;

	private final WheelView cityWheel;

	@Override
	public void onScrollingStarted() {
		activity.changed = true;
	}

	@Override
	public void onScrollingFinished() {
		// The flag is cleared first. fillCityWheel then uses cityWheel's final item.
		activity.changed = false;
		UserAddressAct.fillCityWheel(activity, provinceWheel, cities, cityWheel.getCurrentItem());
	}
}
