/*
 * Routes three broadcast actions to the home activity: a finished download opens DialogActivity, a
 * tab-slide request selects a tab, and a notice request shows the pending notice. Any other action
 * is ignored.
 */
package cn.evsavan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.evsavan.app.MessagePointChecker;

final class HomeBroadcastReceiver extends BroadcastReceiver {

	HomeBroadcastReceiver(TaoPhoneHome taoPhoneHome) {
		activity = taoPhoneHome;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if("action_download_done".equals(intent.getAction()))
		{
			// The received intent itself is retargeted, so its extras reach DialogActivity.
			intent.setClass(activity, DialogActivity.class);
			activity.startActivity(intent);
		} else
		if("action_slide_tab".equals(intent.getAction()))
		{
			// Falls back to tab 1 when the intent carries no "tab" extra.
			TaoPhoneHome.selectTab(intent.getIntExtra("tab", 1));
		} else
			if ("action_notice_pop".equals(intent.getAction()))
			{
				MessagePointChecker.getInstance().showNotice(activity);
			}
	}

	final TaoPhoneHome activity;
}
