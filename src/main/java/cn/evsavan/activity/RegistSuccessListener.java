/*
 * Handles OK on the registration success dialog: it broadcasts action_show_guides, opens
 * TaoPhoneHome through ActivityNavigator and finishes the dialog activity.
 */
package cn.evsavan.activity;

import android.content.Intent;

import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.view.DialogClickListener;
import cn.evsavan.view.MessageDialog;

/**
 * OK on the registration success dialog: as after a first login, the home opens with its guides
 * hint and the dialog closes.
 */
final class RegistSuccessListener implements DialogClickListener {

	final RegistDialog dialog;
	final String account;
	final String password;

	RegistSuccessListener(RegistDialog dialog, String account, String password) {
		this.dialog = dialog;
		this.account = account;
		this.password = password;
	}

	@Override
	public final void onButtonClick(MessageDialog messageDialog, int position) {
		dialog.sendBroadcast(new Intent("action_show_guides"));
		ActivityNavigator.startActivity(dialog, TaoPhoneHome.class);
		// finish comes last, so the dialog is still the live context for the broadcast and the
		// start.
		dialog.finish();
	}
}
