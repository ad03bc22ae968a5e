/*
 * Acts only after each edit: it toggles RecommendAddActivity's clear button and passes the whole
 * text to postSearch.
 */
package cn.evsavan.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** The recommend-add search box: the clear button shows while there is text, and each change searches. */
final class ContactSearchWatcher implements TextWatcher {
	final RecommendAddActivity activity;

	ContactSearchWatcher(RecommendAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		activity.clearSearchButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		// The full text is passed every time, including an empty string after clearing, so
		// deleting characters searches again from the whole text.
		RecommendAddActivity.postSearch(activity, s.toString());
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
