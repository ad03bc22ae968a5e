/*
 * Supplies wheel rows from a fixed string array, shown as plain centered TextViews.
 */
package cn.evsavan.adapter;

import android.content.Context;

/**
 * Wheel items from an array of strings.
 */
public class StringWheelAdapter extends AbstractWheelTextAdapter {

	private final String[] items;

	public StringWheelAdapter(Context context, String[] items) {
		// Layout 0 makes every row a centered plain TextView.
		super(context, 0);
		this.items = items;
	}

	public void applyDefaultStyle() {
		// Until this is called, rows keep the TextView's own color and size.
		init();
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index];
	}
}
