/*
 * Answers a network dialog. With finishAfter set, the activity is finished on any button, and
 * button 1 also opens the system wireless settings.
 */
package cn.evsavan.activity;

import android.content.Intent;
import android.provider.Settings;

import cn.evsavan.view.DialogClickListener;
import cn.evsavan.view.MessageDialog;

final class NetworkSettingsListener implements DialogClickListener {

	final BaseActivity activity;
	/**
	 * When true, any button press ends the calling activity, before settings are opened.
	 */
	private final boolean finishAfter;
	
	NetworkSettingsListener(BaseActivity activity, boolean finishAfter){
		this.activity = activity;
		this.finishAfter = finishAfter;
	}
	
	@Override
	public final void onButtonClick(MessageDialog dialog, int which) {
		if (finishAfter){
			activity.finish();
		}
		if (which == 1){	
			activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
	}

}
