/*
 * Starts the home fragment's refresh task for every message it receives, whatever its what code.
 */
package cn.evsavan.activity;

import android.os.Handler;
import android.os.Message;

final class HomeMessageHandler extends Handler {

	final HomeFragment fragment;
	
	HomeMessageHandler(HomeFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		HomeFragment.startRefreshTask(fragment);
	}

}
