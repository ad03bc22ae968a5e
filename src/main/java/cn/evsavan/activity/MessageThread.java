/*
 * Sends empty message 0 to the fragment's refreshHandler from a separate thread.
 */
package cn.evsavan.activity;

final class MessageThread extends Thread
{
	final HomeFragment homeFragment;

	MessageThread(HomeFragment homeFragment)
	{
		this.homeFragment = homeFragment;
	}

	public final void run()
	{
		this.homeFragment.refreshHandler.sendEmptyMessage(0);
	}
}
