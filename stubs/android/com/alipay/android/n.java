// Stand-in, not part of the app: the Alipay SDK's check of a payment result (billing, not rebuilt).
package com.alipay.android;

/**
 * Stand-in for the Alipay SDK's check of a payment result (the real SDK is a billing service and
 * cannot be had). a() answers 1, "not verified", for every result: nothing here can vouch for a
 * payment, so no result is ever taken as paid.
 */
public final class n {

	public n(String result) {
	}

	public int a() {
		return 1;
	}
}
