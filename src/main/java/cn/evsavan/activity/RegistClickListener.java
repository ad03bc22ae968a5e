/*
 * Handles the register button: with no phoneNumber on the dialog it shows a toast and stops;
 * otherwise it starts registration with that number.
 */
package cn.evsavan.activity;

import android.view.View;

/**
 * The register button: registers the device's number, or the typed one once it is valid.
 */
final class RegistClickListener implements View.OnClickListener {

	final RegistDialog dialog;

	RegistClickListener(RegistDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.phoneNumber == null) {
			dialog.showToast("请输入正确的手机号码");
			return;
		}
		RegistDialog.startRegist(dialog, dialog.phoneNumber);
	}
}
