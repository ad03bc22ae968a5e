package cn.evsavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.evsavan.app.AppSession;
import cn.evsavan.bean.UserAccount;
import cn.evsavan.launch.AppDriver;
import cn.evsavan.stub.Account;
import cn.evsavan.stub.IslandMethods;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IslandTest {

	private AppDriver app;
	private Account account;

	/** A registered user with 100 coins, at the home screen. */
	@Before
	public void loggedIn() throws Exception {
		account = AppDriver.startServer().accounts.create("135" + (10000000 + (int) (Math.random() * 89999999)));
		account.money = 100;
		AppSession.getInstance(RuntimeEnvironment.getApplication()).getSettings().putBoolean("guides_shown", true);
		UserAccount user = AppSession.getInstance(RuntimeEnvironment.getApplication()).getUser();
		user.saveLogin(RuntimeEnvironment.getApplication(), account.uid, account.password, account.number);
		user.setMoney("100");
		app = AppDriver.start();
	}

	private void open(Class<?> screen) throws Exception {
		app.top().startActivity(new Intent(app.top(), screen));
		app.settle();
	}

	private String text(String id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	/** The shown texts of the list's row, joined by "|", as its adapter draws it. */
	private String row(String listId, int position) {
		ListView list = (ListView) app.view(listId);
		StringBuilder words = new StringBuilder();
		collect(list.getAdapter().getView(position, null, list), words);
		return words.toString();
	}

	/** The dialog's message. */
	private String dialogText() {
		return ((TextView) app.dialog().findViewById(cn.evsavan.free.R.id.dialog_msg)).getText().toString();
	}

	/** Picks the spinner's item, as a user's tap in its list does. */
	private void choose(Spinner spinner, int position) throws Exception {
		spinner.setSelection(position);
		app.settle();
	}

	/** The point of the card the image shows (iv_pai_N), 0 for the card's back. */
	private int point(String id) {
		ImageView card = (ImageView) app.view(id);
		String name = card.getResources().getResourceEntryName(Shadows.shadowOf(card.getDrawable()).getCreatedFromResId());
		return name.equals("iv_pai") ? 0 : Integer.parseInt(name.substring("iv_pai_".length()));
	}

	/** Picks the coins for the blue ball (1..16) in its spinner. */
	private void ball(int number, int position) throws Exception {
		View row = ((ViewGroup) app.view("gv_blueBall")).getChildAt(number - 1);
		choose((Spinner) row.findViewById(cn.evsavan.free.R.id.spn_xiazhu), position);
	}

	/** The symbol (0..6) the pull reel stopped on. */
	private int symbol(String reel) {
		return ((app.view(reel).getScrollY() - 24) % 420 + 420) % 420 / 60;
	}

	private static void collect(View view, StringBuilder words) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			words.append(words.length() > 0 ? "|" : "").append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), words);
			}
		}
	}

	@Test
	public void richListRanksByCoinsAndMarksTheUserBelowTheTopTen() throws Exception {
		for (int i = 0; i < 10; i++) {
			app.server.accounts.create("136" + (10000000 + (int) (Math.random() * 89999999))).money = 2000000000 - i;
		}
		open(TaoFuhaobangActivity.class);
		ListView list = (ListView) app.view("lv_fuhaobang");
		assertEquals(12, list.getAdapter().getCount());
		assertTrue(row("lv_fuhaobang", 0).startsWith("1|"));
		assertTrue(row("lv_fuhaobang", 0).endsWith("|2000000000淘币"));
		assertEquals("...|...|...", row("lv_fuhaobang", 10));
		assertTrue(row("lv_fuhaobang", 11).endsWith("|我|财富：|100淘币"));
		app.click("rb_weekEarn");
		String mine = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			mine = row("lv_fuhaobang", i).contains("|我|") ? row("lv_fuhaobang", i) : mine;
		}
		assertTrue(mine, mine.endsWith("|我|财富：|0淘币"));
	}

	@Test
	public void guessBigOrSmallDealsAgainstTheGuessAndCashesOutTheDoubledStake() throws Exception {
		account.money = 1000;
		open(TaoBetActivity.class);
		assertTrue(dialogText().contains("8到13为大"));
		app.click("btn_ok");
		assertEquals("1000", text("tv_taobi"));
		choose((Spinner) app.view("spn_choose"), 3);
		assertEquals("你选择了10淘币下注，猜对大小则获得2倍奖金20淘币！", dialogText());
		app.click("btn_ok");
		int coins = 1000;
		boolean won = false;
		boolean lost = false;
		for (int round = 0; round < 40 && !(won && lost); round++) {
			app.click("btn_da");
			int card = point("iv_pai1");
			coins -= 10;
			assertTrue(card >= 1 && card <= 13 && card != 7);
			assertEquals(String.valueOf(coins), text("tv_taobi"));
			if (card > 7) {
				assertEquals("收取20淘币", text("btn_lookOk"));
				assertTrue(app.view("btn_xiao").isEnabled() && !app.view("spn_choose").isEnabled());
				app.click("btn_lookOk");
				coins += 20;
				won = true;
			} else {
				assertEquals("再来一局", text("btn_lookOk"));
				assertTrue(!app.view("btn_da").isEnabled());
				app.click("btn_lookOk");
				lost = true;
			}
			assertEquals(0, point("iv_pai1"));
			assertEquals(String.valueOf(coins), text("tv_taobi"));
			assertEquals(coins, account.money);
		}
		assertTrue(won && lost);
		app.back();
		open(TaoBetActivity.class);
		assertEquals(null, app.dialog());
		assertTrue(text("tv_zjb").startsWith("1.玩家" + account.number + "在猜大小中赢得20淘币！"));
	}

	@Test
	public void guessNeedsAStakeAndOffersRechargeBeyondTheServersBalance() throws Exception {
		account.money = 5;
		open(TaoBetActivity.class);
		app.click("btn_ok");
		app.click("btn_da");
		assertEquals("请选择下注的金额！", ShadowToast.getTextOfLatestToast());
		Spinner stakes = (Spinner) app.view("spn_choose");
		choose(stakes, 3);
		app.click("btn_ok");
		app.click("btn_xiao");
		assertEquals("对不起，您的余额不足，请充值后重试！", dialogText());
		app.click("btn_ok");
		assertTrue(app.top() instanceof RechargeActivity);
		app.back();
		choose(stakes, 2);
		app.click("btn_xiao");
		assertTrue(point("iv_pai1") > 0);
		assertEquals(0, account.money);
	}

	@Test
	public void blueBallBuysTheChosenBallsAndTheDrawPaysThem() throws Exception {
		open(TaoDBallActivity.class);
		assertTrue(dialogText().contains("每天21:00开奖"));
		app.click("btn_ok");
		String issue = text("tv_qi");
		assertEquals("100.0", text("tv_total_taobi"));
		ball(3, 3);
		ball(16, 2);
		assertEquals("15淘币", text("tv_total_xiazhu"));
		app.click("btn_touzhu");
		assertEquals("本次购买花费15淘币，如果中奖最高您将获得150淘币", dialogText());
		app.click("btn_ok");
		assertEquals("购买成功，您可以通过购买记录查看购买详情！", dialogText());
		app.click("btn_ok");
		assertEquals("85.0", text("tv_total_taobi"));
		assertEquals(85, account.money);
		app.click("btn_jilu");
		assertEquals("第|" + issue + "|期", row("lv_shopping", 0).substring(0, issue.length() + 4));
		assertTrue(row("lv_shopping", 0).endsWith("|1.投注号码3，10淘币|等待开奖|2.投注号码16，5淘币|等待开奖"));
		app.back();
		IslandMethods.drawLottery();
		app.click("btn_jilu");
		String[] bought = row("lv_shopping", 0).split("\\|");
		int blue = Integer.parseInt(bought[5]);
		assertEquals("开奖蓝球：", bought[4]);
		assertEquals(blue == 3 ? "100淘币" : "未中奖", bought[7]);
		assertEquals(blue == 16 ? "50淘币" : "未中奖", bought[9]);
		assertEquals(85 + (blue == 3 ? 100 : 0) + (blue == 16 ? 50 : 0), account.money);
		app.back();
		assertEquals(account.money + ".0", text("tv_total_taobi"));
		app.click("btn_lishi");
		String[] draw = row("lv_history", 0).split("\\|");
		assertEquals(issue, draw[1]);
		assertEquals(String.valueOf(blue), draw[10]);
		open(TaoDBallActivity.class);
		assertTrue(!issue.equals(text("tv_qi")));
		assertEquals(draw[4] + " " + draw[5] + " " + draw[6] + " " + draw[7] + " " + draw[8] + " " + draw[9] + "+" + blue, text("tv_lastRelult"));
	}

	@Test
	public void blueBallNeedsABallAndChecksTheBalanceTheServerLeft() throws Exception {
		open(TaoDBallActivity.class);
		app.click("btn_ok");
		app.click("btn_touzhu");
		assertEquals("请选择您想投注的篮球号码！", ShadowToast.getTextOfLatestToast());
		ball(1, 6);
		ball(2, 1);
		app.click("btn_touzhu");
		assertEquals("对不起您的账户余额不足，请充值后重试！", dialogText());
		app.click("btn_cancel");
		ball(2, 0);
		assertEquals("100淘币", text("tv_total_xiazhu"));
		app.click("btn_touzhu");
		app.click("btn_ok");
		app.click("btn_ok");
		assertEquals(0, account.money);
		ball(5, 2);
		app.click("btn_touzhu");
		assertEquals("对不起您的账户余额不足，请充值后重试！", dialogText());
		app.click("btn_ok");
		assertTrue(app.top() instanceof RechargeActivity);
	}

	@Test
	public void pullStopsTheReelsOnTheServersSymbolsAndPaysBySymbols() throws Exception {
		open(TaoPullActivity.class);
		assertEquals("100.0", text("tv_taobi"));
		app.click("btn_start");
		assertEquals("请选择下注的金额！", ShadowToast.getTextOfLatestToast());
		choose((Spinner) app.view("spn_choose"), 3);
		app.click("btn_start");
		assertTrue(!app.view("btn_start").isEnabled());
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		app.settle();
		assertTrue(app.view("btn_start").isEnabled());
		int a = symbol("test1");
		int b = symbol("test2");
		int c = symbol("test3");
		int win = a == b && b == c ? 10 * new int[] { 30, 20, 10, 8, 6, 5, 4 }[a] : a == b || b == c || a == c ? 20 : 0;
		assertEquals(90 + win, account.money);
		assertEquals(account.money + ".0", text("tv_taobi"));
		assertEquals(win > 0 ? "恭喜您赢得" + win + "淘币！" : "很遗憾，没有中奖！", dialogText());
	}

	@Test
	public void pullOffersRechargeBelowTheStakeAndShowsTheServersRefusal() throws Exception {
		account.money = 5;
		open(TaoPullActivity.class);
		Spinner stakes = (Spinner) app.view("spn_choose");
		choose(stakes, 3);
		app.click("btn_start");
		assertEquals("对不起，您的余额不足，请充值后重试！", dialogText());
		app.click("btn_ok");
		assertTrue(app.top() instanceof RechargeActivity);
		app.back();
		choose(stakes, 2);
		account.money = 0;
		app.click("btn_start");
		assertEquals("对不起，您的余额不足，请充值后重试！", dialogText());
		assertTrue(app.view("btn_start").isEnabled());
	}

	/** Closes the screen (and any dialog over it). */
	private void leave() throws Exception {
		while (app.dialog() != null) {
			app.back();
		}
		app.back();
	}

	@Test
	public void islandOpensItsFourGamesAndLoadsTheWinnersOnce() throws Exception {
		account.money = 1000;
		open(TaoIslandActivity.class);
		String notice = text("tv_notice");
		assertTrue(!notice.contains(account.number));
		app.click("rlyt_earn");
		assertTrue(app.top() instanceof LuckbetActivity);
		leave();
		app.click("rlyt_dball");
		assertTrue(app.top() instanceof TaoDBallActivity);
		leave();
		app.click("rlyt_pull");
		assertTrue(app.top() instanceof TaoPullActivity);
		leave();
		app.click("rlyt_bet");
		assertTrue(app.top() instanceof TaoBetActivity);
		app.click("btn_ok");
		choose((Spinner) app.view("spn_choose"), 3);
		app.click("btn_ok");
		for (int i = 0; i < 80 && !text("btn_lookOk").startsWith("收取"); i++) {
			app.click(text("btn_lookOk").equals("再来一局") ? "btn_lookOk" : "btn_da");
		}
		app.click("btn_lookOk");
		leave();
		assertTrue(app.top() instanceof TaoIslandActivity);
		assertEquals(notice, text("tv_notice"));
		open(TaoIslandActivity.class);
		assertTrue(text("tv_notice").startsWith("玩家" + account.number + "在猜大小中赢得20淘币！"));
	}
}
