/*
 * Holds the bazaar activity and implements both scroll callbacks as empty methods, so scrolling
 * the list and changing its scroll state run no code here.
 */
package cn.evsavan.activity;

import android.widget.AbsListView;

import cn.evsavan.view.XScrollListener;

/**
 * The bazaar list's scroll listener: the rows fetch their pictures as they are shown, so scrolling
 * needs nothing more.
 */
final class GoodsScrollListener implements XScrollListener {

	final TaoBazaarActivity activity;

	GoodsScrollListener(TaoBazaarActivity activity) {
		this.activity = activity;
	}

	/**
	 * Empty for every state alike: idle, touch scroll or fling.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
