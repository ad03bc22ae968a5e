/*
 * A global layout callback that copies the header content's height into XListView.headerThreshold.
 */
package cn.evsavan.view;

import android.view.ViewTreeObserver;

/**
 * Takes the header's laid-out height as the pull-to-refresh threshold, once.
 */
final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final XListView listView;

	HeaderLayoutListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		listView.headerThreshold = listView.headerContent.getHeight();
		// Removed after the first layout, so later relayouts never overwrite the threshold.
		listView.headerContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
