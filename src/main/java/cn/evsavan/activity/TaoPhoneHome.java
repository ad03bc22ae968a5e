/*
 * Holds the three pages in a ViewPager and keeps the tab buttons' selected state in step with the
 * page. It registers HomeBroadcastReceiver for three actions, starts TaoPhoneService and runs
 * UpdateCheckTask. Each launch or new intent goes through showTab, which picks the page from the
 * tab extra and then opens at most one of the guides, registration or login screens. viewPager is
 * static, so selectTab can switch pages from static code; it points at the pager of the most
 * recently created instance.
 */
package cn.evsavan.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.evsavan.app.AppSession;
import cn.evsavan.app.SettingsStore;
import cn.evsavan.bean.UserAccount;
import cn.evsavan.free.R;
import cn.evsavan.service.TaoPhoneService;

import com.async.task.AsyncTaskRunner;

/**
 * The main screen and the launcher: the dial (0), home (1) and contacts (2) pages, switched by the
 * three tab buttons or the "tab" extra. The first start shows the guides; then, with no account
 * on the device, the registration dialog opens over it, or the login when the account must log in.
 */
public class TaoPhoneHome extends BaseActivity implements ViewPager.OnPageChangeListener {

	static ViewPager viewPager;

	private final int[] tabIds = { R.id.button1, R.id.button2, R.id.button3 };

	private HomeBroadcastReceiver homeReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// The pager calls getItem only for a position that has no fragment yet; each page receives
		// its index as the tab argument.
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return tabIds.length;
			}

			@Override
			public Fragment getItem(int position) {
				// Any position other than 0 and 1 gives the contacts page.
				Fragment page = position == 0 ? new DialFragment() : position == 1 ? new HomeFragment() : new ContactFragment();
				Bundle args = new Bundle();
				args.putInt("tab", position);
				page.setArguments(args);
				return page;
			}
		});
		viewPager.setOnPageChangeListener(this);
		TabClickListener tabListener = new TabClickListener(this);
		for (int id : tabIds) {
			findViewById(id).setOnClickListener(tabListener);
		}

		homeReceiver = new HomeBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_download_done");
		filter.addAction("action_slide_tab");
		filter.addAction("action_notice_pop");
		// Registered here and unregistered in onDestroy, so the two calls stay paired.
		registerReceiver(homeReceiver, filter);
		startService(new Intent(this, TaoPhoneService.class));
		new AsyncTaskRunner(this, new UpdateCheckTask(this)).execute();

		showTab(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest intent for later reads.
		setIntent(intent);
		showTab(intent);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(homeReceiver);
		super.onDestroy();
	}

	private void showTab(Intent intent) {
		// A missing tab extra opens the home page (1).
		int tab = intent.getIntExtra("tab", 1);
		selectTab(tab);
		// ViewPager does not call onPageSelected when the page stays the same, so the tab buttons
		// are updated directly.
		onPageSelected(tab);
		SettingsStore settings = AppSession.getInstance(this).getSettings();
		UserAccount account = AppSession.getInstance(this).getUser();
		// The flag is saved before the guides start, so later showTab calls skip them and go on to
		// the registration and login checks.
		if (!settings.getBoolean("guides_shown")) {
			settings.putBoolean("guides_shown", true);
			startActivity(new Intent(this, GuidesActivity.class));
		} else if (!account.hasAccount()) {
			startActivity(new Intent(this, RegistDialog.class));
		} else if (account.isLoginRequired()) {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	/**
	 * Needs onCreate to have run; before that viewPager is null.
	 */
	static void selectTab(int tab) {
		viewPager.setCurrentItem(tab, false);
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < tabIds.length; i++) {
			findViewById(tabIds[i]).setSelected(i == position);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
