/*
 * Robolectric tests that drive the home tab through AppDriver and check what it shows against the
 * server-side Account. @Before only logs the account in, so each test can set the account's
 * figures before AppDriver.start() builds the home. The test and the server share the same Account
 * object, so changing a field after start stands for a change on the server that the home must
 * fetch again. user() reads the client's session instead, and app.later(ms) lets timed work such
 * as the RP count-up run before anything is asserted.
 */
package cn.evsavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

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
import cn.evsavan.stub.HomeMethods;

/** The home tab, page 1 of TaoPhoneHome. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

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
	 * Valid only after app has been started, since it looks the view up on the running screen by
	 * its id name.
	 */
	private int visibility(String id) {
		return app.view(id).getVisibility();
	}

	@Test
	public void theDashboardShowsTheAccountTheGradeAndCountsUpTheAddedRp() throws Exception {
		account.money = 80;
		account.minutes = 20;
		account.grade = 3;
		account.gradesGained = 1;
		account.rp = 50;
		account.rpGained = 20;
		// rpDay is set to today's date in yyyyMMdd, so the 20 gained RP count as today's gain and
		// the home plays them as a count-up.
		account.rpDay = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
		// The prize is put on the server before start, so it is already in the notice line the
		// home loads.
		HomeMethods.addPrize(account, "", "8000领取了10淘币");
		app = AppDriver.start();
		// Right after start the bar shows rp minus rpGained, that is 50 - 20 = 30; after 3000 ms
		// it has counted up to 50.
		assertEquals("30", app.text("tv_progress"));
		app.later(3000);
		assertEquals(account.number + account.phone + "80" + "20分钟", app.text("tv_account") + app.text("tv_phone") + app.text("tv_taobi") + app.text("tv_minute"));
		assertEquals("3", app.text("tv_grade"));
		assertEquals("50/300", app.text("tv_progress") + app.text("tv_maxprogress"));
		// After the count-up the session's added RP and upgrade bonus read empty, so a later
		// return to the home does not play the count-up again.
		assertEquals(0, user().getAddedRp());
		assertEquals("", user().getUpgradeBonus());
		assertTrue(app.text("tv_notice").startsWith("玩家8000领取了10淘币"));
		// a notice arrives: the unread dots show
		assertEquals(View.GONE, visibility("iv_point"));
		// The dots are checked only after the message centre has been opened and left, so the home
		// shows them once it comes back to the front.
		HomeMethods.notice(account, "系统", "欢迎", "欢迎使用", "", "");
		app.open("rlyt_more", "iv_message");
		app.back();
		assertEquals(View.VISIBLE, visibility("iv_point"));
		assertEquals(View.VISIBLE, visibility("iv_msgpoint"));
	}

	@Test
	public void eachClaimedAwardShowsTheNextUntilNoneAreLeft() throws Exception {
		// 500 RP unlock two grade awards, and the home offers them one at a time: first 20 coins,
		// then 30 coins.
		HomeMethods.addRp(account, 500);
		app = AppDriver.start();
		assertEquals("+20淘币,+10分钟,+20RP", app.text("tv_aword"));
		app.click("iv_awords");
		// pass(1) lets the claim's reply arrive before the balance is read; 0 + 20 = 20, then 20 +
		// 30 = 50.
		app.pass(1);
		assertEquals(20, account.money);
		assertEquals("+30淘币,+15分钟,+30RP", app.text("tv_aword"));
		app.click("iv_awords");
		app.pass(1);
		assertEquals(50, account.money);
		assertEquals(View.GONE, visibility("rlyt_awords"));
	}

	@Test
	public void aClaimTheServerRefusesFailsAndNoNetworkShowsTheNetworkDialog() throws Exception {
		HomeMethods.addRp(account, 100);
		app = AppDriver.start();
		// The award list is emptied on the server after the home has loaded it, so the button is
		// still shown but the server refuses the claim.
		account.awards.clear();
		app.click("iv_awords");
		assertEquals("领取失败", ShadowToast.getTextOfLatestToast());
		// With no active network the claim does not reach the server and shows the network dialog;
		// its OK sends the wireless-settings intent, which app.outside records.
		shadowOf((ConnectivityManager) app.top().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.click("iv_awords");
		app.click("btn_ok");
		assertEquals("android.settings.WIRELESS_SETTINGS", app.outside.get(app.outside.size() - 1).getAction());
		// leaving while the RP count-up runs
		app.back();
		// Time moves on after the home is gone, so the count-up timers fire with no screen left to
		// update; the test passes as long as nothing throws.
		app.later(2000);
	}

	@Test
	public void everyHomeTargetOpensItsScreenAndNothingOpensForAnInvalidAccount() throws Exception {
		app = AppDriver.start();
		// Each key is a space-separated list of view ids clicked in turn, for example "iv_add
		// llyt_account" first opens the popup and then clicks its account item.
		Object[][] targets = { { "iv_add llyt_account", AccountActivity.class }, { "iv_add llyt_recharge", RechargeActivity.class },
				{ "btn_recharge", RechargeActivity.class }, { "iv_add llyt_vip", VipActivity.class }, { "iv_add llyt_share", ShareActivity.class },
				{ "iv_add llyt_recommend", RecommendActivity.class }, { "rlyt_more iv_message", MessageActivity.class },
				{ "rlyt_more iv_server", ServerActivity.class }, { "rlty_checkin", CheckinActivity.class }, { "rlyt_rp", UpgradeGiftActivity.class },
				{ "iv_huafei", ExchangeActivity.class }, { "btn_fuhaobang", TaoFuhaobangActivity.class }, { "iv_taomarket", TaoMarketActivity.class },
				{ "rlyt_tgs", TaoMarketActivity.class }, { "rlyt_tkd", TaoIslandActivity.class }, { "rlyt_tsc", TaoBazaarActivity.class },
				{ "rlyt_tbl", TaoTribeActivity.class } };
		for (Object[] target : targets) {
			app.open(((String) target[0]).split(" "));
			// The id path is the assertion's message, so a failure names the target that opened
			// the wrong screen.
			assertEquals(target[0].toString(), target[1], app.top().getClass());
			// Finishing and settling returns to the home before the next target is clicked.
			app.top().finish();
			app.settle();
		}
		app.click("iv_dialer");
		// The dialer and contact buttons switch TaoPhoneHome's pager to page 0 and page 2.
		assertEquals(0, TaoPhoneHome.viewPager.getCurrentItem());
		app.click("button2");
		app.click("iv_contact");
		assertEquals(2, TaoPhoneHome.viewPager.getCurrentItem());
		app.click("button2");
		// With the session's password set to null the account is not valid, so iv_huafei must
		// leave the home on top.
		user().setPassword(null);
		app.click("iv_huafei");
		assertTrue(app.top() instanceof TaoPhoneHome);
	}

	@Test
	public void theMenusOpenAndCloseAndThePopupComesBackAfterTheSettingsPanel() throws Exception {
		app = AppDriver.start();
		app.click("iv_add");
		assertEquals(View.VISIBLE, visibility("llyt_pop"));
		// The popup's more item hides itself; the iv_add click at the end shows it again alongside
		// the popup.
		app.click("llyt_more");
		assertEquals(View.GONE, visibility("llyt_more"));
		app.click("rlyt_more");
		assertEquals(View.VISIBLE, visibility("llyt_set"));
		// rlyt_more toggles the settings panel: the first click shows llyt_set and the second
		// hides it.
		app.click("rlyt_more");
		assertEquals(View.GONE, visibility("llyt_set"));
		app.click("iv_add");
		assertEquals(View.VISIBLE, visibility("llyt_more"));
		assertEquals(View.VISIBLE, visibility("llyt_pop"));
	}

	@Test
	public void theBubbleGameGetsTheAccountAndItsReturnRefreshesTheAccountAndRewards() throws Exception {
		app = AppDriver.start();
		app.click("rlyt_tpp");
		// The game is started with an intent that carries the account number and password as
		// extras; the home stays underneath.
		Intent game = app.top().getIntent();
		assertEquals("com.wjt.evsavan", game.getAction());
		assertEquals(account.number + account.password, game.getStringExtra("account") + game.getStringExtra("password"));
		// These server changes happen while the game is in front, so they can only appear through
		// the home's refresh when the game returns.
		account.money = 99;
		HomeMethods.addRp(account, 100);
		app.back();
		app.later(3000);
		assertEquals("99", app.text("tv_taobi"));
		// 100 RP gained on a new account raise it to grade 2, and the award panel appears for that
		// grade.
		assertEquals("2", app.text("tv_grade"));
		assertEquals(View.VISIBLE, visibility("rlyt_awords"));
	}
}
