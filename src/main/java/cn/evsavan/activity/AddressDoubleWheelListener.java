package cn.evsavan.activity;

import cn.evsavan.widget.WheelChangedListener;
import cn.evsavan.widget.WheelView;

/**
 * Change listener for the nested String[][][] data. It passes provinceWheel's current item together
 * with the item that just changed.
 */
final class AddressDoubleWheelListener implements WheelChangedListener {

	final UserAddressAct activity;

	AddressDoubleWheelListener(UserAddressAct activity, WheelView countyWheel, String[][][] cities, WheelView provinceWheel) {
		this.activity = activity;
		this.countyWheel = countyWheel;
		this.cities = cities;
		this.provinceWheel = provinceWheel;
	}

	private final WheelView countyWheel;

	private final String[][][] cities;

	private final WheelView provinceWheel;

	@Override
	public final void onChanged(int currentItem) {
		// Skipped while a scroll holds activity.changed. The scroll-finished handler makes the
		// same call.
		if (!activity.changed) {
			UserAddressAct.fillDistrictWheel(activity, countyWheel, cities, provinceWheel.getCurrentItem(), currentItem);
		}
	}
}
