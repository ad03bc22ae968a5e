/*
 * Click handler that only closes the given popup, reading and storing no selection.
 */
package cn.evsavan.activity;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements View.OnClickListener {

	final UserAddressAct activity;

	PopupDismissListener(UserAddressAct act, PopupWindow popup) {
		this.activity = act;
		this.popup = popup;
	}

	private final PopupWindow popup;

	public final void onClick(View view) {
		popup.dismiss();
	}
}
