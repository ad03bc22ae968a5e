// Stand-in, not part of the app: the Alipay payment hand-off (billing, not rebuilt).
package com.alipay.android;

import android.os.Handler;

/**
 * Stand-in for the Alipay payment hand-off (a billing service that cannot be had): every order
 * ends unpaid, as when the user cancels, with Alipay's result status 6001, sent to the handler as
 * message what.
 */
public final class AlipayStandIn {

	private AlipayStandIn() {
	}

	public static void pay(String orderInfo, Handler handler, int what) {
		// orderInfo is ignored, so every order gets this same cancelled result.
		handler.obtainMessage(what, "resultStatus={6001};memo={用户取消支付};result={}").sendToTarget();
	}
}
