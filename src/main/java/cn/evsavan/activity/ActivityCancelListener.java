/*
 * Turns cancelling a dialog into a Back key press on activity, which must be assigned before the
 * dialog can be cancelled.
 */
package cn.evsavan.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class ActivityCancelListener implements DialogInterface.OnCancelListener {
	Activity activity;

	@Override
	public final void onCancel(DialogInterface dialog) {

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
