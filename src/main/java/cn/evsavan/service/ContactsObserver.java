/*
 * On each contacts change, reloads the shared ContactManager; selfChange is ignored, so every
 * change causes a reload.
 */
package cn.evsavan.service;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the phone's contacts for the service: on a change the contact list (ContactManager) is
 * read again, which redraws the tabs that show it.
 */
final class ContactsObserver extends ContentObserver {

	final TaoPhoneService service;

	ContactsObserver(TaoPhoneService service, Handler handler) {
		super(handler);
		this.service = service;
	}

	@Override
	public final void onChange(boolean selfChange) {
		cn.evsavan.network.ContactManager.getInstance().reload();
	}
}
