/*
 * Keeps the rebind phone field formatted by PhoneUtils.formatNumber and copies its digits, without
 * spaces, into activity.phone for the bind requests.
 */
package cn.evsavan.activity;

import android.text.Editable;
import android.text.TextWatcher;

import cn.evsavan.network.PhoneUtils;

final class RebindPhoneWatcher implements TextWatcher {
	final RebindActivity activity;

	RebindPhoneWatcher(RebindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// activity.status is the last formatted text; matching it means this call came from the
		// setText below, so formatting again would loop.
		if (!activity.status.equals(editable.toString())) {
			activity.status = PhoneUtils.formatNumber(editable.toString().replaceAll(" ",
					""));
			activity.phoneInput.setText(activity.status);
		}
		activity.phoneInput.setSelection(activity.status.length());
		activity.phone = activity.status.replaceAll(" ", "");
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
