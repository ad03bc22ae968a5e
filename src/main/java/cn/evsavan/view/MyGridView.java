/*
 * A GridView that sizes itself to the full height of all its rows, not to the height its parent
 * allows.
 */
package cn.evsavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
	public MyGridView(Context context) {
		super(context);
	}
	
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Measures with an unbounded height so every row is laid out.
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size
		// that fits.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
