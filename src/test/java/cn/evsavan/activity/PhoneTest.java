/*
 * Tests the call screens: the dial pad, calling back through the server, T9 search over contacts,
 * the call log, the contacts tab with its search and letter ruler, recommending friends, and
 * contact details. start adds four contacts to the device's phone book, one with an alias and one
 * with a second number in +86 form, then launches the app and switches tab. The dial and contacts
 * pages share view ids, so onTab finds a view through its page's title. Calls placed are read from
 * PhoneMethods.calls, intents handed to other apps from app.outside, and texts from app.server.
 */
package cn.evsavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.provider.ContactsContract.Intents.Insert;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.evsavan.launch.AppDriver;
import cn.evsavan.stub.Account;
import cn.evsavan.stub.PhoneMethods;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest {

	private AppDriver app;
	private Account account;

	@Before
	public void loggedIn() throws Exception {
		account = AppDriver.loggedIn();
		// Every test starts with 100 call minutes on the account.
		account.minutes = 100;
	}

	/** Four contacts in the phone book, then the app from its launcher, on the tab. */
	private void start(String tab) throws Exception {
		// The third argument gives 张三 the alias Tom, which T9 866 finds later; 李四's second number
		// is the landline shown later with 北京.
		AppDriver.addContact("张三", "13800138000", "~Tom");
		AppDriver.addContact("李四", "13900139000", "+86 010-6666-8888");
		AppDriver.addContact("Wang Wu", "13700137000");
		AppDriver.addContact("Amy Zhou", "13600136000");
		app = AppDriver.start();
		app.click(tab);
	}

	private int id(String name) {
		// Looks up a view id by name in the app's own package.
		return app.top().getResources().getIdentifier(name, "id", app.top().getPackageName());
	}

	private int count(String list) {
		return ((ListView) app.view(list)).getAdapter().getCount();
	}

	private String row(String list, int position, String id) {
		ListView view = (ListView) app.view(list);
		// Builds the row from the adapter instead of reading a visible child, so rows off screen
		// can be read too.
		return ((TextView) view.getAdapter().getView(position, null, view).findViewById(id(id))).getText().toString();
	}

	/** The view on the tab page with this title (the tab pages share some ids). */
	private View onTab(String title, String id) {
		// Walks the pager's pages in order until one has a tv_title equal to the title, then
		// searches only that page.
		for (int i = 0;; i++) {
			View page = TaoPhoneHome.viewPager.getChildAt(i);
			TextView pageTitle = (TextView) page.findViewById(id("tv_title"));
			if (pageTitle != null && title.equals(pageTitle.getText().toString())) {
				return page.findViewById(id(id));
			}
		}
	}

	private String minutes(String title) {
		return ((TextView) onTab(title, "tv_minute")).getText().toString();
	}

	private void click(View view) throws Exception {
		view.performClick();
		app.settle();
	}

	private Intent handedOut() {
		// The most recent intent the app sent outside itself.
		return app.outside.get(app.outside.size() - 1);
	}

	private void dial(String digits) throws Exception {
		for (char c : digits.toCharArray()) {
			// '*' and '#' map to their own key ids; each digit maps to iv_dial_ plus the digit.
			app.click(c == '*' ? "iv_dial_xin" : c == '#' ? "iv_dial_jin" : "iv_dial_" + c);
		}
	}

	private void touch(String id, float y, int action) throws Exception {
		// Sends one touch event at x = 5 and the given y in the view's coordinates, then lets the
		// UI settle.
		app.view(id).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, y, 0));
		app.settle();
	}

	@Test
	public void keypadSpacesTheNumberDeletesAndHides() throws Exception {
		start("button1");
		dial("1380");
		// The pad groups the number while typing, so 1380 shows as "138 0".
		assertEquals("138 0", app.text("et_call_num"));
		app.click("iv_dial_del");
		assertEquals("138", app.text("et_call_num"));
		// A long press on delete clears everything; calling with an empty pad stays on the home
		// screen.
		app.longPress("iv_dial_del");
		assertEquals("", app.text("et_call_num"));
		app.click("iv_dial_call");
		assertTrue(app.top() instanceof TaoPhoneHome);
		dial("139001390001234");
		app.click("iv_gone_dial");
		assertEquals(View.GONE, app.view("dialpad").getVisibility());
		app.click("iv_show_dial");
		// Touching the number area hides a dial pad that was shown.
		touch("rlyt_newNum", 5, MotionEvent.ACTION_DOWN);
		assertEquals(View.GONE, app.view("dialpad").getVisibility());
	}

	@Test
	public void callBackClearsThePadShowsTheMinutesChargedAndWithoutMinutesKeepsTheNumber() throws Exception {
		start("button1");
		assertEquals("100分钟", minutes("拨号"));
		dial("13900139000");
		app.click("iv_dial_call");
		assertEquals("李四", app.text("tv_name"));
		// The callee is matched to 李四 from the phone book; with the display service off, the shown
		// number is empty.
		assertTrue(app.text("tv_state").startsWith("回拨成功"));
		JSONObject call = PhoneMethods.calls(account).get(0);
		assertEquals("13900139000", call.getString("called"));
		assertEquals("", call.getString("shown"));
		app.click("bt_hangup");
		// Hanging up clears the pad.
		assertEquals("", app.text("et_call_num"));
		// The server ends the call with the value 130 and returns the minutes it charged; after a
		// refresh the tab shows 100 minus that.
		int charged = PhoneMethods.hangUp(app.server, call.getString("callId"), 130);
		click(onTab("拨号", "iv_refresh"));
		assertEquals(100 - charged + "分钟", minutes("拨号"));
		// With no minutes left, the call is refused with a message and no second call is recorded;
		// going back keeps the number on the pad.
		account.minutes = 0;
		dial("13800138000");
		app.click("iv_dial_call");
		assertEquals("剩余通话分钟不足，请充值", app.text("tv_state"));
		assertEquals(1, PhoneMethods.calls(account).size());
		app.back();
		assertEquals("138 0013 8000", app.text("et_call_num"));
	}

	@Test
	public void t9SearchMatchesPinyinNameAliasAndNumberSortedByNameMatch() throws Exception {
		start("button1");
		// 94264 spells zhang on the keypad (z=9, h=4, a=2, n=6, g=4), so only 张三 matches, shown
		// with its pinyin.
		dial("94264");
		assertEquals(1, count("lv_filter"));
		assertEquals("张三 zhangsan", row("lv_filter", 0, "tv_name"));
		app.longPress("iv_dial_del");
		dial("9");
		// A single 9 matches three contacts, with Wang Wu and Amy Zhou first.
		assertEquals(3, count("lv_filter"));
		assertEquals("Wang Wu", row("lv_filter", 0, "tv_name"));
		assertEquals("Amy Zhou", row("lv_filter", 1, "tv_name"));
		app.longPress("iv_dial_del");
		// 866 spells Tom, 张三's alias, which is shown in brackets.
		dial("866");
		assertEquals("张三 (Tom)", row("lv_filter", 0, "tv_name"));
		app.longPress("iv_dial_del");
		// Digits also match numbers, and tapping the match calls Wang Wu.
		dial("1370");
		assertEquals("13700137000", row("lv_filter", 0, "tv_phone"));
		app.tapItem("lv_filter", 0);
		assertEquals("Wang Wu", app.text("tv_name"));
		assertEquals("13700137000", PhoneMethods.calls(account).get(0).getString("called"));
		app.back();
		// A landline matching no contact hides the filter and shows the number grouped, with its
		// area.
		dial("02188886666");
		assertEquals(View.GONE, app.view("lv_filter").getVisibility());
		assertEquals("021 8888 6666", app.text("tv_newnum"));
		assertEquals("上海", app.text("tv_area"));
	}

	@Test
	public void aNewNumberGoesToTheSystemContactScreens() throws Exception {
		start("button1");
		dial("02188886666");
		click(onTab("拨号", "bt_addnew"));
		// Adding as a new contact hands out ACTION_INSERT with the digits unspaced; adding to an
		// existing contact hands out ACTION_INSERT_OR_EDIT.
		assertEquals(Intent.ACTION_INSERT, handedOut().getAction());
		assertEquals("02188886666", handedOut().getStringExtra(Insert.PHONE));
		click(onTab("拨号", "bt_addexist"));
		assertEquals(Intent.ACTION_INSERT_OR_EDIT, handedOut().getAction());
		app.click("button3");
		// On the contacts tab, a search with no match offers only a new contact, prefilled with
		// the searched name.
		app.type("et_search_input", "Bob");
		assertEquals(View.GONE, onTab("联系人", "bt_addexist").getVisibility());
		click(onTab("联系人", "bt_addnew"));
		assertEquals("Bob", handedOut().getStringExtra(Insert.NAME));
	}

	@Test
	public void callLogShowsOneRowPerNumberNewestFirstFollowsTheDeviceAndOpensTheNumber() throws Exception {
		long now = System.currentTimeMillis();
		// Three calls to two numbers, two hours, one hour and one minute ago, collapse into two
		// rows; 张三's row holds two calls and is the newest, so it comes first.
		AppDriver.addCall("13800138000", 2, now - 7200000);
		AppDriver.addCall("02188886666", 3, now - 3600000);
		AppDriver.addCall("13800138000", 1, now - 60000);
		start("button1");
		assertEquals(2, count("lv_calllog"));
		assertEquals("张三", row("lv_calllog", 0, "tv_name"));
		assertEquals("(2)", row("lv_calllog", 0, "tv_count"));
		assertEquals("02188886666 上海", row("lv_calllog", 1, "tv_phone"));
		// A call added to the device after launch moves to the top once the UI settles.
		AppDriver.addCall("13700137000", 2, now);
		app.settle();
		assertEquals("Wang Wu", row("lv_calllog", 0, "tv_name"));
		// Position 2 is now the 021 number, whose call screen hides the shortcut option.
		app.tapItem("lv_calllog", 2);
		assertEquals("02188886666", app.text("tv_name"));
		assertFalse(app.view("rlyt_shortcut").isShown());
	}

	@Test
	public void refreshOnTheContactsTabUpdatesBothTabsAndCanBeTappedAgain() throws Exception {
		start("button3");
		// Refreshing from the contacts tab shows the server's 41; tapping the minutes label
		// refreshes to 40, and the dial tab then shows the same value.
		account.minutes = 41;
		click(onTab("联系人", "iv_refresh"));
		assertEquals("41分钟", minutes("联系人"));
		account.minutes = 40;
		click(onTab("联系人", "tv_minute"));
		assertEquals("40分钟", minutes("联系人"));
		assertEquals(View.GONE, onTab("联系人", "pb_refresh").getVisibility());
		app.click("button1");
		assertEquals("40分钟", minutes("拨号"));
	}

	@Test
	public void displayToggleNeedsTheServiceThenShowsTheNumberToTheCalled() throws Exception {
		start("button1");
		app.click("iv_display_call");
		// Without the service, the toggle shows a toast and opens the purchase screen.
		assertEquals("您还未开通去电显号服务", ShadowToast.getTextOfLatestToast());
		assertTrue(app.top() instanceof DisplayCallActivity);
		app.back();
		// After a far-off validity is set and the tab refreshed, the toggle turns on and calls
		// send the account's phone as the shown number; tapping again turns it off.
		account.displayValid = "2099-12-31";
		click(onTab("拨号", "iv_refresh"));
		app.click("iv_display_call");
		assertEquals("去电显号已开启", ShadowToast.getTextOfLatestToast());
		dial("13800138000");
		app.click("iv_dial_call");
		assertEquals(account.phone, PhoneMethods.calls(account).get(0).getString("shown"));
		app.back();
		app.click("iv_display_call");
		assertEquals("去电显号已关闭", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contactsTabListsByPinyinSearchesJumpsByLetterAndCallsService() throws Exception {
		start("button3");
		// Four contacts give five rows, with Amy Zhou at row 1.
		assertEquals(5, count("lv_contact"));
		assertEquals("Amy Zhou", row("lv_contact", 1, "tv_name"));
		app.click("tv_kefu_phone");
		// The service line is dialled through a tel: intent handed to another app.
		assertEquals("tel:4000000000", handedOut().getDataString());
		app.type("et_search_input", "zhang");
		assertEquals(2, count("lv_contact"));
		// A number search matching no contact shows the add-to-existing button.
		app.type("et_search_input", "555");
		assertEquals(View.VISIBLE, onTab("联系人", "bt_addexist").getVisibility());
		app.click("bt_del_search");
		assertEquals(5, count("lv_contact"));
		// A contact added to the device after launch appears once the UI settles.
		AppDriver.addContact("赵六", "13500135000");
		app.settle();
		assertEquals(6, count("lv_contact"));
		// A point 24.5/28 of the ruler's height down, which the test expects to select W.
		float w = app.view("aazz").getHeight() * 24.5f / 28;
		// a first touch on the ruler's top edge picks no letter
		touch("aazz", 0, MotionEvent.ACTION_DOWN);
		touch("aazz", w, MotionEvent.ACTION_DOWN);
		assertEquals("W", app.text("tv_letter"));
		// Touching shows the letter with its one matching contact; after release and 1000 of later
		// time, the letter overlay hides.
		assertEquals(1, count("lv_letter"));
		touch("aazz", w, MotionEvent.ACTION_UP);
		app.later(1000);
		assertEquals(View.GONE, app.view("llyt_letter").getVisibility());
	}

	@Test
	public void withoutContactsTheRulerHidesAndSearchIsOffUntilOneIsAdded() throws Exception {
		app = AppDriver.start();
		app.click("button3");
		// With no contacts, the ruler hides and search is disabled; adding one contact turns both
		// on.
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
		app.click("bt_send");
		// Sending with nobody chosen shows a toast.
		assertEquals("请先添加要推荐的好友", ShadowToast.getTextOfLatestToast());
		app.click("bt_add");
		for (int i = 0; i < 4; i++) {
			app.tapItem("lv_contact", i);
		}
		// Each chosen friend adds one percent, so four give 4%.
		assertEquals("推荐成功率升至4%", app.text("tv_tips"));
		app.click("rlyt_done");
		ViewGroup buttons = (ViewGroup) app.view("alyt_content");
		assertEquals(4, buttons.getChildCount());
		// Tapping a chosen friend removes it; removing two of the four leaves 李四 and 张三, and the
		// waits let each removal finish.
		app.tapItem("alyt_content", 0);
		app.later(1000);
		app.tapItem("alyt_content", 1);
		app.later(1000);
		assertEquals("已选择2位好友", app.text("tv_count"));
		assertEquals("李四", ((TextView) buttons.getChildAt(0)).getText().toString());
		assertEquals("张三", ((TextView) buttons.getChildAt(1)).getText().toString());
		app.click("bt_send");
		assertEquals("已向2位好友发送推荐短信", ShadowToast.getTextOfLatestToast());
		// Only the kept friends get the invite text, which carries the account number; the chosen
		// list empties after sending.
		assertTrue(app.server.lastSms("13800138000").contains(account.number));
		assertNull(app.server.lastSms("13600136000"));
		assertEquals(0, buttons.getChildCount());
	}

	@Test
	public void contactDetailCallsEachNumberAndOffersShortcutBillAndRecommend() throws Exception {
		start("button3");
		app.tapItem("lv_contact", 2);
		assertEquals("李四", app.text("tv_name"));
		// 李四 has two numbers; calling the second dials the landline as plain digits and shows it
		// grouped with its city.
		assertEquals(2, ((ViewGroup) app.view("llyt_content")).getChildCount());
		app.click("iv_call#2");
		assertEquals("010 6666 8888 北京", app.text("tv_phone"));
		assertEquals("01066668888", PhoneMethods.calls(account).get(0).getString("called"));
		app.back();
		app.click("rlyt_shortcut");
		Intent call = null;
		// Keeps the target of the last broadcast that carried a shortcut intent, the one sent when
		// rlyt_shortcut was tapped.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			call = sent.hasExtra(Intent.EXTRA_SHORTCUT_INTENT) ? (Intent) sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT) : call;
		}
		// The shortcut calls the contact's first number, passed in a phone extra.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("13900139000", call.getStringExtra("phone"));
		app.click("rlyt_calllog");
		String bill = AppDriver.page((WebView) app.view("webView"));
		// The bill page includes the account number, the called landline and the contact's first
		// number.
		assertTrue(bill, bill.contains("账号：" + account.number) && bill.contains("01066668888") && bill.contains("被叫号码：13900139000"));
		app.back();
		app.click("rlyt_recm");
		// Recommending from the detail screen starts with this contact already chosen.
		assertEquals("已选择1位好友", app.text("tv_count"));
	}
}
