/*
 * Drives the settings, update, share, no-network and bill screens through AppDriver against the
 * StubServer. Before each test a fresh account is logged in, and the app is not yet started. Each
 * test then starts the app itself, so the update tests can first wait out the update checks that
 * earlier starts left running. Assertions read view texts, toasts, the account's figures on the
 * server, the session AppSession keeps, and the intents the driver records for other apps.
 */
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.launch.AppDriver;
import cn.evsavan.stub.Account;
import cn.evsavan.stub.SettingsMethods;

/**
 * Runs under Robolectric, which gives each test its own application, while the StubServer and
 * AppDriver's static service map last for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Assigned by each test rather than in loggedIn, so a test can choose to wait for earlier
	 * update checks before starting.
	 */
	private AppDriver app;
	/**
	 * The server-side account of the logged-in user; tests set its money and minutes directly and
	 * read them back after the app acts.
	 */
	private Account account;

	@Before
	public void loggedIn() throws Exception {
		// Runs before every test, so the session already holds a login and the guides are skipped
		// when the app starts.
		account = AppDriver.loggedIn();
	}

	/**
	 * Starts the app, after the update checks of earlier starts have ended: they ask for the
	 * signed-in user, so they would see the version offered to this one.
	 */
	private void startAfterUpdateChecks() throws Exception {
		// Polls every 50 ms. Since busy starts true, the scan runs at least once, and a sleep
		// follows every scan, the last one included.
		for (boolean busy = true; busy; Thread.sleep(50)) {
			busy = false;
			for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
				for (StackTraceElement frame : stack) {
					// Any frame on any live thread counts, so a check that is sleeping, asking or
					// handling its answer keeps the loop waiting.
					busy |= frame.getClassName().equals(UpdateCheckTask.class.getName());
				}
			}
		}
		app = AppDriver.start();
	}

	@Test
	public void settingsOpenTheirScreensKeepThePromptToneAndLogOut() throws Exception {
		app = AppDriver.start();
		// Each click settles before the next one, so the explain entry is found on the settings
		// screen that the second click opened.
		app.open("rlyt_more", "iv_setting", "tv_explain");
		assertTrue(app.top() instanceof ExplainActivity);
		app.back();
		app.click("tv_about");
		assertEquals("客服QQ：10000000000", app.text("tv_qq"));
		app.back();
		// The prompt tone starts on; one tap turns it off, both in the view's selected state and
		// in the stored settings.
		assertTrue(app.view("tv_voice").isSelected());
		app.click("tv_voice");
		assertFalse(app.view("tv_voice").isSelected());
		assertFalse(AppSession.getInstance(app.top()).getSettings().isVoiceOn());
		// Logging out leaves a re-login screen, whose forgotten-password button opens password
		// recovery.
		app.click("tv_loginout");
		assertEquals("重新登录", app.text("tv_title"));
		app.click("bt_forgetpwd");
		assertTrue(app.top() instanceof PasswordFindActivity);
	}

	@Test
	public void updateFromSettingsDownloadsTheOfferedFileAndOpensItOrShowsWhyNot() throws Exception {
		// Waits first so that the first tap on update finds no version offered yet to this
		// account.
		startAfterUpdateChecks();
		app.open("rlyt_more", "iv_setting", "tv_upgrade");
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		// Offers version 2 with a 50000-byte file to this account, not forced (the forced test
		// passes true). The returned file name is what the download dialog shows.
		String name = SettingsMethods.publish(SettingsMethods.APP, account, 2, "修复了已知问题", false, 50000);
		app.click("tv_upgrade");
		assertEquals("以后再说", app.text("btn_cancel"));
		// Accepting downloads at once: by the time the click has settled, the file is complete and
		// DialogActivity reports it.
		app.click("btn_ok");
		assertTrue(app.top() instanceof DialogActivity);
		assertEquals(name + "已下载完成！", app.text("dialog_msg"));
		// The file lands in the download folder of external storage under its published name, byte
		// for byte as the server holds it.
		File file = new File(Environment.getExternalStorageDirectory(), "download/" + name);
		assertArrayEquals(SettingsMethods.files.get(name), Files.readAllBytes(file.toPath()));
		app.click("btn_other");
		// Opening the file is handed to another app: the driver records the ACTION_VIEW intent
		// last in outside, with the file's path as its data.
		Intent view = app.outside.get(app.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(file.getPath(), view.getData().getPath());
		assertTrue(app.top() instanceof DownloadFileActivity);
		assertEquals(name, app.text("tv_fileName"));
		// 50000 bytes over 1024 gives 48.828…, which is shown to one decimal as 48.8K.
		assertEquals("48.8K", app.text("tv_fileSize"));
		assertEquals("100%", app.text("tv_downloadPro"));
		app.back();
		// With storage unmounted, the download stops before fetching and DownloadFileActivity
		// shows the storage card message.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		app.open("tv_upgrade", "btn_ok");
		assertTrue(app.top() instanceof DownloadFileActivity);
		assertEquals("请插入储存卡（SDCard）或检查储存卡是否可用！", app.text("dialog_msg"));
		app.click("btn_ok");
		app.back();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Dropping the file from the server while the offer stays makes the download fail with the
		// resource-gone message.
		SettingsMethods.files.remove(name);
		app.open("tv_upgrade", "btn_ok");
		assertEquals("资源已删除或正在更新中，请稍后再试...", app.text("dialog_msg"));
	}

	@Test
	public void homeOffersAForcedUpdateThatCannotBeLeft() throws Exception {
		startAfterUpdateChecks();
		// Version 3 is published as forced (true), with a 3000-byte file.
		SettingsMethods.publish(SettingsMethods.APP, account, 3, "重要更新", true, 3000);
		// the start's check waits 10 s before it asks
		if (app.awaitDialog() == null) {
			app.awaitDialog();
		}
		assertTrue(app.top() instanceof TaoPhoneHome);
		// A forced offer hides the later button, and back leaves the dialog showing.
		assertEquals(View.GONE, app.view("btn_cancel").getVisibility());
		app.back();
		assertNotNull(app.dialog());
		app.click("btn_ok");
		assertTrue(app.top() instanceof DialogActivity);
		// In DialogActivity, cancel closes it and uncovers DownloadFileActivity below; back there
		// only shows the R.string.must toast and stays on that screen.
		app.click("btn_cancel");
		assertTrue(app.top() instanceof DownloadFileActivity);
		app.back();
		assertEquals(app.top().getString(R.string.must), ShadowToast.getTextOfLatestToast());
		assertTrue(app.top() instanceof DownloadFileActivity);
	}

	@Test
	public void shareEarnsMinutesOncePerPlatformAndDay() throws Exception {
		app = AppDriver.start();
		app.open("iv_add", "llyt_share");
		// Records every text tv_gift takes, in order, because the award text is set and cleared
		// within one settle.
		final List<String> gift = new ArrayList<String>();
		((TextView) app.view("tv_gift")).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				gift.add(s.toString());
			}

			public void afterTextChanged(Editable s) {
			}
		});
		// Row 1 of the share list is one platform; its first share of the day adds 5 minutes, both
		// on the server and in the session's user.
		app.tapItem("llyt_share", 1);
		// the award floats up, then its text is cleared
		assertEquals(Arrays.asList("+5分钟", ""), gift);
		assertEquals(5, account.minutes);
		assertEquals("5", AppSession.getInstance(app.top()).getUser().getMinutes());
		// A second share on the same platform on the same day is refused with a toast and adds
		// nothing.
		app.tapItem("llyt_share", 1);
		assertEquals("今天已领取过该平台的分享奖励", ShadowToast.getTextOfLatestToast());
		assertEquals(5, account.minutes);
		// Another platform (row 2) still earns its 5 minutes: 5 + 5 = 10.
		app.tapItem("llyt_share", 2);
		assertEquals(10, account.minutes);
	}

	@Test
	public void noNetworkDialogsOpenTheWirelessSettings() throws Exception {
		app = AppDriver.start();
		app.open("rlyt_more", "iv_setting");
		// A null active network is how the app sees that there is no connection.
		shadowOf((ConnectivityManager) app.top().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.click("tv_upgrade");
		assertEquals(app.top().getString(R.string.noNet), app.text("dialog_msg"));
		app.click("btn_ok");
		// The dialog's confirm button hands the wireless settings intent to the system, while the
		// settings screen stays on top.
		assertEquals("android.settings.WIRELESS_SETTINGS", app.outside.get(app.outside.size() - 1).getAction());
		assertTrue(app.top() instanceof SettingActivity);
		app.back();
		// Counts the outside intents so far, so the cancel path can be shown to add none.
		int outside = app.outside.size();
		// button1 switches to a page whose refresh icon shows the same no-network dialog; cancel
		// closes it.
		app.open("button1", "iv_refresh", "btn_cancel");
		assertNull(app.dialog());
		assertEquals(outside, app.outside.size());
		app.open("iv_refresh", "btn_ok");
		assertEquals("android.settings.WIRELESS_SETTINGS", app.outside.get(outside).getAction());
	}

	@Test
	public void billPageShowsTheBalanceAndCallsKeepsLinksInsideAndHandsDownloadsOn() throws Exception {
		// Set before start, so the home fetches these figures.
		account.money = 12;
		account.minutes = 5;
		AppDriver.addContact("李四", "13900139000");
		app = AppDriver.start();
		app.click("button3");
		// Row 1 of the contact list opens the added contact's detail; the call tap and back return
		// to it.
		app.tapItem("lv_contact", 1);
		app.click("iv_call");
		app.back();
		app.click("rlyt_calllog");
		assertEquals("淘币余额：12", app.text("tv_minute"));
		WebView web = (WebView) app.view("webView");
		String page = AppDriver.page(web);
		// The page text must name the account and list the call to the called number, both in the
		// list and as the filtered number.
		assertTrue(page, page.contains("账号：" + account.number) && page.contains("分钟 13900139000 ") && page.contains("被叫号码：13900139000"));
		// Progress is fed by hand: below 100 it shows as a percentage, and at 100 the label is
		// emptied.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 42);
		assertEquals("加载中...42%", app.text("tvLoad"));
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals("", app.text("tvLoad"));
		// the page's links: all calls, and the newest version's file
		String url = shadowOf(web).getLastLoadedUrl();
		// The loaded URL filters by the called number; without that parameter it asks for all
		// calls.
		String all = url.replace("&called=13900139000", "");
		// The newest version's file sits under the same base path as bill_list.php.
		String file = url.substring(0, url.indexOf("/bill_list.php")) + "/files/cn.evsavan.free-1.apk";
		// Links stay inside the web view: its client takes the URL, loads it itself, and hands
		// nothing to another app.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, all));
		assertEquals(all, shadowOf(web).getLastLoadedUrl());
		assertTrue(app.outside.isEmpty());
		// With two pages in the web history, back goes back a page instead of closing
		// WebViewActivity.
		shadowOf(web).pushEntryToHistory(url);
		shadowOf(web).pushEntryToHistory(all);
		app.back();
		assertTrue(app.top() instanceof WebViewActivity);
		assertEquals(url, web.getOriginalUrl());
		// Fetches the file's headers from the server, so the download listener gets the
		// disposition, type and length a download start passes.
		HttpURLConnection head = (HttpURLConnection) new URL(file).openConnection();
		shadowOf(web).getDownloadListener().onDownloadStart(file, "", head.getHeaderField("Content-Disposition"), head.getContentType(), head.getContentLength());
		// The download runs in the background; settle waits for it before the dialog is read.
		app.settle();
		assertEquals("cn.evsavan.free-1.apk已下载完成！", app.text("dialog_msg"));
		app.click("btn_cancel");
		// After the dialog is cancelled, two backs return to ContactDetailActivity.
		app.back();
		app.back();
		assertTrue(app.top() instanceof ContactDetailActivity);
	}
}
