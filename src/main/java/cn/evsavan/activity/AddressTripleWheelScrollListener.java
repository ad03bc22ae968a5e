package cn.evsavan.activity;

import cn.evsavan.widget.WheelScrollListener;
import cn.evsavan.widget.WheelView;

/**
 * Scroll counterpart of the nested change listener. It holds activity.changed during the scroll,
 * then runs one fillDistrictWheel.
 */
final class AddressTripleWheelScrollListener implements WheelScrollListener {

	final UserAddressAct activity;

	AddressTripleWheelScrollListener(UserAddressAct activity, WheelView countyWheel, String[][][] cities, WheelView provinceWheel, WheelView cityWheel) {
		this.activity = activity;
		this.countyWheel = countyWheel;
		this.cities = cities;
		this.provinceWheel = provinceWheel;
		this.cityWheel = cityWheel;
	}

	private final WheelView cityWheel;

	private final WheelView provinceWheel;

	private final String[][][] cities;

	private final WheelView countyWheel;

	@Override
	public void onScrollingStarted() {
		activity.changed = true;
	}

	@Override
	public void onScrollingFinished() {
		activity.changed = false;
		// Both the province and city wheels' final items are read after the scroll ends.
		UserAddressAct.fillDistrictWheel(activity, countyWheel, cities, provinceWheel.getCurrentItem(), cityWheel.getCurrentItem());
	}
}
