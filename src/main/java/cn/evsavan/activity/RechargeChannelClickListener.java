/*
 * Routes a tap on a recharge channel to the matching start method, but only once the entered phone
 * passes PhoneUtils.getValidMobile.
 */
package cn.evsavan.activity;

import android.view.View;

import cn.evsavan.free.R;
import cn.evsavan.network.PhoneUtils;

final class RechargeChannelClickListener implements View.OnClickListener {
	final RechargeActivity activity;

	RechargeChannelClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// An invalid number clears the account field and no channel starts; ids not listed below
		// are ignored.
		if (PhoneUtils.getValidMobile(activity.phone) == null) {
			activity.showToast("手机号码格式错误");
			activity.accountInput.setText("");
			return;
		}
		switch (view.getId()) {
		case R.id.llyt_yd:
			activity.startCardRecharge(211, R.string.recharge_rewy);
			break;

		case R.id.llyt_lt:
			activity.startCardRecharge(213, R.string.recharge_rewl);
			break;

		case R.id.llyt_alipay:
			activity.startAlipayRecharge();
			break;

		case R.id.llyt_union:
			activity.startUnionPayRecharge();
			break;
		}

	}
}
