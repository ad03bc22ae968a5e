/*
 * Supplies the province names from CityData.provinces as wheel items, drawn with the
 * country_layout layout. The item count and each item's text both come from that array, so wheel
 * index i shows provinces[i].
 */
package cn.evsavan.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.evsavan.adapter.AbstractWheelTextAdapter;
import cn.evsavan.data.CityData;
import cn.evsavan.free.R;

final class CountryWheelAdapter extends AbstractWheelTextAdapter {
   
    final UserAddressAct activity;

    private String[] items;
    
    protected CountryWheelAdapter(UserAddressAct act, Context context) {
        super(context, R.layout.country_layout);
        this.activity = act;
        // The array reference is held, so the count follows the length of CityData.provinces.
        this.items = CityData.provinces;
        
        init();
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
    
	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		return super.getItem(index, cachedView, parent);
	}

    @Override
    protected CharSequence getItemText(int index) {
        return items[index];
    }
}
