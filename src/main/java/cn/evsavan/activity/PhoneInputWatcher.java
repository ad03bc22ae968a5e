/*
 * Attached to RegistDialog's phoneInput. After each edit it runs PhoneUtils.formatNumber and, when
 * the result differs, writes it back with the cursor at the end. Only a pass where the text is
 * already formatted updates phoneNumber.
 */
package cn.evsavan.activity;

import android.text.Editable;
import android.text.TextWatcher;

import cn.evsavan.network.PhoneUtils;

/**
 * Spaces the typed number as it is entered and keeps the dialog's phoneNumber: the valid mobile
 * number, or null.
 */
final class PhoneInputWatcher implements TextWatcher {

	final RegistDialog dialog;

	PhoneInputWatcher(RegistDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		String formatted = PhoneUtils.formatNumber(editable.toString());
		// setText re-enters this watcher, which then finds the text formatted.
		if (!formatted.equals(editable.toString())) {
			dialog.phoneInput.setText(formatted);
			// Puts the cursor after the last character, so typing continues at the end.
			dialog.phoneInput.setSelection(formatted.length());
			return;
		}
		// Set on every formatted pass, so clearing or breaking the number replaces it with
		// whatever getValidMobile returns.
		dialog.phoneNumber = PhoneUtils.getValidMobile(formatted);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
