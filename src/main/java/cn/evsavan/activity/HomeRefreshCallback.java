/*
 * Runs RpQueryThread.queryRp off the UI thread with the stored account and password. Back on the
 * UI thread it redraws the home page only when that returned Boolean.TRUE, and refreshes the
 * unread dots either way. Finally it chains a PrizeListCallback task.
 */
package cn.evsavan.activity;

import cn.evsavan.app.AppSession;
import cn.evsavan.bean.UserAccount;
import cn.evsavan.service.RpQueryThread;

import com.async.task.AsyncCallback;
import com.async.task.TaskRunner;

/**
 * Refreshes the home tab: the account's grade, RP and awards from the server, the unread dots, then
 * the prize notice. Once the figures have come, resuming the tab no longer asks for them.
 */
final class HomeRefreshCallback implements AsyncCallback {

	final HomeFragment homeFragment;

	HomeRefreshCallback(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	public final Object doInBackground() {
		UserAccount user = AppSession.getInstance(homeFragment.getActivity()).getUser();
		return RpQueryThread.queryRp(homeFragment.getActivity(), user.getAccount(), user.getPassword());
	}

	public final void onPostExecute(Object result) {
		// Any other result, including null or FALSE, skips the redraw and leaves the update check
		// on.
		if (Boolean.TRUE.equals(result)) {
			HomeFragment.disableUpdateCheck(homeFragment);
			homeFragment.refreshPage();
		}
		HomeFragment.updateMessagePoints(homeFragment);
		// Started after the dots in every case, so the prize notice loads even when the RP query
		// failed.
		new TaskRunner(homeFragment, new PrizeListCallback(homeFragment)).start();
	}
}
