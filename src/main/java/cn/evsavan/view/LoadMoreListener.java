/*
 * Called once per request; fetching and appending the page is up to the implementer.
 */
package cn.evsavan.view;

/**
 * Told by XListView when the user asks for the next page (footer tap or pull up).
 */
public interface LoadMoreListener {

	void onLoadMore();
}
