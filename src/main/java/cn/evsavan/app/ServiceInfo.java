package cn.evsavan.app;

import android.content.Context;

import cn.evsavan.free.R;

/**
 * The customer service's phone and QQ: the values in the settings store ("kefu_phone",
 * "kefu_qq"), else the app's string settings kefu_phone and kefu_qq.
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
		String qq = settings.getString("kefu_qq");
		return qq != null ? qq : context.getString(R.string.kefu_qq);
	}
}
