package cn.evsavan.activity;

import cn.evsavan.widget.WheelScrollListener;
import cn.evsavan.widget.WheelView;

/**
 * Scroll counterpart of the nested change listener. It holds activity.changed during the scroll,
 * then runs one fillDistrictWheel.
 */
final class AddressTripleWheelScrollListener implements WheelScrollListener {

	final UserAddressAct activity;

	AddressTripleWheelScrollListener(UserAddressAct activity, WheelView provinceWheel, String[][][] cities, WheelView cityWheel, WheelView countyWheel) {
		this.activity = activity;
		this.provinceWheel = provinceWheel;
		this.cities = cities;
		this.cityWheel = cityWheel;
		this.countyWheel = countyWheel;
	}

	private final WheelView countyWheel;

	private final WheelView cityWheel;

	private final String[][][] cities;

	private final WheelView provinceWheel;

	@Override
	public void onScrollingStarted() {
		activity.changed = true;
	}

	@Override
	public void onScrollingFinished() {
		activity.changed = false;
		// Both the city and county wheels' final items are read after the scroll ends.
		UserAddressAct.fillDistrictWheel(activity, provinceWheel, cities, cityWheel.getCurrentItem(), countyWheel.getCurrentItem());
	}
}
