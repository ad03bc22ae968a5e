/*
 * Passes a footer view click to the list's startLoadMore, leaving the loading itself to the list.
 */
package cn.evsavan.view;

import android.view.View;

/**
 * A tap on the footer loads the next page.
 */
final class FooterClickListener implements View.OnClickListener {

	private final XListView listView;

	FooterClickListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}
}
