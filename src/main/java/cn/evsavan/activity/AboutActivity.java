/*
 * Fills the about screen once in onCreate with the app name plus the installed version name, and a
 * contact line read from AppSession's service info.
 */
package cn.evsavan.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;

/**
 * “关于”Activity: the app's version and the service's QQ.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTitleBar(this, R.string.about_title);
		// Starts empty so that, if the package lookup throws, the version line still shows the app
		// name followed by a space.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tv_version)).setText(getResources().getString(R.string.app_name) + " " + version);
		((TextView) findViewById(R.id.tv_qq)).setText(getResources().getString(R.string.about_qq) + AppSession.getInstance(this).getServiceInfo().getQq());
	}
}
