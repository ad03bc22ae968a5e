/*
 * Robolectric tests for the luck-bet lobby and its table game. @Before logs in with 20 coins and
 * enters the lobby from the island, where the rule dialog is showing. A second user sits at a
 * table by calling the server through ApiClient directly, enterRoom and then queryGame, so the
 * lobby's poll has something to find. Grid indexes start at 0 while the server's table ids start
 * at 1, so a table's id is its index + 1. Each round costs 2 coins, which the balance assertions
 * trace step by step.
 */
package cn.evsavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.evsavan.free.R;
import cn.evsavan.launch.AppDriver;
import cn.evsavan.net.ApiClient;
import cn.evsavan.stub.Account;
import cn.evsavan.stub.LuckbetMethods;

@RunWith(RobolectricTestRunner.class)
public class LuckbetTest {

	private AppDriver app;
	private Account account;

	/** A registered user with 20 coins, in the luck-bet lobby from the island, its rule shown. */
	@Before
	public void loggedIn() throws Exception {
		account = AppDriver.loggedIn();
		account.money = 20;
		app = AppDriver.start();
		app.open("rlyt_tkd", "rlyt_earn");
	}

	private GridView tables() {
		return (GridView) app.view("gv_tables");
	}

	private int players(int table) {
		// Each call builds a fresh cell, so the count comes from the adapter's latest poll.
		View cell = tables().getAdapter().getView(table, null, tables());
		return Integer.parseInt(((TextView) cell.findViewById(R.id.tv_curNum)).getText().toString());
	}

	/**
	 * Returns the first table in index order whose player count lies in min..max, both included.
	 */
	private int tableWith(int min, int max) {
		for (int i = 0; i < tables().getCount(); i++) {
			if (players(i) >= min && players(i) <= max) {
				return i;
			}
		}
		throw new AssertionError("no table with " + min + ".." + max + " players");
	}

	private int res(Drawable drawable) {
		// A missing drawable counts as 0, so an empty seat compares equal to 0 rather than
		// throwing.
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}

	/** Counts down 3 s, then waits for the ball to stop and the round's dialog; its message. */
	private String playRound() throws Exception {
		app.later(3000);
		// After the 3000 ms countdown the countdown image has reached ic_num0; the round's dialog
		// appears only once the ball stops.
		assertEquals(R.drawable.ic_num0, res(((android.widget.ImageView) app.view("iv_daojishi_img")).getDrawable()));
		app.awaitDialog();
		return app.text("dialog_msg");
	}

	/** Another user, with 10 coins, who sits at the table (1-9) through the server; its queryGame reply. */
	private JSONObject otherSitsAt(Account other, int tableId) throws Exception {
		other.money = 10;
		ContentValues values = new ContentValues();
		// enterRoom is sent with an empty sid, and the sid it returns is passed on to queryGame
		// together with room 1, the table and round -1.
		values.put("sid", "");
		JSONObject room = ApiClient.request("enterRoom", other.uid, other.password, values);
		values.put("sid", room.getLong("sid"));
		values.put("roomId", 1);
		values.put("tableId", tableId);
		values.put("round", -1);
		return ApiClient.request("queryGame", other.uid, other.password, values);
	}

	@Test
	public void lobbyShowsTheRuleOnceAndTheTablesPollsThemAndShowsTheServersRefusal() throws Exception {
		assertEquals("规则", app.text("dialog_title"));
		app.click("btn_ok");
		assertEquals(9, tables().getCount());
		int sum = 0;
		for (int i = 0; i < 9; i++) {
			sum += players(i);
		}
		// The lobby's total is the sum of the nine tables' counts.
		assertEquals("当前游戏人数：" + sum + "人", app.text("tv_curPersonNum"));
		int table = tableWith(1, 3);
		int before = players(table);
		Account other = app.server.accounts.create("136" + account.phone.substring(3));
		otherSitsAt(other, table + 1);
		app.later(5000);
		// The lobby polls again within 5000 ms and finds one more player at the chosen table.
		assertEquals(before + 1, players(table));
		ApiClient.request("leaveGame", other.uid, other.password);
		app.back();
		app.click("rlyt_earn");
		// The rule dialog shows only on the first entry to the lobby.
		assertNull(app.dialog());
		// the session still says 20 coins, the server knows 1: the server refuses the round
		account.money = 1;
		app.click("btn_quickGame");
		// The quick-game check is made by the server, so the 1 coin it holds is refused even
		// though the session still has 20.
		assertTrue(app.text("dialog_msg").startsWith("对不起，您的账户余额不足"));
		app.back();
		app.click("btn_leave");
		assertTrue(app.top() instanceof LuckbetActivity);
	}

	@Test
	public void aTablePlaysRoundsToTheServersWinnerUntilTheCoinsRunOut() throws Exception {
		// 4 coins pay for exactly two rounds at 2 each.
		account.money = 4;
		app.click("btn_ok");
		app.tapItem("gv_tables", tableWith(5, 5));
		app.click("btn_ok");
		// Inside the game, a table with 5 players is reported as full.
		assertEquals("本桌人数已满！", app.text("dialog_msg"));
		app.back();
		int empty = tableWith(0, 0);
		app.tapItem("gv_tables", empty);
		app.click("btn_cancel");
		// Cancelling the confirmation leaves the player in the lobby with no dialog open.
		assertNull(app.dialog());
		app.tapItem("gv_tables", empty);
		app.open("cb_noshow", "btn_ok");
		// The game's tableId is the server's 1-based id, the grid index + 1.
		assertEquals(String.valueOf(empty + 1), ((LuckbetGameAct) app.top()).tableId);
		assertEquals("本桌人数：1人", app.text("tv_curPerson"));
		assertEquals(View.VISIBLE, app.view("llyt_gamesTishi").getVisibility());
		// alone at the table: the next poll finds a stand-in player and the round starts
		app.later(5000);
		assertEquals("本桌人数：2人", app.text("tv_curPerson"));
		assertEquals(View.GONE, app.view("llyt_gamesTishi").getVisibility());
		String message = playRound();
		// The user always sits in seat 5.
		assertEquals(account.number, app.text("tv_playerId5"));
		assertEquals(2, account.money);
		// A win pays 10 minutes, so minutes reaching 10 is how the test tells a win from a loss.
		boolean won = account.minutes == 10;
		assertEquals(won ? "恭喜您赢得10分钟话费奖励！" : "很遗憾，本局玩家" + app.text("tv_playerId1") + "获得了奖励，再接再厉！", message);
		for (int seat = 1; seat <= 5; seat++) {
			// Only the winner's seat shows the red ball: seat 5 if the user won, seat 1 otherwise.
			assertEquals(seat == (won ? 5 : 1) ? R.drawable.ic_hongqiu : 0, res(app.view("iv_hongqiu" + seat).getBackground()));
		}
		assertEquals(account.minutes + "分钟", app.text("tv_myLeftMinute"));
		assertEquals("0", app.text("tv_historyZongZhanji"));
		app.click("btn_cancel");
		// Dismissing the result starts the next round, which takes the last 2 coins and adds the
		// first round to the counters.
		assertEquals(0, account.money);
		assertEquals("1", app.text("tv_historyZongZhanji"));
		assertEquals("1", app.text("tv_todayZongZhanji"));
		assertEquals(won ? "1" : "0", app.text("tv_historyWinZhanji"));
		playRound();
		app.click("btn_cancel");
		assertTrue(app.text("dialog_msg").startsWith("对不起，您的账户余额不足"));
		// With no coins left, the next round is refused and the dialog offers a recharge;
		// cancelling keeps the player at the table.
		assertEquals("充值", app.text("btn_ok"));
		app.click("btn_cancel");
		assertTrue(app.top() instanceof LuckbetGameAct);
		assertEquals(0, account.money);
		app.click("btn_leave");
		assertTrue(app.text("tv_guangGaoPai").startsWith("恭喜玩家"));
		app.top().onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		// A DPAD_CENTER key press on the lobby leaves the banner as it was.
		assertTrue(app.text("tv_guangGaoPai").startsWith("恭喜玩家"));
		app.tapItem("gv_tables", tableWith(5, 5));
		assertEquals("本桌人数已满,请选择其它桌！", app.text("dialog_msg"));
		app.back();
		app.click("btn_quickGame");
		// In the lobby a quick game with 0 coins is refused without leaving the lobby.
		assertTrue(app.top() instanceof LuckbetActivity);
		assertTrue(app.text("dialog_msg").startsWith("对不起，您的账户余额不足"));
		assertEquals("充值", app.text("btn_ok"));
	}

	@Test
	public void leavingWaitsForTheBallAndChangingTableSitsAtAnotherTable() throws Exception {
		app.open("btn_ok", "btn_quickGame");
		LuckbetGameAct game = (LuckbetGameAct) app.top();
		String first = game.tableId;
		// After 3000 ms the round has begun and taken 2 coins, so 20 becomes 18.
		app.later(3000);
		app.open("btn_leave", "btn_changeTab");
		app.back();
		// Leaving is not carried out while the ball is rolling, so the game activity stays open.
		assertFalse(game.isFinishing());
		assertEquals(18, account.money);
		app.awaitDialog();
		app.back();
		app.click("btn_changeTab");
		// Changing table reuses the same activity and only sits at a different table, and the new
		// round takes another 2 coins, 18 to 16.
		assertTrue(app.top() == game);
		assertNotEquals(first, game.tableId);
		assertEquals(16, account.money);
	}

	@Test
	public void richListRanksTheWinnersShowsTheEmptyViewAndNeedsTheNetwork() throws Exception {
		LuckbetMethods.clearRanking();
		app.open("btn_ok", "iv_fuHaoBang");
		// With the ranking cleared, the empty-list text is shown in place of the list.
		assertEquals(View.VISIBLE, app.view("tvcharts").getVisibility());
		assertEquals(View.GONE, app.view("lv_fuhaobang").getVisibility());
		app.back();
		Account other = app.server.accounts.create("134" + account.phone.substring(3));
		// The other user sits at a table with 1 to 4 players, so a round can be played, and the
		// queryGame reply names its winner.
		String winner = otherSitsAt(other, tableWith(1, 4) + 1).getString("winner");
		ApiClient.request("leaveGame", other.uid, other.password);
		app.click("iv_fuHaoBang");
		ListView list = (ListView) app.view("lv_fuhaobang");
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("1", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
		assertEquals(winner, ((TextView) row.findViewById(R.id.tv_account)).getText().toString());
		// The one row shows the winner with the 10-minute prize.
		assertEquals("10分钟", ((TextView) row.findViewById(R.id.tv_baobi)).getText().toString());
		app.back();
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		app.click("iv_fuHaoBang");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.noNet), app.text("dialog_msg"));
		// Without a network the rich list shows the no-network dialog and never sets an adapter on
		// the list.
		assertNull(((ListView) app.view("lv_fuhaobang")).getAdapter());
	}
}
