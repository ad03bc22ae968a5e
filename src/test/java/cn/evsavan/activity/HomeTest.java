/*
 * Robolectric tests for the background TaoPhoneService, the figures fetched at login and the
 * message centre, all run against the server-side Account. The service polls on a real timer, so
 * awaitUnread waits in wall-clock time for MessagePointChecker's unread count, running the main
 * looper in between. Notifications are read from Robolectric's shadow NotificationManager. The
 * settings key vip_queryRP_time marks when RP was last queried, and the tests move it back a day
 * to make the daily query due again.
 */
package cn.evsavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.evsavan.app.AppSession;
import cn.evsavan.app.MessagePointChecker;
import cn.evsavan.bean.UserAccount;
import cn.evsavan.free.R;
import cn.evsavan.launch.AppDriver;
import cn.evsavan.service.TaoPhoneService;
import cn.evsavan.stub.Account;
import cn.evsavan.stub.HomeMethods;

/** The background service, the login's figures and the message centre. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private AppDriver app;
	private Account account;

	@Before
	public void loggedIn() throws Exception {
		account = AppDriver.loggedIn();
	}

	private static UserAccount user() {
		return AppSession.getInstance(RuntimeEnvironment.getApplication()).getUser();
	}

	/**
	 * MessagePointChecker keeps unread counts per user, so the count is read for this account's
	 * uid.
	 */
	private int unread() {
		return MessagePointChecker.getInstance().getUnreadCount(account.uid);
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Waits (12 s at most) for the service's timed poll to bring the unread count. */
	private void awaitUnread(int count) throws Exception {
		// The loop stops as soon as the count matches or 12000 ms have passed, sleeping 100 ms
		// after each try; settle() lets the service's posted results reach the main thread.
		for (long end = System.currentTimeMillis() + 12000; unread() != count && System.currentTimeMillis() < end; Thread.sleep(100)) {
			app.settle();
		}
		// Asserted again after the loop, so running out of time fails with the expected and the
		// actual count.
		assertEquals(count, unread());
	}

	/** The message centre's row at position, drawn afresh. */
	private View row(int position) {
		ListView list = (ListView) app.view("lv_msg");
		// A null convertView makes the adapter build a new row from its current data instead of
		// returning a recycled view.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void theServiceStartedByHomePollsMessagesAndTheDailyRpWithANotificationAndAgainAfterARestart() throws Exception {
		app = AppDriver.start();
		HomeMethods.addRp(account, 100);
		// Only a notice marked "push" raises a system notification; this one also adds 1 to the
		// unread count.
		HomeMethods.notice(account, "系统", "充值到账", "您充值的50淘币已到账", "", "push");
		awaitUnread(1);
		// the day's first RP query brings the new grade's maximum to the home
		assertEquals("/200", app.text("tv_maxprogress"));
		// The push notice's notification carries its title and opens MessageActivity when tapped.
		Notification shown = notifications().get(0);
		assertEquals("充值到账", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(MessageActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		// the system restarts the sticky service with no intent: it polls again, but asks for the RP once a day
		HomeMethods.addRp(account, 200);
		// The RP added just before the restart stays unseen: the service polls messages again, but
		// the daily RP query has already run, so the maximum remains /200.
		app.restartService(TaoPhoneService.class);
		HomeMethods.notice(account, "活动", "周末送分钟", "周末通话送10分钟", "", "");
		awaitUnread(2);
		assertEquals("/200", app.text("tv_maxprogress"));
		// The second notice has an empty push field, so the unread count rises to 2 and no new
		// notification appears.
		assertEquals(1, notifications().size());
		// the next day the message centre's poll asks again
		AppSession.getInstance(app.top()).getSettings().putLong("vip_queryRP_time", System.currentTimeMillis() - 86400000L);
		app.open("rlyt_more", "iv_message");
		assertEquals("3", user().getGrade());
		assertEquals(300, user().getMaxRpValue());
	}

	@Test
	public void loginBringsTheFiguresAndHintsTheSettingsAndARefusedQueryStopsUntilTheNextOne() throws Exception {
		account.money = 250;
		account.minutes = 30;
		// A validity date in the future is what makes isVip() true after login.
		account.vipValid = "2030-01-01";
		// With no saved password the app opens at the login screen, so the figures are fetched by
		// the login itself.
		user().setPassword(null);
		app = AppDriver.start();
		app.type("et_account", account.number);
		app.type("et_pwd", account.password);
		app.click("bt_login");
		app.later(1000);
		assertEquals("250 30分钟", app.text("tv_taobi") + " " + app.text("tv_minute"));
		assertTrue(user().isVip());
		assertEquals(View.VISIBLE, app.view("tv_tips").getVisibility());
		app.click("rlyt_more");
		assertEquals(View.VISIBLE, app.view("tv_tips2").getVisibility());
		// the settings open with the guides once; coming back, the account query is refused
		account.money = 300;
		String password = account.password;
		// With the password changed on the server, the account query on return is refused, so the
		// home keeps showing 250 even though the server holds 300.
		account.password = "changed";
		app.click("iv_setting");
		// The guides extra is true only on the first visit to settings; the second visit passes
		// false and the tip is gone.
		assertTrue(app.top().getIntent().getBooleanExtra("guides", false));
		app.back();
		app.later(1000);
		assertEquals("250", app.text("tv_taobi"));
		account.password = password;
		app.click("rlyt_more");
		assertEquals(View.GONE, app.view("tv_tips2").getVisibility());
		app.click("iv_setting");
		assertFalse(app.top().getIntent().getBooleanExtra("guides", true));
		app.back();
		app.later(1000);
		// With the password restored, the next return fetches the balance and shows 300.
		assertEquals("300", app.text("tv_taobi"));
	}

	@Test
	public void theMessageCentreListsCategoriesAndTheDetailMarksReadAndOpensTheLink() throws Exception {
		// Three notices in two categories, 系统 twice and 活动 once, give the message centre two rows;
		// the first notice's link names PasswordSetActivity.
		HomeMethods.notice(account, "系统", "修改密码", "请尽快修改初始密码", "PasswordSetActivity", "");
		HomeMethods.notice(account, "系统", "欢迎", "欢迎使用", "", "");
		HomeMethods.notice(account, "活动", "签到有礼", "每日签到送淘币", "", "");
		app = AppDriver.start();
		app.open("rlyt_more", "iv_message");
		assertEquals(2, ((ListView) app.view("lv_msg")).getAdapter().getCount());
		assertEquals("系统", ((TextView) row(1).findViewById(R.id.tv_name)).getText());
		assertEquals(3, unread());
		app.tapItem("lv_msg", 1);
		assertEquals("系统", app.text("tv_title"));
		assertEquals(2, ((ListView) app.view("lv_msg")).getAdapter().getCount());
		// Opening the 系统 category marks both its notices read, so 3 unread drop to 1.
		assertEquals(1, unread());
		// a notice without a link stays; one with a link opens its screen
		app.tapItem("lv_msg", 0);
		assertTrue(app.top() instanceof MsgDetailActivity);
		app.tapItem("lv_msg", 1);
		// Row 1 is the notice whose link names PasswordSetActivity, so tapping it opens that
		// screen.
		assertTrue(app.top() instanceof PasswordSetActivity);
		app.back();
		// Coming back, the row is redrawn with its unread dot hidden.
		assertEquals(View.GONE, row(1).findViewById(R.id.iv_point).getVisibility());
	}

	@Test
	public void aPopNoticeShowsOverHomeAndARepeatedPushReplacesItsNotification() throws Exception {
		HomeMethods.notice(account, "系统", "系统维护", "今晚系统维护一小时", "", "pop");
		// The same push notice is sent twice; the assertion at the end shows the second one
		// replacing the first notification instead of adding one.
		HomeMethods.notice(account, "活动", "双倍淘币", "今日充值双倍淘币", "", "push");
		HomeMethods.notice(account, "活动", "双倍淘币", "今日充值双倍淘币", "", "push");
		app = AppDriver.start();
		app.open("rlyt_more", "iv_message");
		assertEquals(2, ((ListView) app.view("lv_msg")).getAdapter().getCount());
		// A pop notice is not shown as a dialog in the message centre; it appears only once the
		// home is back in front.
		assertNull(app.dialog());
		app.back();
		assertEquals("系统维护", app.text("dialog_title"));
		app.click("btn_ok");
		assertNull(app.dialog());
		assertEquals(1, unread());
		assertEquals(1, notifications().size());
	}
}
