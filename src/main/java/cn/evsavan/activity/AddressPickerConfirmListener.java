/*
 * On confirm, reads the three wheels' current indexes and looks up the province, city and county
 * names in CityData's nested arrays. It stores them on the activity, shows them in areaEdit and
 * closes the popup.
 */
package cn.evsavan.activity;

import android.view.View;
import android.widget.PopupWindow;

import cn.evsavan.data.CityData;
import cn.evsavan.widget.WheelView;

final class AddressPickerConfirmListener implements View.OnClickListener {

	final UserAddressAct activity;

	AddressPickerConfirmListener(UserAddressAct activity, WheelView provinceWheel, WheelView cityWheel, WheelView countyWheel, PopupWindow areaPopup) {
		this.activity = activity;
		this.provinceWheel = provinceWheel;
		this.cityWheel = cityWheel;
		this.countyWheel = countyWheel;
		this.popup = areaPopup;
	}

	private final PopupWindow popup;

	private final WheelView provinceWheel;

	private final WheelView cityWheel;

	private final WheelView countyWheel;

	@Override
	public final void onClick(View view) {
		activity.selectedArea = CityData.provinces[provinceWheel.getCurrentItem()];
		// The city index only means something inside the chosen province, and the county index
		// only inside both. For example, province 2, city 1 and county 0 read counties[2][1][0],
		// so all three wheels must hold indexes into the same nested data.
		activity.selectedCity = CityData.cities[provinceWheel.getCurrentItem()][cityWheel.getCurrentItem()];
		activity.selectedCounty = CityData.counties[provinceWheel.getCurrentItem()][cityWheel.getCurrentItem()][countyWheel.getCurrentItem()];
		// The three names are joined with no separator.
		activity.areaEdit.setText(activity.selectedArea + activity.selectedCity + activity.selectedCounty);
		popup.dismiss();
	}
}
