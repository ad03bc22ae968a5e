/*
 * Base for wheel adapters whose rows are text. A subclass gives the count and the text of each
 * index; getItem makes or reuses a TextView for the row and sets that text. The color and size are
 * applied only after init, or setTextColor for the color, has set them.
 */
package cn.evsavan.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The items of a WheelView as text: each row is the item layout (a TextView) showing getItemText.
 */
public abstract class AbstractWheelTextAdapter {

	/**
	 * Used only by init; until then textColor is 0, which getItem treats as leaving the view's own
	 * color.
	 */
	private static final int DEFAULT_TEXT_COLOR = 0xFF212121;
	private static final int DEFAULT_TEXT_SIZE = 18;

	protected final Context context;
	private final int itemLayout;
	/**
	 * 0 means unset: getItem then keeps the row's own color.
	 */
	private int textColor;
	/**
	 * In sp; 0 means unset and the row keeps its own size.
	 */
	private int textSize;

	protected AbstractWheelTextAdapter(Context context, int itemLayout) {
		this.context = context;
		this.itemLayout = itemLayout;
	}

	/** Sets the rows' default look: dark text of 18sp. */
	protected void init() {
		textColor = DEFAULT_TEXT_COLOR;
		textSize = DEFAULT_TEXT_SIZE;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** The row of item index, made from the item layout (or a plain TextView) unless one is given. */
	public View getItem(int index, View convertView, ViewGroup parent) {
		// A recycled row must be a TextView, as every row this method makes is one.
		TextView view = (TextView) convertView;
		if (view == null) {
			// itemLayout 0 means no layout, so a centered plain TextView is made instead.
			if (itemLayout != 0) {
				view = (TextView) LayoutInflater.from(context).inflate(itemLayout, parent, false);
			} else {
				view = new TextView(context);
				view.setGravity(Gravity.CENTER);
			}
		}
		view.setText(getItemText(index));
		// setTextColor(0) turns the override off again, because 0 is read as unset.
		if (textColor != 0) {
			view.setTextColor(textColor);
		}
		if (textSize != 0) {
			// Applied in sp, so 18 scales with the user's font setting.
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		return view;
	}
}
