package cn.evsavan.activity;

import cn.evsavan.widget.WheelChangedListener;
import cn.evsavan.widget.WheelView;

/**
 * Change listener for the nested String[][][] data. It passes cityWheel's current item together
 * with the item that just changed.
 */
final class AddressDoubleWheelListener implements WheelChangedListener {

	final UserAddressAct activity;

	AddressDoubleWheelListener(UserAddressAct activity, WheelView provinceWheel, String[][][] cities, WheelView cityWheel) {
		this.activity = activity;
		this.provinceWheel = provinceWheel;
		this.cities = cities;
		this.cityWheel = cityWheel;
	}

	private final WheelView provinceWheel;

	private final String[][][] cities;

	private final WheelView cityWheel;

	@Override
	public final void onChanged(int currentItem) {
		// Skipped while a scroll holds activity.changed. The scroll-finished handler makes the
		// same call.
		if (!activity.changed) {
			UserAddressAct.fillDistrictWheel(activity, provinceWheel, cities, cityWheel.getCurrentItem(), currentItem);
		}
	}
}
