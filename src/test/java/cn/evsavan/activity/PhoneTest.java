package cn.evsavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.evsavan.app.AppSession;
import cn.evsavan.bean.UserAccount;
import cn.evsavan.launch.AppDriver;
import cn.evsavan.stub.Account;
import cn.evsavan.stub.PhoneMethods;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest {

	private AppDriver app;
	private Account account;
	private UserAccount user;

	/** A logged-in user with 100 minutes, who has seen the guides. */
	@Before
	public void loggedIn() throws Exception {
		account = AppDriver.startServer().accounts.create("137" + (10000000 + (int) (Math.random() * 89999999)));
		account.minutes = 100;
		AppSession.getInstance(RuntimeEnvironment.getApplication()).getSettings().putBoolean("guides_shown", true);
		user = AppSession.getInstance(RuntimeEnvironment.getApplication()).getUser();
		user.saveLogin(RuntimeEnvironment.getApplication(), account.uid, account.password, account.number);
		user.setPhone(account.phone);
	}

	/** Four contacts in the phone book, then the app from its launcher, on the tab. */
	private void start(String tab) throws Exception {
		AppDriver.addContact("张三", "13800138000", "~Tom");
		AppDriver.addContact("李四", "13900139000", "010 6666 8888");
		AppDriver.addContact("Wang Wu", "13700137000");
		AppDriver.addContact("Amy Zhou", "13600136000");
		app = AppDriver.start();
		app.click(tab);
	}

	private String text(String id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	private ListView list(String id) {
		return (ListView) app.view(id);
	}

	private String row(ListView list, int position, String id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(app.top().getResources().getIdentifier(id, "id",
				app.top().getPackageName()))).getText().toString();
	}

	/** The view on the tab page with this title (the dial and contacts pages share some ids). */
	private View onTab(String title, String id) {
		for (int i = 0; i < TaoPhoneHome.viewPager.getChildCount(); i++) {
			View page = TaoPhoneHome.viewPager.getChildAt(i);
			TextView pageTitle = (TextView) page.findViewById(app.top().getResources().getIdentifier("tv_title", "id", app.top().getPackageName()));
			if (pageTitle != null && title.equals(pageTitle.getText().toString())) {
				return page.findViewById(app.top().getResources().getIdentifier(id, "id", app.top().getPackageName()));
			}
		}
		return null;
	}

	private void click(View view) throws Exception {
		view.performClick();
		app.settle();
	}

	private void dial(String digits) throws Exception {
		for (char c : digits.toCharArray()) {
			app.click(c == '*' ? "iv_dial_xin" : c == '#' ? "iv_dial_jin" : "iv_dial_" + c);
		}
	}

	private void touch(String id, float x, float y, int action) throws Exception {
		app.view(id).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
		app.settle();
	}

	@Test
	public void keypadSpacesTheNumberDeletesAndCallsWithIt() throws Exception {
		start("button1");
		dial("1380");
		assertEquals("138 0", text("et_call_num"));
		app.click("iv_dial_del");
		assertEquals("138", text("et_call_num"));
		app.view("iv_dial_del").performLongClick();
		assertEquals("", text("et_call_num"));
		app.click("iv_dial_call");
		assertTrue(app.top() instanceof TaoPhoneHome);
		dial("139001390001234");
		app.click("iv_gone_dial");
		assertEquals(View.GONE, app.view("dialpad").getVisibility());
		app.click("iv_show_dial");
		touch("rlyt_newNum", 5, 5, MotionEvent.ACTION_DOWN);
		assertEquals(View.GONE, app.view("dialpad").getVisibility());
		app.click("iv_show_dial");
		app.click("iv_dial_call");
		assertEquals("139001390001234", app.top().getIntent().getStringExtra("phone"));
	}

	@Test
	public void callBackIsPlacedClearsThePadAndTheNetworkChargesItsMinutes() throws Exception {
		start("button1");
		dial("13900139000");
		app.click("iv_dial_call");
		assertTrue(app.top() instanceof CallingActivity);
		assertEquals("李四", text("tv_name"));
		assertTrue(text("tv_state").startsWith("回拨成功"));
		JSONObject call = PhoneMethods.calls(account).get(0);
		assertEquals("13900139000", call.getString("called"));
		assertEquals("", call.getString("shown"));
		assertEquals(3, PhoneMethods.hangUp(app.server, call.getString("callId"), 130));
		assertEquals(97, account.minutes);
		app.click("bt_hangup");
		assertEquals("", text("et_call_num"));
	}

	@Test
	public void callBackHonoursCallerIdNormalisesAndRefusesWithoutMinutes() throws Exception {
		start("button2");
		account.displayValid = "2099-12-31";
		AppSession.getInstance(app.top()).getSettings().setDisplayEnabled(true);
		app.top().startActivity(new Intent(app.top(), CallingActivity.class).putExtra("phone", "+86 021-8888-6666"));
		app.settle();
		assertEquals("021 8888 6666 上海", text("tv_phone"));
		JSONObject call = PhoneMethods.calls(account).get(0);
		assertEquals("02188886666", call.getString("called"));
		assertEquals(account.phone, call.getString("shown"));
		account.minutes = 0;
		app.back();
		app.top().startActivity(new Intent(app.top(), CallingActivity.class).putExtra("phone", "13800138000"));
		app.settle();
		assertEquals("剩余通话分钟不足，请充值", text("tv_state"));
		assertEquals(1, PhoneMethods.calls(account).size());
	}

	@Test
	public void t9SearchMatchesPinyinNameAliasAndNumberSortedByNameMatch() throws Exception {
		start("button1");
		dial("94264");
		ListView found = list("lv_filter");
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("张三 zhangsan", row(found, 0, "tv_name"));
		app.view("iv_dial_del").performLongClick();
		dial("9");
		assertEquals(3, found.getAdapter().getCount());
		assertEquals("Wang Wu", row(found, 0, "tv_name"));
		assertEquals("Amy Zhou", row(found, 1, "tv_name"));
		app.view("iv_dial_del").performLongClick();
		dial("866");
		assertEquals("张三 (Tom)", row(found, 0, "tv_name"));
		app.view("iv_dial_del").performLongClick();
		dial("1370");
		assertEquals("13700137000", row(found, 0, "tv_phone"));
		app.view("iv_dial_del").performLongClick();
		dial("02188886666");
		assertEquals(View.GONE, found.getVisibility());
		assertEquals(View.VISIBLE, app.view("rlyt_newNum").getVisibility());
		assertEquals("021 8888 6666", text("tv_newnum"));
		assertEquals("上海", text("tv_area"));
	}

	@Test
	public void aNewNumberGoesToTheSystemContactScreens() throws Exception {
		start("button1");
		dial("02188886666");
		click(onTab("拨号", "bt_addnew"));
		Intent insert = app.outside.get(app.outside.size() - 1);
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals("02188886666", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		click(onTab("拨号", "bt_addexist"));
		assertEquals(Intent.ACTION_INSERT_OR_EDIT, app.outside.get(app.outside.size() - 1).getAction());
		app.click("button3");
		app.type("et_search_input", "Bob");
		assertEquals(View.GONE, onTab("联系人", "bt_addexist").getVisibility());
		click(onTab("联系人", "bt_addnew"));
		assertEquals("Bob", app.outside.get(app.outside.size() - 1).getStringExtra(ContactsContract.Intents.Insert.NAME));
	}

	@Test
	public void callLogShowsOneRowPerNumberNewestFirstAndFollowsTheDevice() throws Exception {
		long now = System.currentTimeMillis();
		AppDriver.addCall("13800138000", 2, now - 7200000);
		AppDriver.addCall("02188886666", 3, now - 3600000);
		AppDriver.addCall("13800138000", 1, now - 60000);
		start("button1");
		ListView log = list("lv_calllog");
		assertEquals(2, log.getAdapter().getCount());
		assertEquals("张三", row(log, 0, "tv_name"));
		assertEquals("(2)", row(log, 0, "tv_count"));
		assertEquals("02188886666 上海", row(log, 1, "tv_phone"));
		AppDriver.addCall("13700137000", 2, now);
		app.settle();
		assertEquals("Wang Wu", row(log, 0, "tv_name"));
	}

	@Test
	public void refreshQueriesTheAccountAndBothTabsShowTheNewMinutes() throws Exception {
		start("button1");
		account.minutes = 42;
		click(onTab("拨号", "iv_refresh"));
		app.click("button2");
		assertEquals("42分钟", ((TextView) onTab("拨号", "tv_minute")).getText().toString());
		assertEquals(View.VISIBLE, onTab("拨号", "iv_refresh").getVisibility());
		account.minutes = 41;
		click(onTab("联系人", "iv_refresh"));
		assertEquals("action_balance_update", app.serviceIntents.get(app.serviceIntents.size() - 1).getAction());
		for (String tab : new String[] { "拨号", "联系人" }) {
			assertEquals("41分钟", ((TextView) onTab(tab, "tv_minute")).getText().toString());
			assertEquals(View.VISIBLE, onTab(tab, "iv_refresh").getVisibility());
			assertEquals(View.GONE, onTab(tab, "pb_refresh").getVisibility());
		}
	}

	@Test
	public void displayToggleNeedsTheServiceThenFlipsTheSetting() throws Exception {
		start("button1");
		app.click("iv_display_call");
		assertEquals("您还未开通去电显号服务", ShadowToast.getTextOfLatestToast());
		assertEquals("DisplayCallActivity", app.top().getClass().getSimpleName());
		app.back();
		user.setDisplayValid("2099-12-31");
		app.click("iv_display_call");
		assertTrue(AppSession.getInstance(app.top()).getSettings().isDisplayEnabled());
		assertEquals("去电显号已开启", ShadowToast.getTextOfLatestToast());
		app.click("iv_display_call");
		assertFalse(AppSession.getInstance(app.top()).getSettings().isDisplayEnabled());
	}

	@Test
	public void contactsTabListsByPinyinSearchesJumpsByLetterAndCallsService() throws Exception {
		start("button3");
		assertEquals(2, TaoPhoneHome.viewPager.getCurrentItem());
		ListView contacts = list("lv_contact");
		assertEquals(5, contacts.getAdapter().getCount());
		assertEquals("Amy Zhou", row(contacts, 1, "tv_name"));
		app.type("et_search_input", "zhang");
		assertEquals(2, contacts.getAdapter().getCount());
		app.type("et_search_input", "555");
		assertEquals(View.VISIBLE, onTab("联系人", "bt_addexist").getVisibility());
		app.click("bt_del_search");
		assertEquals(5, contacts.getAdapter().getCount());
		AppDriver.addContact("赵六", "13500135000");
		app.settle();
		assertEquals(6, contacts.getAdapter().getCount());
		View ruler = app.view("aazz");
		touch("aazz", 5, ruler.getHeight() * 24.5f / 28, MotionEvent.ACTION_DOWN);
		assertEquals("W", text("tv_letter"));
		assertEquals(1, list("lv_letter").getAdapter().getCount());
		touch("aazz", 5, ruler.getHeight() * 24.5f / 28, MotionEvent.ACTION_UP);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, app.view("llyt_letter").getVisibility());
		assertEquals("4000000000", ((TextView) onTab("联系人", "tv_kefu_phone")).getText().toString());
		click(onTab("联系人", "tv_kefu_phone"));
		assertEquals("tel:4000000000", app.outside.get(app.outside.size() - 1).getDataString());
	}

	@Test
	public void withoutContactsTheRulerHidesAndSearchIsOffUntilOneIsAdded() throws Exception {
		app = AppDriver.start();
		app.click("button3");
		assertEquals(View.GONE, app.view("aazz").getVisibility());
		assertFalse(app.view("et_search_input").isEnabled());
		AppDriver.addContact("张三", "13800138000");
		app.settle();
		assertEquals(View.VISIBLE, app.view("aazz").getVisibility());
		assertTrue(app.view("et_search_input").isEnabled());
	}

	@Test
	public void recommendChoosesFriendsDeletesTheRightOnesAndTheServerInvitesThem() throws Exception {
		start("button3");
		app.click("rlyt_done");
		assertTrue(app.top() instanceof RecommendActivity);
		app.click("bt_send");
		assertEquals("请先添加要推荐的好友", ShadowToast.getTextOfLatestToast());
		app.click("bt_add");
		ListView contacts = list("lv_contact");
		for (int i = 0; i < 4; i++) {
			contacts.getAdapter().getView(i, null, contacts).performClick();
		}
		assertEquals("推荐成功率升至4%", text("tv_tips"));
		app.click("rlyt_done");
		android.view.ViewGroup buttons = (android.view.ViewGroup) app.view("alyt_content");
		assertEquals(4, buttons.getChildCount());
		buttons.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		buttons.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("已选择2位好友", text("tv_count"));
		assertEquals("李四", ((TextView) buttons.getChildAt(0)).getText().toString());
		assertEquals("张三", ((TextView) buttons.getChildAt(1)).getText().toString());
		app.click("bt_send");
		assertEquals("已向2位好友发送推荐短信", ShadowToast.getTextOfLatestToast());
		assertTrue(app.server.lastSms("13800138000").contains(account.number));
		assertNull(app.server.lastSms("13600136000"));
		assertEquals(0, buttons.getChildCount());
	}

	@Test
	public void contactDetailShowsNumbersWithAreaAndOffersCallShortcutBillAndRecommend() throws Exception {
		start("button3");
		ListView contacts = list("lv_contact");
		contacts.getAdapter().getView(2, null, contacts).performClick();
		app.settle();
		assertTrue(app.top() instanceof ContactDetailActivity);
		assertEquals("李四", text("tv_name"));
		assertEquals(2, ((android.view.ViewGroup) app.view("llyt_content")).getChildCount());
		app.click("rlyt_shortcut");
		Intent call = null;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			call = sent.hasExtra(Intent.EXTRA_SHORTCUT_INTENT) ? (Intent) sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT) : call;
		}
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("13900139000", call.getStringExtra("phone"));
		app.click("rlyt_calllog");
		assertTrue(app.top().getIntent().getStringExtra("url").endsWith("&called=13900139000"));
		app.back();
		app.click("rlyt_recm");
		assertTrue(app.top() instanceof RecommendActivity);
		assertEquals("已选择1位好友", text("tv_count"));
	}
}
