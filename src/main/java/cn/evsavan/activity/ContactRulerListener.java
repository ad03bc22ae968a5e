/*
 * Maps a ruler letter to a list position through RulerListenerImpl.firstUnder and scrolls the
 * contact list there.
 */
package cn.evsavan.activity;

import cn.evsavan.view.InputListener;

/** The recommend-add A–Z ruler: a letter moves the list to the first contact under it. */
final class ContactRulerListener implements InputListener {
	final RecommendAddActivity activity;

	ContactRulerListener(RecommendAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCharInput(char letter) {
		int position = RulerListenerImpl.firstUnder(activity.contacts, letter);
		// A negative position means no contact falls under that letter, so the list stays where it
		// is.
		if (position >= 0) {
			activity.contactList.setSelection(position);
		}
	}

	/**
	 * The ruler's press state is not used here.
	 */
	@Override
	public final void onToggle(boolean down) {
	}
}
