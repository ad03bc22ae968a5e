package cn.evsavan.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import cn.evsavan.free.R;

/**
 * Removes a recommendation button and lays out the remaining ones again.
 */
final class RecommendRemoveViewTask implements Runnable {
	private final View view;
	final RecommendDeleteClickListener wrapper;

	RecommendRemoveViewTask(RecommendDeleteClickListener wrapper, View view) {
		this.wrapper = wrapper;
		this.view = view;
	}

	public final void run() {
		wrapper.activity.contentLayout.removeView(view);
		// The view's tag must be the item index as decimal text, or parseInt throws.
		int i = Integer.parseInt(view.getTag().toString());
		RecommendActivity.removeRecommendAt(i);
		wrapper.activity.updateCountLabel();
		// The first button sits at x 10, y 5.
		int width = 10;
		int height = 5;
		int measureHeight =(int) wrapper.activity.getResources().getDimension(R.dimen.recombtn);
		int size = wrapper.activity.contentLayout.getChildCount();
		// Re-flow the remaining buttons, wrapping to a new row when one doesn't fit
		for (int j = 0; j < size; j++) {
			View subview = wrapper.activity.contentLayout.getChildAt(j);
			// The tag follows the button's new index, as removeRecommendAt's list does.
			subview.setTag(String.valueOf(j));
			if (j != 0) {
				View child = wrapper.activity.contentLayout.getChildAt(j - 1);
				// Next x is the previous button's right edge plus a 5 px gap; e.g. x 10 and width
				// 80 give 95.
				width =  ((AbsoluteLayout.LayoutParams) child.getLayoutParams()).x + child.getMeasuredWidth() + 5;
				// On wrap, y moves down by one button height plus 3 and x returns to 10.
				if ((width + subview.getMeasuredWidth()) > wrapper.activity.layoutWidth) {
					height = height + measureHeight + 3;
					width = 10;
				}
			} 
			// Every button gets the same fixed height, measureHeight.
			wrapper.activity.buttonParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, measureHeight,width, height);
			subview.setLayoutParams(wrapper.activity.buttonParams);
		}
	}
}
