/*
 * Connects the ruler to the contacts fragment. Each letter updates the hint text and the letter
 * adapter, shows the hint layout and scrolls the list to the first match. Releasing the ruler
 * posts message 0 to the fragment's handler 800 ms later.
 */
package cn.evsavan.activity;

import android.view.View;

import cn.evsavan.data.ContactInfo;
import cn.evsavan.view.InputListener;

/**
 * The contacts tab's A–Z ruler: a letter moves the list to the first contact under it ('↑' to the
 * top) and shows the letter with those contacts' names; letting go hides that hint a moment later.
 */
final class RulerListenerImpl implements InputListener {
	final ContactFragment fragment;

	RulerListenerImpl(ContactFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCharInput(char letter) {
		fragment.letterHint.setText(String.valueOf(letter));
		fragment.letterAdapter.setLetter(letter);
		fragment.letterLayout.setVisibility(View.VISIBLE);
		int position = firstUnder(fragment.contacts, letter);
		if (position >= 0) {
			// Header rows come before the contacts, so their count is added. Example: 2 headers
			// and a first match at 5 select row 7.
			fragment.contactList.setSelection(position + fragment.contactList.getHeaderViewsCount());
		}
	}

	@Override
	public final void onToggle(boolean down) {
		// Only a release schedules the message; a press posts nothing.
		if (!down) {
			fragment.handler.sendEmptyMessageDelayed(0, 800);
		}
	}

	/** Index of the first contact under the letter, 0 for '↑', -1 when there is none. */
	static int firstUnder(java.util.List contacts, char letter) {
		if (letter == '↑') {
			return 0;
		}
		// This returns the first contact with that initial, which starts the letter's group only
		// when the contacts are sorted by initial.
		for (int i = 0; i < contacts.size(); i++) {
			if (((ContactInfo) contacts.get(i)).getInitial() == letter) {
				return i;
			}
		}
		return -1;
	}
}
