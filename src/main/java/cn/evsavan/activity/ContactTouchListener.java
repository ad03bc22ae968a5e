/*
 * One listener serves two screens. The constructor chosen sets exactly one of fragment and
 * activity, and onTouch branches on which one is set.
 */
package cn.evsavan.activity;

import android.view.MotionEvent;
import android.view.View;

import cn.evsavan.network.NetworkUtils;

/**
 * Touches on a contacts search box and its list. Contacts tab: touching the search box shows its
 * cancel button in place of the service numbers; touching the list hides the soft keyboard, as it
 * does on the recommend-add screen.
 */
final class ContactTouchListener implements View.OnTouchListener {
	final ContactFragment fragment;
	final RecommendAddActivity activity;

	ContactTouchListener(ContactFragment fragment) {
		this.fragment = fragment;
		this.activity = null;
	}

	ContactTouchListener(RecommendAddActivity activity) {
		this.fragment = null;
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Only the first touch of a gesture acts; returning false on every path leaves the event
		// to the view, so typing and scrolling still work.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		// On the recommend-add screen fragment is null, so every touch takes the else branch and
		// hides the keyboard of activity.searchInput.
		if (fragment != null && view == fragment.searchInput) {
			fragment.cancelSearchButton.setVisibility(View.VISIBLE);
			fragment.kefuView.setVisibility(View.GONE);
		} else {
			NetworkUtils.hideSoftInput(fragment != null ? fragment.searchInput : activity.searchInput);
		}
		return false;
	}
}
