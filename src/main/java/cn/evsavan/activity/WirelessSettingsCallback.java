/*
 * Dialog callback that starts the system wireless settings screen from the BaseFragment when the
 * button at position 1 is pressed; other positions do nothing.
 */
package cn.evsavan.activity;

import android.content.Intent;

import cn.evsavan.view.DialogClickListener;
import cn.evsavan.view.MessageDialog;

final class WirelessSettingsCallback
	implements DialogClickListener
{
	final BaseFragment baseFragment;

	WirelessSettingsCallback(BaseFragment baseFragment)
	{
		this.baseFragment = baseFragment;
	}

	public final void onButtonClick(MessageDialog dialog, int which)
	{
		if (which == 1)
			this.baseFragment.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
	}
}
