/*
 * Calls come in pairs: started on the first move, finished on lift or cancel.
 */
package cn.evsavan.widget;

/**
 * Told by a WheelView when the user starts and ends dragging it.
 */
public interface WheelScrollListener {

	void onScrollingStarted();

	void onScrollingFinished();
}
