package cn.evsavan.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.evsavan.app.AppSession;
import cn.evsavan.bean.UserAccount;
import cn.evsavan.e.CryptoUtil;
import cn.evsavan.free.R;
import cn.evsavan.launch.AppDriver;
import cn.evsavan.net.ApiClient;
import cn.evsavan.stub.Account;
import cn.evsavan.stub.SettingsMethods;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private AppDriver app;
	private Account account;

	/** A registered user who has seen the guides. */
	@Before
	public void loggedIn() throws Exception {
		account = AppDriver.startServer().accounts.create("135" + (10000000 + (int) (Math.random() * 89999999)));
		AppSession.getInstance(RuntimeEnvironment.getApplication()).getSettings().putBoolean("guides_shown", true);
		UserAccount user = AppSession.getInstance(RuntimeEnvironment.getApplication()).getUser();
		user.saveLogin(RuntimeEnvironment.getApplication(), account.uid, account.password, account.number);
		user.setPhone(account.phone);
	}

	/**
	 * Starts the app, after the update checks of earlier starts have ended: they ask for the
	 * signed-in user, so they would see the version offered to this one.
	 */
	private void startAfterUpdateChecks() throws Exception {
		for (boolean busy = true; busy; Thread.sleep(50)) {
			busy = false;
			for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
				for (StackTraceElement frame : stack) {
					busy |= frame.getClassName().equals(UpdateCheckTask.class.getName());
				}
			}
		}
		app = AppDriver.start();
	}

	private void open(Class<?> screen) throws Exception {
		app.top().startActivity(new Intent(app.top(), screen));
		app.settle();
	}

	private String text(String id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	@Test
	public void settingsOpenTheirScreensAndKeepThePromptTone() throws Exception {
		app = AppDriver.start();
		app.top().startActivity(new Intent(app.top(), SettingActivity.class).putExtra("guides", true));
		app.settle();
		assertTrue(app.view("tv_setpwd").isSelected());
		app.click("tv_setpwd");
		assertTrue(app.top() instanceof PasswordSetActivity);
		app.back();
		assertFalse(app.view("tv_setpwd").isSelected());
		String[][] items = { { "tv_forgetpwd", "PasswordFindActivity" }, { "tv_rebind", "RebindValidActivity" },
				{ "tv_explain", "ExplainActivity" }, { "tv_about", "AboutActivity" } };
		for (String[] item : items) {
			app.click(item[0]);
			assertEquals(item[1], app.top().getClass().getSimpleName());
			if (item[0].equals("tv_about")) {
				assertEquals("客服QQ：10000000000", text("tv_qq"));
			}
			app.back();
		}
		assertTrue(app.view("tv_voice").isSelected());
		app.click("tv_voice");
		assertFalse(app.view("tv_voice").isSelected());
		assertFalse(AppSession.getInstance(app.top()).getSettings().isVoiceOn());
		app.click("tv_loginout");
		assertTrue(app.top() instanceof LoginActivity);
		assertTrue(app.top().getIntent().getBooleanExtra("isLoginOut", false));
	}

	@Test
	public void updateFromSettingsDownloadsTheOfferedFileAndOpensIt() throws Exception {
		startAfterUpdateChecks();
		open(SettingActivity.class);
		app.click("tv_upgrade");
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		String name = SettingsMethods.publish(SettingsMethods.APP, account, 2, "修复了已知问题", false, 50000);
		app.click("tv_upgrade");
		assertTrue(app.dialog().isShowing());
		assertEquals("以后再说", text("btn_cancel"));
		app.click("btn_ok");
		assertTrue(app.top() instanceof DialogActivity);
		assertEquals(name + "已下载完成！", text("dialog_msg"));
		File file = new File(Environment.getExternalStorageDirectory(), "download/" + name);
		assertArrayEquals(SettingsMethods.files.get(name), Files.readAllBytes(file.toPath()));
		app.click("btn_other");
		Intent view = app.outside.get(app.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(file.getPath(), view.getData().getPath());
		assertTrue(app.top() instanceof DownloadFileActivity);
		assertEquals(name, text("tv_fileName"));
		assertEquals("48.8K", text("tv_fileSize"));
		assertEquals("100%", text("tv_downloadPro"));
		app.back();
		assertTrue(app.top() instanceof SettingActivity);
	}

	@Test
	public void homeOffersAForcedUpdateThatCannotBeLeft() throws Exception {
		startAfterUpdateChecks();
		SettingsMethods.publish(SettingsMethods.APP, account, 3, "重要更新", true, 3000);
		long end = System.currentTimeMillis() + 20000;
		while (app.dialog() == null && System.currentTimeMillis() < end) {
			Thread.sleep(200);
			app.settle();
		}
		assertTrue(app.top() instanceof TaoPhoneHome);
		assertEquals(View.GONE, app.view("btn_cancel").getVisibility());
		app.back();
		assertNotNull(app.dialog());
		app.click("btn_ok");
		assertTrue(app.top() instanceof DialogActivity);
		app.click("btn_cancel");
		assertTrue(app.top() instanceof DownloadFileActivity);
		app.back();
		assertEquals(app.top().getString(R.string.must), ShadowToast.getTextOfLatestToast());
		assertTrue(app.top() instanceof DownloadFileActivity);
	}

	@Test
	public void downloadWithoutStorageCardOrFileShowsWhy() throws Exception {
		startAfterUpdateChecks();
		String name = SettingsMethods.publish(SettingsMethods.APP, account, 2, "新版本", false, 1000);
		open(SettingActivity.class);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		app.click("tv_upgrade");
		app.click("btn_ok");
		assertTrue(app.top() instanceof DownloadFileActivity);
		assertEquals("请插入储存卡（SDCard）或检查储存卡是否可用！", ((TextView) app.dialog().findViewById(R.id.dialog_msg)).getText().toString());
		app.click("btn_ok");
		app.back();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingsMethods.files.remove(name);
		app.click("tv_upgrade");
		app.click("btn_ok");
		assertEquals("资源已删除或正在更新中，请稍后再试...", ((TextView) app.dialog().findViewById(R.id.dialog_msg)).getText().toString());
	}

	@Test
	public void shareEarnsMinutesOncePerPlatformAndDay() throws Exception {
		app = AppDriver.start();
		open(ShareActivity.class);
		LinearLayout rows = (LinearLayout) app.view("llyt_share");
		assertEquals(3, rows.getChildCount());
		final List<String> shown = new ArrayList<String>();
		((TextView) app.view("tv_gift")).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				shown.add(s.toString());
			}
		});
		rows.getChildAt(1).performClick();
		app.settle();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(Arrays.asList("+5分钟", ""), shown);
		assertEquals(5, account.minutes);
		assertEquals("5", AppSession.getInstance(app.top()).getUser().getMinutes());
		rows.getChildAt(1).performClick();
		app.settle();
		assertEquals("今天已领取过该平台的分享奖励", ShadowToast.getTextOfLatestToast());
		assertEquals(5, account.minutes);
		rows.getChildAt(2).performClick();
		app.settle();
		assertEquals(10, account.minutes);
	}

	@Test
	public void noNetworkDialogsOpenTheWirelessSettings() throws Exception {
		app = AppDriver.start();
		open(SettingActivity.class);
		ConnectivityManager manager = (ConnectivityManager) app.top().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		app.click("tv_upgrade");
		assertEquals(app.top().getString(R.string.noNet), ((TextView) app.dialog().findViewById(R.id.dialog_msg)).getText().toString());
		app.click("btn_ok");
		assertEquals("android.settings.WIRELESS_SETTINGS", app.outside.get(app.outside.size() - 1).getAction());
		assertTrue(app.top() instanceof SettingActivity);
		app.back();
		int outside = app.outside.size();
		BaseFragment page = (BaseFragment) ((FragmentActivity) app.top()).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
		page.showNetErrorDialog();
		app.click("btn_cancel");
		assertNull(app.dialog());
		assertEquals(outside, app.outside.size());
		page.showNetErrorDialog();
		app.click("btn_ok");
		assertEquals("android.settings.WIRELESS_SETTINGS", app.outside.get(outside).getAction());
	}
	@Test
	public void billPageShowsTheBalanceKeepsLinksInsideAndHandsDownloadsOn() throws Exception {
		app = AppDriver.start();
		account.minutes = 5;
		app.top().startActivity(new Intent(app.top(), CallingActivity.class).putExtra("phone", "13900139000"));
		app.settle();
		app.back();
		AppSession.getInstance(app.top()).getUser().setMoney("12");
		String url = String.format(app.top().getString(R.string.bill_url), account.number, CryptoUtil.encode(account.password),
				CryptoUtil.encode(account.number + account.password), "13800138000");
		app.top().startActivity(new Intent(app.top(), WebViewActivity.class).putExtra("url", url));
		app.settle();
		assertEquals("淘币余额：12", text("tv_minute"));
		WebView web = (WebView) app.view("webView");
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 42);
		assertEquals("加载中...42%", text("tvLoad"));
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals("", text("tvLoad"));
		String page = new String(ApiClient.download(url), "UTF-8");
		assertTrue(page, page.contains("账号：" + account.number) && page.contains("被叫号码：13800138000") && page.contains("<td>13900139000</td>"));
		String site = url.substring(0, url.indexOf("/bill_list.php"));
		Matcher links = Pattern.compile("href=\"([^\"]*)\"").matcher(page);
		assertTrue(links.find());
		String all = site + links.group(1);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, all));
		assertEquals(all, shadowOf(web).getLastLoadedUrl());
		assertTrue(app.outside.isEmpty());
		shadowOf(web).pushEntryToHistory(url);
		shadowOf(web).pushEntryToHistory(all);
		app.back();
		assertTrue(app.top() instanceof WebViewActivity);
		assertEquals(url, web.getOriginalUrl());
		assertTrue(links.find());
		HttpURLConnection file = (HttpURLConnection) new URL(site + links.group(1)).openConnection();
		shadowOf(web).getDownloadListener().onDownloadStart(site + links.group(1), "", file.getHeaderField("Content-Disposition"),
				file.getContentType(), file.getContentLength());
		app.settle();
		assertTrue(app.top() instanceof DialogActivity);
		assertEquals("cn.evsavan.free-1.apk已下载完成！", text("dialog_msg"));
		app.click("btn_cancel");
		app.back();
		app.back();
		assertTrue(app.top() instanceof TaoPhoneHome);
	}
}
