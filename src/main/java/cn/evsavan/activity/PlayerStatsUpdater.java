/*
 * Runnable that copies the signed-in user's account, phone, taobi count and minutes into the
 * fragment's text views. It touches views, so it must run on the UI thread.
 */
package cn.evsavan.activity;

import cn.evsavan.app.AppSession;

final class PlayerStatsUpdater implements Runnable
{
	final HomeFragment homeFragment;

	PlayerStatsUpdater(HomeFragment homeFragment)
	{
		this.homeFragment = homeFragment;
	}

	public final void run()
	{
		this.homeFragment.accountText.setText(AppSession.getInstance(this.homeFragment.getActivity()).getUser().getAccount());
		this.homeFragment.phoneText.setText(AppSession.getInstance(this.homeFragment.getActivity()).getUser().getPhone());
		this.homeFragment.taobiText.setText(new StringBuilder().append(AppSession.getInstance(this.homeFragment.getActivity()).getUser().getTaobi()).toString());
		// Minutes get a unit suffix, so 30 shows as 30分钟.
		this.homeFragment.minuteText.setText(new StringBuilder().append(AppSession.getInstance(this.homeFragment.getActivity()).getUser().getMinutes()).append("分钟").toString());
	}
}
