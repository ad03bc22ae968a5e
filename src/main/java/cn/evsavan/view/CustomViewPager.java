/*
 * A plain ViewPager subclass that offers only the constructor used by layout inflation.
 */
package cn.evsavan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the goods pictures, declared in the layout.
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
