/*
 * Gives tab fragments a no-network dialog with cancel and settings buttons, whose clicks go to a
 * WirelessSettingsCallback holding this fragment.
 */
package cn.evsavan.activity;

import android.support.v4.app.Fragment;

import cn.evsavan.free.R;
import cn.evsavan.view.MessageDialog;

/**
 * Base of the home screen's tab pages.
 */
public class BaseFragment extends Fragment {

	public void showNetErrorDialog() {
		// getActivity must be non-null, so call this only while attached; unlike
		// BaseActivity.showNetError, there is no finishing check.
		MessageDialog dialog = new MessageDialog(getActivity());
		dialog.setMessage(R.string.noNet);
		dialog.setCancelButton(R.string.comm_cancel);
		dialog.setButtons(R.string.comm_setting);
		dialog.setListener(new WirelessSettingsCallback(this));
		dialog.show();
	}
}
