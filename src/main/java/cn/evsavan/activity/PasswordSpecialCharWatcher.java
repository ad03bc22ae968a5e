/*
 * Rejects any character outside a–z, A–Z and 0–9 typed at the end of the new-password field,
 * warning with a toast.
 */
package cn.evsavan.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordSpecialCharWatcher implements TextWatcher {
	final PasswordSetActivity activity;

	PasswordSpecialCharWatcher(PasswordSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable edt) {
		if (edt.length() > 0) {
			char ch = edt.charAt(edt.length() - 1);
			if (!(ch >= 'a' && ch <= 'z') && !(ch >= 'A' && ch <= 'Z')
					&& !(ch >= '0' && ch <= '9')) {
				// Removes every occurrence of that character; the setText re-triggers this
				// watcher, which then checks the new last character.
				activity.newPwdInput.setText(edt.toString().replace(ch + "", ""));
				activity.newPwdInput.setSelection(activity.newPwdInput.length());
				activity.showToast("不能输入特殊字符   " + ch);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
