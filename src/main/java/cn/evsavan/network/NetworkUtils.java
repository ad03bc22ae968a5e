/*
 * Answers device-state questions through the application instance's system services: whether an
 * active network is connected, and hiding the soft keyboard for a view's window.
 */
package cn.evsavan.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.evsavan.activity.TaoPhoneApplication;

/**
 * Network state of the device.
 */
public final class NetworkUtils {

	private NetworkUtils() {
	}

	public static boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) TaoPhoneApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network, as in airplane mode, the info is null, and that counts as
		// unavailable.
		return info != null && info.isConnected();
	}

	public static void hideSoftInput(android.view.View view) {
		android.view.inputmethod.InputMethodManager manager = (android.view.inputmethod.InputMethodManager) TaoPhoneApplication.instance
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
