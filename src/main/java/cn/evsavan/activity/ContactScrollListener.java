/*
 * Drives message 0 on ContactFragment's handler from the list's scroll state.
 */
package cn.evsavan.activity;

import android.widget.AbsListView;

/** While the letter hint's list is scrolled the hint stays; once it rests, it hides a moment later. */
final class ContactScrollListener implements AbsListView.OnScrollListener {
	final ContactFragment fragment;

	ContactScrollListener(ContactFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int state) {
		// Clearing first cancels any pending hide, so the hint stays up once scrolling starts
		// again.
		fragment.handler.removeMessages(0);
		if (state == SCROLL_STATE_IDLE) {
			// 800 ms after the list comes to rest, message 0 hides the letter layout.
			fragment.handler.sendEmptyMessageDelayed(0, 800);
		}
	}

	@Override
	public final void onScroll(AbsListView view, int first, int visible, int total) {
	}
}
