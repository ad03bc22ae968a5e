/*
 * Formats the recharge account field as a phone number, copies its digits to activity.phone, and
 * relabels the action button by the number's length and validity.
 */
package cn.evsavan.activity;

import android.text.Editable;
import android.text.TextWatcher;

import cn.evsavan.network.PhoneUtils;

final class RechargePhoneWatcher implements TextWatcher {
	final RechargeActivity activity;

	RechargePhoneWatcher(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		if (!activity.accountText.equals(editable.toString())) {
			activity.accountText = PhoneUtils.formatNumber(editable.toString().replaceAll(
					" ", ""));
			activity.accountInput.setText(activity.accountText);
		}
		activity.accountInput.setSelection(activity.accountText.length());
		activity.phone = activity.accountText.replaceAll(" ", "");
		// Only an 11-digit number is checked: a valid one labels the button "确定" and an invalid
		// one toasts a warning; any other length shows "取消".
		if (activity.phone.length() == 11) {
			if (PhoneUtils.getValidMobile(activity.phone) == null) {
				activity.showToast("手机号码格式有误");
			} else {
				activity.actionButton.setText("确定");
			}
		} else {
			activity.actionButton.setText("取消");
		}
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
