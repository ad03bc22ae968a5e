/*
 * Keeps the find-password phone field formatted by PhoneUtils.formatNumber and mirrors its digits,
 * without spaces, into activity.phone for the request.
 */
package cn.evsavan.activity;

import android.text.Editable;
import android.text.TextWatcher;

import cn.evsavan.network.PhoneUtils;

final class PasswordFindPhoneWatcher implements TextWatcher {
	final PasswordFindActivity activity;

	PasswordFindPhoneWatcher(PasswordFindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// activity.status holds the last formatted text; skipping the reformat when it matches
		// stops setText's re-entry from looping.
		if (!activity.status.equals(editable.toString())) {
			activity.status = PhoneUtils.formatNumber(editable.toString().replaceAll(" ",""));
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
