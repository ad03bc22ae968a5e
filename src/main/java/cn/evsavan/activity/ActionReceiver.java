/*
 * Routes three broadcast actions to the HomeFragment it was built with. The constant comes first
 * in each equals call, so an intent with a null action matches none of them and does nothing.
 */
package cn.evsavan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class ActionReceiver extends BroadcastReceiver
{
	final HomeFragment homeFragment;

	ActionReceiver(HomeFragment homeFragment)
	{
		this.homeFragment = homeFragment;
	}

	public final void onReceive(Context context, Intent intent)
	{
		if ("action_rp_update".equals(intent.getAction()))
		{
			// The refresh runs only while the fragment is resumed and shows tab 1. Because the
			// check short-circuits, getArguments is read only when the fragment is resumed, and it
			// must not return null then.
			if ((this.homeFragment.resumed) && (this.homeFragment.getArguments().getInt("tab") == 1))
				this.homeFragment.refreshPage();
		}
		else if ("action_notice_center".equals(intent.getAction()))
		{
			HomeFragment.updateMessagePoints(this.homeFragment);
		}
		else if ("action_show_guides".equals(intent.getAction()))
		{
			HomeFragment.enableGuides(this.homeFragment);
			// The Boolean tag on the settings icon records that the guides were
			// shown.
			this.homeFragment.tipsView.setVisibility(View.VISIBLE);
			this.homeFragment.settingIcon.setTag(Boolean.valueOf(true));
		}
	}
}
