package cn.evsavan.service;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the phone's contacts for the service. The contact list itself (ContactManager) is read by
 * the contacts tab; its reload on a change belongs here once that class is in the build.
 */
final class ContactsObserver extends ContentObserver {

	final TaoPhoneService service;

	ContactsObserver(TaoPhoneService service, Handler handler) {
		super(handler);
		this.service = service;
	}

	@Override
	public final void onChange(boolean selfChange) {
	}
}
