/*
 * A ListView subclass whose two smooth-scroll overrides only delegate to ListView, so it behaves
 * as a ListView; it offers the two constructors used when inflating from XML.
 */
package cn.evsavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListView extends ListView{

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CustomListView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	@Override
	public void smoothScrollByOffset(int offset) {
		super.smoothScrollByOffset(offset);
	}
	
	@Override
	public void smoothScrollToPosition(int position) {
		super.smoothScrollToPosition(position);
	}
}
