/*
 * Gives the customer-service contacts: the phone through SettingsStore, which reads it from
 * resources, and the QQ number straight from its string resource.
 */
package cn.evsavan.app;

import android.content.Context;

import cn.evsavan.free.R;

/**
 * The customer service's phone and QQ: the app's string settings kefu_phone and kefu_qq.
 */
public final class ServiceInfo {

	private final Context context;
	private final SettingsStore settings;

	ServiceInfo(Context context, SettingsStore settings) {
		this.context = context;
		this.settings = settings;
	}

	public String getPhone() {
		return settings.getServicePhone();
	}

	public String getQq() {
		return context.getString(R.string.kefu_qq);
	}
}
