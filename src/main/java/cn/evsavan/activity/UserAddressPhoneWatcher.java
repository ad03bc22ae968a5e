package cn.evsavan.activity;

import android.text.Editable;
import android.text.TextWatcher;

import cn.evsavan.network.PhoneUtils;

final class UserAddressPhoneWatcher implements TextWatcher {

	final UserAddressAct activity;

	UserAddressPhoneWatcher(UserAddressAct activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// This runs on every edit with 11 or more trimmed characters. The number's area goes
		// into areaEdit.
		if (editable.toString().trim().length() >= 11) {
			activity.areaEdit.setText(PhoneUtils.getArea(editable.toString().trim()));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
