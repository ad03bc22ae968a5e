/*
 * Robolectric tests for the island games and the coin rich list, played by a logged-in user who
 * starts at the home screen with 100 coins. Screens are read through helpers: row() flattens an
 * adapter row into its visible texts joined by "|", point() turns a card image's resource name
 * into the card's point, and symbol() turns a reel's scroll offset into the symbol it stopped on.
 * Balances are checked twice, in the views and in account.money, which is the server's side.
 * IslandMethods.drawLottery() runs the blue-ball draw on the server between steps.
 */
package cn.evsavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.evsavan.launch.AppDriver;
import cn.evsavan.stub.Account;
import cn.evsavan.stub.IslandMethods;

@RunWith(RobolectricTestRunner.class)
public class IslandTest {

	private AppDriver app;
	private Account account;

	/** A registered user with 100 coins, at the home screen. */
	@Before
	public void loggedIn() throws Exception {
		account = AppDriver.loggedIn();
		// Set before start, so the home and the island read 100 coins.
		account.money = 100;
		app = AppDriver.start();
	}

	/** The shown texts of the list's row, joined by "|", as its adapter draws it. */
	private String row(String listId, int position) {
		ListView list = (ListView) app.view(listId);
		StringBuilder words = new StringBuilder();
		// A null convertView gives a freshly built row, so its texts come from the adapter's
		// current data.
		collect(list.getAdapter().getView(position, null, list), words);
		return words.toString();
	}

	/** The point of the card the image shows (iv_pai_N), 0 for the card's back. */
	private int point(String id) {
		ImageView card = (ImageView) app.view(id);
		// The card's resource entry name gives its point: "iv_pai" is the back and counts as 0,
		// and "iv_pai_12" gives 12.
		String name = card.getResources().getResourceEntryName(Shadows.shadowOf(card.getDrawable()).getCreatedFromResId());
		return name.equals("iv_pai") ? 0 : Integer.parseInt(name.substring("iv_pai_".length()));
	}

	/** The symbol (0..6) the pull reel stopped on. */
	private int symbol(String reel) {
		// The offset minus 24 is wrapped into 0..419, adding 420 so a negative remainder is still
		// wrapped, then divided into steps of 60, which gives 0..6. For example 204 gives 180 / 60
		// = 3, and 0 gives -24, then 396, then 6.
		return ((app.view(reel).getScrollY() - 24) % 420 + 420) % 420 / 60;
	}

	private static void collect(View view, StringBuilder words) {
		// A hidden or gone view contributes nothing, and neither do its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// Any TextView counts, buttons included; texts are collected depth-first and joined
			// with "|" only after the first one.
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
			// Ten accounts with random 136 numbers hold 2000000000 - i coins each, so all of them
			// rank above the user's 100 and the user falls below the top ten.
			app.server.accounts.create("136" + (10000000 + (int) (Math.random() * 89999999))).money = 2000000000 - i;
		}
		app.open("btn_fuhaobang");
		ListView list = (ListView) app.view("lv_fuhaobang");
		// 12 rows: the top ten, one "..." row, and the user's own row at the end.
		assertEquals(12, list.getAdapter().getCount());
		assertTrue(row("lv_fuhaobang", 0).startsWith("1|"));
		assertTrue(row("lv_fuhaobang", 0).endsWith("|2000000000淘币"));
		assertEquals("...|...|...", row("lv_fuhaobang", 10));
		assertTrue(row("lv_fuhaobang", 11).endsWith("|我|财富：|100淘币"));
		app.click("rb_weekEarn");
		String mine = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The loop keeps the last row that contains "|我|", which is the user's row wherever it
			// sits in the weekly list.
			mine = row("lv_fuhaobang", i).contains("|我|") ? row("lv_fuhaobang", i) : mine;
		}
		assertTrue(mine, mine.endsWith("|我|财富：|0淘币"));
	}

	@Test
	public void guessDealsAgainstTheGuessCashesOutTheDoubledStakeAndTheIslandLoadsTheWinnersOnce() throws Exception {
		account.money = 1000;
		app.open("rlyt_tkd");
		String notice = app.text("tv_notice");
		// Before any win the island's notice must not name this account, so the check at the end
		// shows that the win was added.
		assertTrue(!notice.contains(account.number));
		app.open("rlyt_bet");
		assertTrue(app.text("dialog_msg").contains("8到13为大"));
		app.click("btn_ok");
		assertEquals("1000", app.text("tv_taobi"));
		// Spinner item 3 is a 10-coin stake, paid double, 20 coins, when the guess is right.
		app.tapItem("spn_choose", 3);
		assertEquals("你选择了10淘币下注，猜对大小则获得2倍奖金20淘币！", app.text("dialog_msg"));
		app.click("btn_ok");
		int coins = 1000;
		boolean won = false;
		boolean lost = false;
		// The loop plays until there has been both a win and a loss, for at most 40 rounds; if one
		// of them never happens, the assertion after the loop fails.
		for (int round = 0; round < 40 && !(won && lost); round++) {
			app.click("btn_da");
			int card = point("iv_pai1");
			// The stake is taken when the card is dealt, so 1000 becomes 990 before the result is
			// known.
			coins -= 10;
			// The dealt card is 1 to 13 and never 7, so betting big wins exactly when the card is
			// above 7.
			assertTrue(card >= 1 && card <= 13 && card != 7);
			assertEquals(String.valueOf(coins), app.text("tv_taobi"));
			if (card > 7) {
				assertEquals("收取20淘币", app.text("btn_lookOk"));
				// After a win the player may bet again, but the stake spinner is locked until the
				// cashout.
				assertTrue(app.view("btn_xiao").isEnabled() && !app.view("spn_choose").isEnabled());
				coins += 20;
				won = true;
			} else {
				assertEquals("再来一局", app.text("btn_lookOk"));
				assertTrue(!app.view("btn_da").isEnabled());
				lost = true;
			}
			app.click("btn_lookOk");
			// Collecting or starting over turns the card face down again and puts the 20 coins on
			// both the screen and the server.
			assertEquals(0, point("iv_pai1"));
			assertEquals(String.valueOf(coins), app.text("tv_taobi"));
			assertEquals(coins, account.money);
		}
		assertTrue(won && lost);
		app.back();
		// Back on the island the notice is unchanged, because the winners are loaded only when the
		// island opens.
		assertEquals(notice, app.text("tv_notice"));
		app.open("rlyt_bet");
		// The rule dialog is shown only on the first visit to the game.
		assertNull(app.dialog());
		assertTrue(app.text("tv_zjb").startsWith("1.玩家" + account.number + "在猜大小中赢得20淘币！"));
		app.back();
		app.back();
		app.open("rlyt_tkd");
		assertTrue(app.text("tv_notice").startsWith("玩家" + account.number + "在猜大小中赢得20淘币！"));
	}

	@Test
	public void guessNeedsAStakeAndOffersRechargeBeyondTheServersBalance() throws Exception {
		account.money = 5;
		// Betting big with no stake chosen is refused with a toast before anything is sent.
		app.open("rlyt_tkd", "rlyt_bet", "btn_ok", "btn_da");
		assertEquals("请选择下注的金额！", ShadowToast.getTextOfLatestToast());
		app.tapItem("spn_choose", 3);
		// A 10-coin stake is more than the 5 coins held, so the game offers a recharge instead of
		// dealing.
		app.open("btn_ok", "btn_xiao");
		assertEquals("对不起，您的余额不足，请充值后重试！", app.text("dialog_msg"));
		app.click("btn_ok");
		assertTrue(app.top() instanceof RechargeActivity);
		app.back();
		app.tapItem("spn_choose", 2);
		app.click("btn_xiao");
		assertTrue(point("iv_pai1") > 0);
		// Spinner item 2 is 5 coins, the whole balance, so the card is dealt and the server is
		// left with 0.
		assertEquals(0, account.money);
	}

	@Test
	public void blueBallBuysTheChosenBallsAndTheDrawPaysThem() throws Exception {
		app.open("rlyt_tkd", "rlyt_dball");
		assertTrue(app.text("dialog_msg").contains("每天21:00开奖"));
		app.click("btn_ok");
		String issue = app.text("tv_qi");
		assertEquals("100.0", app.text("tv_total_taobi"));
		// The "#N" suffix picks ball N's stake spinner: ball 3 gets item 3, 10 coins, and ball 16
		// gets item 2, 5 coins, 15 in all.
		app.tapItem("spn_xiazhu#3", 3);
		app.tapItem("spn_xiazhu#16", 2);
		// rows bound again keep their stakes
		((BaseAdapter) ((GridView) app.view("gv_blueBall")).getAdapter()).notifyDataSetChanged();
		app.settle();
		assertEquals("15淘币", app.text("tv_total_xiazhu"));
		app.click("btn_touzhu");
		// The most the purchase can pay is ten times the 15-coin stake, 150.
		assertEquals("本次购买花费15淘币，如果中奖最高您将获得150淘币", app.text("dialog_msg"));
		app.click("btn_ok");
		assertEquals("购买成功，您可以通过购买记录查看购买详情！", app.text("dialog_msg"));
		app.click("btn_ok");
		assertEquals("85.0", app.text("tv_total_taobi"));
		assertEquals(85, account.money);
		app.click("btn_jilu");
		// The purchase record starts with the issue number between its two labels, so its first
		// issue.length() + 4 characters hold the three parts and their two "|".
		assertEquals("第|" + issue + "|期", row("lv_shopping", 0).substring(0, issue.length() + 4));
		assertTrue(row("lv_shopping", 0).endsWith("|1.投注号码3，10淘币|等待开奖|2.投注号码16，5淘币|等待开奖"));
		app.back();
		IslandMethods.drawLottery();
		app.click("btn_jilu");
		String[] bought = row("lv_shopping", 0).split("\\|");
		// After the draw, field 4 is the label, field 5 the drawn blue ball, and fields 7 and 9
		// the results of balls 3 and 16.
		int blue = Integer.parseInt(bought[5]);
		assertEquals("开奖蓝球：", bought[4]);
		assertEquals(blue != 3, bought[7].equals("未中奖"));
		assertEquals(blue != 16, bought[9].equals("未中奖"));
		// Only one blue ball is drawn, so at most one of the two fields holds digits; the leading
		// "0" makes the amount 0 when neither won.
		int paid = Integer.parseInt("0" + (bought[7] + bought[9]).replaceAll("\\D", ""));
		app.back();
		assertEquals(85 + paid + ".0", app.text("tv_total_taobi"));
		assertEquals(85 + paid, account.money);
		app.click("btn_lishi");
		String[] draw = row("lv_history", 0).split("\\|");
		assertEquals(issue, draw[1]);
		// In the history row, field 1 is the issue, fields 4 to 9 the six numbers and field 10 the
		// blue ball.
		assertEquals(String.valueOf(blue), draw[10]);
		app.back();
		app.back();
		app.click("rlyt_dball");
		// Opening the game again shows a new issue and the last draw as six numbers joined by
		// spaces, then "+" and the blue ball.
		assertTrue(!issue.equals(app.text("tv_qi")));
		assertEquals(draw[4] + " " + draw[5] + " " + draw[6] + " " + draw[7] + " " + draw[8] + " " + draw[9] + "+" + blue, app.text("tv_lastRelult"));
	}

	@Test
	public void blueBallNeedsABallAndChecksTheBalanceTheServerLeft() throws Exception {
		app.open("rlyt_tkd", "rlyt_dball", "btn_ok", "btn_touzhu");
		// Buying with no ball chosen is refused with a toast.
		assertEquals("请选择您想投注的篮球号码！", ShadowToast.getTextOfLatestToast());
		app.tapItem("spn_xiazhu#1", 6);
		app.tapItem("spn_xiazhu#2", 1);
		app.click("btn_touzhu");
		// Ball 1's item 6 and ball 2's item 1 together cost more than 100, so the purchase is
		// refused.
		assertEquals("对不起您的账户余额不足，请充值后重试！", app.text("dialog_msg"));
		app.click("btn_cancel");
		app.tapItem("spn_xiazhu#2", 0);
		// Clearing ball 2 leaves ball 1's 100 coins, exactly the balance, so the purchase goes
		// through and leaves 0.
		assertEquals("100淘币", app.text("tv_total_xiazhu"));
		app.open("btn_touzhu", "btn_ok", "btn_ok");
		assertEquals(0, account.money);
		app.tapItem("spn_xiazhu#5", 2);
		app.click("btn_touzhu");
		// Any new stake is now beyond the 0 coins left after the purchase, so the refusal's OK
		// leads to the recharge screen.
		assertEquals("对不起您的账户余额不足，请充值后重试！", app.text("dialog_msg"));
		app.click("btn_ok");
		assertTrue(app.top() instanceof RechargeActivity);
	}

	@Test
	public void pullStopsTheReelsOnTheServersSymbolsAndPaysWhatTheServerSays() throws Exception {
		app.open("rlyt_tkd", "rlyt_pull");
		// The pull screen shows the balance with one decimal, "100.0".
		assertEquals("100.0", app.text("tv_taobi"));
		app.click("btn_start");
		assertEquals("请选择下注的金额！", ShadowToast.getTextOfLatestToast());
		app.tapItem("spn_choose", 3);
		app.click("btn_start");
		// The start button stays disabled while the reels spin and is enabled again once they
		// stop, by 6000 ms.
		assertTrue(!app.view("btn_start").isEnabled());
		app.later(6000);
		assertTrue(app.view("btn_start").isEnabled());
		String said = app.text("dialog_msg");
		// The win is taken from the dialog's digits, with the leading "0" giving 0 when the
		// message has none.
		int win = Integer.parseInt("0" + said.replaceAll("\\D", ""));
		assertEquals(win > 0 ? "恭喜您赢得" + win + "淘币！" : "很遗憾，没有中奖！", said);
		// no two reels alike is the one result that pays nothing
		assertEquals(win == 0, symbol("test1") != symbol("test2") && symbol("test2") != symbol("test3") && symbol("test1") != symbol("test3"));
		// The 10-coin stake leaves 90, and the win is added to both the shown and the server
		// balance.
		assertEquals(90 + win + ".0", app.text("tv_taobi"));
		assertEquals(90 + win, account.money);
	}

	@Test
	public void pullOffersRechargeBelowTheStakeAndShowsTheServersRefusal() throws Exception {
		account.money = 5;
		app.open("rlyt_tkd", "rlyt_pull");
		app.tapItem("spn_choose", 3);
		app.click("btn_start");
		// Against the 5 coins the screen knows, a 10-coin stake is refused before the server is
		// asked.
		assertEquals("对不起，您的余额不足，请充值后重试！", app.text("dialog_msg"));
		app.click("btn_ok");
		assertTrue(app.top() instanceof RechargeActivity);
		app.back();
		app.tapItem("spn_choose", 2);
		// The screen still shows 5 coins while the server holds 0, so the 5-coin pull passes the
		// screen's check and the refusal comes from the server.
		account.money = 0;
		app.click("btn_start");
		assertEquals("对不起，您的余额不足，请充值后重试！", app.text("dialog_msg"));
		// After the refusal the start button is enabled again, so a new pull can be tried.
		assertTrue(app.view("btn_start").isEnabled());
	}
}
