/*
 * A scroll listener for the purchase records list. Both callbacks are empty, so scrolling triggers
 * nothing.
 */
package cn.evsavan.activity;

import android.widget.AbsListView;

/**
 * The purchase records' scroll listener: the rows fetch their pictures as they are shown, so
 * scrolling needs nothing more.
 */
final class RecordScrollListener implements AbsListView.OnScrollListener {

	final TaoBazaarPRecordAct activity;

	RecordScrollListener(TaoBazaarPRecordAct activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
