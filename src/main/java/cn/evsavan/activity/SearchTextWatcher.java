/*
 * Connects the search box to the fragment: after each edit the clear button is visible only while
 * there is text, and the whole text goes to filterContacts.
 */
package cn.evsavan.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** The contacts tab's search box: the clear button shows while there is text, and each change filters. */
final class SearchTextWatcher implements TextWatcher {
	final ContactFragment fragment;

	SearchTextWatcher(ContactFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		fragment.clearSearchButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		// Called on every change, including a change to empty text.
		fragment.filterContacts(s.toString());
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
