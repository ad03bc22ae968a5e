/*
 * Reacts to call log changes by reloading the tracked call sessions and then asking the service
 * for fresh balance figures.
 */
package cn.evsavan.service;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the phone's call log: the dial tab's call log (CallSessionTracker) is read again, and,
 * since after a call the account's minutes and coins have changed, the service fetches them again
 * (and broadcasts action_balance_update).
 */
final class CallLogObserver extends ContentObserver {

	final TaoPhoneService service;

	CallLogObserver(TaoPhoneService service, Handler handler) {
		super(handler);
		this.service = service;
	}

	@Override
	public final void onChange(boolean selfChange) {
		cn.evsavan.network.CallSessionTracker.getInstance().reload();
		service.updateBalance();
	}
}
