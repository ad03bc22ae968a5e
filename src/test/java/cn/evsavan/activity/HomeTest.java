package cn.evsavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.app.AppSession;
import cn.evsavan.app.MessagePointChecker;
import cn.evsavan.app.SettingsStore;
import cn.evsavan.bean.UserAccount;
import cn.evsavan.free.R;
import cn.evsavan.launch.AppDriver;
import cn.evsavan.service.TaoPhoneService;
import cn.evsavan.stub.Account;
import cn.evsavan.stub.HomeMethods;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private AppDriver app;
	private Account account;
	private final List<String> broadcasts = new ArrayList<String>();

	/** A registered user who has seen the guides, at the home screen; the app's broadcasts are noted. */
	@Before
	public void loggedIn() throws Exception {
		account = AppDriver.startServer().accounts.create("135" + (10000000 + (int) (Math.random() * 89999999)));
		settings().putBoolean("guides_shown", true);
		user().saveLogin(RuntimeEnvironment.getApplication(), account.uid, account.password, account.number);
		IntentFilter filter = new IntentFilter("action_balance_update");
		filter.addAction("action_rp_update");
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent.getAction());
			}
		}, filter);
		app = AppDriver.start();
	}

	private static UserAccount user() {
		return AppSession.getInstance(RuntimeEnvironment.getApplication()).getUser();
	}

	private static SettingsStore settings() {
		return AppSession.getInstance(RuntimeEnvironment.getApplication()).getSettings();
	}

	private int unread() {
		return MessagePointChecker.getInstance().getUnreadCount(account.uid);
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Waits (12 s at most) for the service's timed poll to bring the unread count. */
	private void awaitUnread(int count) throws Exception {
		for (long end = System.currentTimeMillis() + 12000; unread() != count && System.currentTimeMillis() < end; Thread.sleep(100)) {
			app.settle();
		}
		assertEquals(count, unread());
	}

	private void openMessages() throws Exception {
		app.top().startActivity(new Intent(app.top(), MessageActivity.class));
		app.settle();
	}

	private ListView list() {
		return (ListView) app.view("lv_msg");
	}

	private void clickRow(int position) throws Exception {
		list().performItemClick(list().getAdapter().getView(position, null, list()), position, position);
		app.settle();
	}

	@Test
	public void theServiceStartedByHomePollsMessagesWithANotificationAndAgainAfterARestart() throws Exception {
		HomeMethods.notice(account, "系统", "充值到账", "您充值的50淘币已到账", "", "push");
		awaitUnread(1);
		Notification shown = notifications().get(0);
		assertEquals("充值到账", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(MessageActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		// the system restarts the sticky service with no intent: it polls again
		app.restartService(TaoPhoneService.class);
		HomeMethods.notice(account, "活动", "周末送分钟", "周末通话送10分钟", "", "");
		awaitUnread(2);
		assertEquals(1, notifications().size());
	}

	@Test
	public void loginBringsTheAccountFiguresAndARefusedQueryStopsUntilTheNextOne() throws Exception {
		account.money = 250;
		account.minutes = 30;
		account.vipValid = "2030-01-01";
		user().setPassword(null);
		app = AppDriver.start();
		app.type("et_account", account.number);
		app.type("et_pwd", account.password);
		app.click("bt_login");
		assertEquals("250", user().getTaobi());
		assertEquals("30", user().getMinutes());
		assertTrue(user().isVip());
		assertTrue(broadcasts.contains("action_balance_update"));
		account.money = 300;
		String password = account.password;
		account.password = "changed";
		ActivityNavigator.refreshAccount(app.top());
		app.settle();
		assertEquals("250", user().getTaobi());
		account.password = password;
		ActivityNavigator.refreshAccount(app.top());
		app.settle();
		assertEquals("300", user().getTaobi());
	}

	@Test
	public void theRpQueryRunsOnceADayAndBroadcastsTheNewFigures() throws Exception {
		ActivityNavigator.checkRewards(app.top());
		app.settle();
		assertEquals("1", user().getGrade());
		assertEquals(HomeMethods.DAILY_RP, user().getRpValue());
		assertEquals(100, user().getMaxRpValue());
		assertEquals("[]", user().getAwardsJson());
		assertTrue(broadcasts.contains("action_rp_update"));
		long day = settings().getLong("vip_queryRP_time");
		assertTrue(System.currentTimeMillis() - day < 60000);
		// polling the messages the same day does not ask again, the next day it does
		HomeMethods.addRp(account, 95);
		openMessages();
		assertEquals(HomeMethods.DAILY_RP, user().getRpValue());
		settings().putLong("vip_queryRP_time", day - 86400000L);
		app.back();
		openMessages();
		assertEquals("2", user().getGrade());
		assertEquals("1", user().getUpgradeBonus());
		assertEquals(5, user().getRpValue());
		assertTrue(user().getAwardsJson().contains("\"awardType\":\"淘币\""));
		assertTrue(settings().getLong("vip_queryRP_time") > day);
	}

	@Test
	public void theMessageCentreListsCategoriesAndTheDetailMarksReadAndOpensTheLink() throws Exception {
		HomeMethods.notice(account, "系统", "修改密码", "请尽快修改初始密码", "PasswordSetActivity", "");
		HomeMethods.notice(account, "系统", "欢迎", "欢迎使用", "", "");
		HomeMethods.notice(account, "活动", "签到有礼", "每日签到送淘币", "", "");
		openMessages();
		assertEquals(2, list().getAdapter().getCount());
		assertEquals("系统", ((TextView) list().getAdapter().getView(1, null, list()).findViewById(R.id.tv_name)).getText());
		assertEquals(3, unread());
		clickRow(1);
		assertEquals("系统", ((TextView) app.view("tv_title")).getText().toString());
		assertEquals(2, list().getAdapter().getCount());
		assertEquals(1, unread());
		// a notice without a link stays; one with a link opens its screen
		clickRow(0);
		assertTrue(app.top() instanceof MsgDetailActivity);
		clickRow(1);
		assertTrue(app.top() instanceof PasswordSetActivity);
		app.back();
		assertEquals(View.GONE, list().getAdapter().getView(1, null, list()).findViewById(R.id.iv_point).getVisibility());
	}

	@Test
	public void aPopNoticeShowsOverHomeAndARepeatedPushReplacesItsNotification() throws Exception {
		HomeMethods.notice(account, "系统", "系统维护", "今晚系统维护一小时", "", "pop");
		HomeMethods.notice(account, "活动", "双倍淘币", "今日充值双倍淘币", "", "push");
		HomeMethods.notice(account, "活动", "双倍淘币", "今日充值双倍淘币", "", "push");
		openMessages();
		assertEquals(2, list().getAdapter().getCount());
		assertNull(app.dialog());
		app.back();
		assertEquals("系统维护", ((TextView) app.dialog().findViewById(R.id.dialog_title)).getText().toString());
		app.click("btn_ok");
		assertNull(app.dialog());
		assertEquals(1, unread());
		assertEquals(1, notifications().size());
	}
}
