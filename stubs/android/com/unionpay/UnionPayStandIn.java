// Stand-in, not part of the app: the UnionPay payment hand-off (billing, not rebuilt).
package com.unionpay;

import android.app.Activity;

/**
 * Stand-in for the UnionPay payment hand-off (a billing service that cannot be had): every
 * payment ends unpaid, as when the user cancels; the answer is the pay result "cancel".
 */
public final class UnionPayStandIn {

	private UnionPayStandIn() {
	}

	public static String pay(Activity activity, String tn) {
		// tn is ignored here, whereas UnionPay itself can also answer success or fail.
		return "cancel";
	}
}
