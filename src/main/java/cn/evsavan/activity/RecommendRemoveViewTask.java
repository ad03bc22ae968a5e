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
	final RecommendDeleteClickListener listener;

	RecommendRemoveViewTask(RecommendDeleteClickListener listener, View view) {
		this.listener = listener;
		this.view = view;
	}

	public final void run() {
		listener.activity.contentLayout.removeView(view);
		// The view's tag must be the item index as decimal text, or parseInt throws.
		int index = Integer.parseInt(view.getTag().toString());
		RecommendActivity.removeRecommendAt(index);
		listener.activity.updateCountLabel();
		// The first button sits at x 10, y 5.
		int x = 10;
		int y = 5;
		int buttonHeight =(int) listener.activity.getResources().getDimension(R.dimen.recombtn);
		int size = listener.activity.contentLayout.getChildCount();
		// Re-flow the remaining buttons, wrapping to a new row when one doesn't fit
		for (int j = 0; j < size; j++) {
			View subview = listener.activity.contentLayout.getChildAt(j);
			// The tag follows the button's new index, as removeRecommendAt's list does.
			subview.setTag(String.valueOf(j));
			if (j != 0) {
				View child = listener.activity.contentLayout.getChildAt(j - 1);
				// Next x is the previous button's right edge plus a 5 px gap; e.g. x 10 and width
				// 80 give 95.
				x =  ((AbsoluteLayout.LayoutParams) child.getLayoutParams()).x + child.getMeasuredWidth() + 5;
				// On wrap, y moves down by one button height plus 3 and x returns to 10.
				if ((x + subview.getMeasuredWidth()) > listener.activity.layoutWidth) {
					y = y + buttonHeight + 3;
					x = 10;
				}
			} 
			// Every button gets the same fixed height, buttonHeight.
			listener.activity.buttonParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight,x, y);
			subview.setLayoutParams(listener.activity.buttonParams);
		}
	}
}
