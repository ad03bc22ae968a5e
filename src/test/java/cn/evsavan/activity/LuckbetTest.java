package cn.evsavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

import cn.evsavan.app.AppSession;
import cn.evsavan.bean.UserAccount;
import cn.evsavan.free.R;
import cn.evsavan.launch.AppDriver;
import cn.evsavan.net.ApiClient;
import cn.evsavan.stub.Account;
import cn.evsavan.stub.LuckbetMethods;

@RunWith(RobolectricTestRunner.class)
public class LuckbetTest {

	private AppDriver app;
	private Account account;
	private UserAccount user;

	/** A logged-in user with 20 coins, at the home screen. */
	@Before
	public void loggedIn() throws Exception {
		account = AppDriver.startServer().accounts.create("135" + (10000000 + (int) (Math.random() * 89999999)));
		account.money = 20;
		AppSession.getInstance(RuntimeEnvironment.getApplication()).getSettings().putBoolean("guides_shown", true);
		user = AppSession.getInstance(RuntimeEnvironment.getApplication()).getUser();
		user.saveLogin(RuntimeEnvironment.getApplication(), account.uid, account.password, account.number);
		user.setMoney("20");
		app = AppDriver.start();
	}

	private void open(Class<?> screen) throws Exception {
		app.top().startActivity(new Intent(app.top(), screen));
		app.settle();
	}

	/** Taps the view and waits for the requests it starts. */
	private void click(String id) throws Exception {
		app.click(id);
		app.later(0);
	}

	private String text(String id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	private GridView tables() {
		return (GridView) app.view("gv_tables");
	}

	private int players(int table) {
		View cell = tables().getAdapter().getView(table, null, tables());
		return Integer.parseInt(((TextView) cell.findViewById(R.id.tv_curNum)).getText().toString());
	}

	private int tableWith(int min, int max) {
		for (int i = 0; i < tables().getCount(); i++) {
			if (players(i) >= min && players(i) <= max) {
				return i;
			}
		}
		throw new AssertionError("no table with " + min + ".." + max + " players");
	}

	/** The rule dialog, if one is showing. */
	private android.app.Dialog ruleDialog() {
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			View title = dialog.findViewById(R.id.dialog_title);
			if (dialog.isShowing() && title != null && "规则".equals(((TextView) title).getText().toString())) {
				return dialog;
			}
		}
		return null;
	}

	/** Opens the lobby and closes its rule dialog. */
	private void openLobby() throws Exception {
		open(LuckbetActivity.class);
		ruleDialog().findViewById(R.id.btn_ok).performClick();
		app.settle();
	}

	private void tapTable(int table) throws Exception {
		tables().performItemClick(null, table, table);
		app.later(0);
	}

	private int res(Drawable drawable) {
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}

	/** Counts down 3 s, then waits for the ball to stop and the round's dialog; its message. */
	private String playRound() throws Exception {
		app.later(3000);
		assertEquals(R.drawable.ic_num0, res(((android.widget.ImageView) app.view("iv_daojishi_img")).getDrawable()));
		app.awaitDialog();
		return ((TextView) app.dialog().findViewById(R.id.dialog_msg)).getText().toString();
	}

	/** Another user, with 10 coins, who sits at the table (1-9) through the server; its queryGame reply. */
	private JSONObject otherSitsAt(Account other, int tableId) throws Exception {
		other.money = 10;
		ContentValues values = new ContentValues();
		values.put("sid", "");
		JSONObject room = ApiClient.request("enterRoom", other.uid, other.password, values);
		values.put("sid", room.getLong("sid"));
		values.put("roomId", 1);
		values.put("tableId", tableId);
		values.put("round", -1);
		return ApiClient.request("queryGame", other.uid, other.password, values);
	}

	@Test
	public void lobbyShowsTheRuleOnceAndTheTablesAndPollsThemWhileInFront() throws Exception {
		openLobby();
		assertEquals(9, tables().getCount());
		int sum = 0;
		for (int i = 0; i < 9; i++) {
			sum += players(i);
		}
		assertEquals("当前游戏人数：" + sum + "人", text("tv_curPersonNum"));
		int table = tableWith(1, 3);
		int before = players(table);
		Account other = app.server.accounts.create("136" + account.phone.substring(3));
		otherSitsAt(other, table + 1);
		app.later(5000);
		assertEquals(before + 1, players(table));
		ApiClient.request("leaveGame", other.uid, other.password);
		app.back();
		open(LuckbetActivity.class);
		assertTrue(app.top() instanceof LuckbetActivity);
		assertNull(ruleDialog());
	}

	@Test
	public void tableDialogEntersAFreeTableAndRefusesAFullOneAndCanBeTurnedOff() throws Exception {
		openLobby();
		tapTable(tableWith(5, 5));
		click("btn_ok");
		assertEquals("本桌人数已满！", ((TextView) app.dialog().findViewById(R.id.dialog_msg)).getText().toString());
		app.back();
		int empty = tableWith(0, 0);
		tapTable(empty);
		click("btn_cancel");
		assertTrue(app.top() instanceof LuckbetActivity);
		tapTable(empty);
		click("cb_noshow");
		click("btn_ok");
		assertTrue(app.top() instanceof LuckbetGameAct);
		assertEquals(String.valueOf(empty + 1), ((LuckbetGameAct) app.top()).tableId);
		assertEquals("本桌人数：1人", text("tv_curPerson"));
		assertEquals(View.VISIBLE, app.view("llyt_gamesTishi").getVisibility());
		// alone at the table: the next poll finds a stand-in player and the round starts
		app.later(5000);
		assertEquals("本桌人数：2人", text("tv_curPerson"));
		assertEquals(View.GONE, app.view("llyt_gamesTishi").getVisibility());
		playRound();
		click("btn_ok");
		assertTrue(app.top() instanceof LuckbetActivity);
		tapTable(tableWith(5, 5));
		assertEquals("本桌人数已满,请选择其它桌！", ((TextView) app.dialog().findViewById(R.id.dialog_msg)).getText().toString());
	}

	@Test
	public void quickGamePlaysRoundsToTheServersWinnerAndTheLobbyListsTheWinners() throws Exception {
		openLobby();
		click("btn_quickGame");
		assertTrue(app.top() instanceof LuckbetGameAct);
		String message = playRound();
		assertEquals(account.number, text("tv_playerId5"));
		assertEquals(18, account.money);
		assertEquals("18", user.getTaobi());
		boolean won = account.minutes == 10;
		assertEquals(won ? "恭喜您赢得10分钟话费奖励！" : "很遗憾，本局玩家", won ? message : message.substring(0, 8));
		int ball = 5;
		for (int seat = 1; seat <= 4 && !won; seat++) {
			if (message.contains("玩家" + text("tv_playerId" + seat) + "获得")) {
				ball = seat;
			}
		}
		for (int seat = 1; seat <= 5; seat++) {
			assertEquals(seat == ball ? R.drawable.ic_hongqiu : 0, res(app.view("iv_hongqiu" + seat).getBackground()));
		}
		assertEquals(account.minutes + "分钟", text("tv_myLeftMinute"));
		assertEquals("0", text("tv_historyZongZhanji"));
		click("btn_cancel");
		assertEquals(16, account.money);
		assertEquals("1", text("tv_historyZongZhanji"));
		assertEquals("1", text("tv_todayZongZhanji"));
		assertEquals(won ? "1" : "0", text("tv_historyWinZhanji"));
		playRound();
		click("btn_ok");
		assertTrue(app.top() instanceof LuckbetActivity);
		app.back();
		open(LuckbetActivity.class);
		assertTrue(text("tv_guangGaoPai").startsWith("恭喜玩家"));
		app.top().onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertTrue(text("tv_guangGaoPai").startsWith("恭喜玩家"));
		click("btn_quickGame");
		assertEquals(14, account.money);
	}

	@Test
	public void leavingWaitsForTheBallAndChangingTableSitsAtAnotherTable() throws Exception {
		openLobby();
		click("btn_quickGame");
		LuckbetGameAct game = (LuckbetGameAct) app.top();
		String first = game.tableId;
		app.later(3000);
		click("btn_leave");
		click("btn_changeTab");
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(game.isFinishing());
		assertEquals(18, account.money);
		app.awaitDialog();
		app.back();
		click("btn_changeTab");
		assertTrue(app.top() == game);
		assertNotEquals(first, game.tableId);
		assertEquals(16, account.money);
		playRound();
		app.back();
		click("btn_leave");
		assertTrue(app.top() instanceof LuckbetActivity);
	}

	@Test
	public void tooFewCoinsOfferRechargeInTheLobbyAtTheTableAndFromTheServer() throws Exception {
		// the session still says 20 coins, the server knows 1: the server refuses the round
		account.money = 1;
		openLobby();
		click("btn_quickGame");
		assertTrue(text("dialog_msg").startsWith("对不起，您的账户余额不足"));
		app.back();
		click("btn_leave");
		account.money = 3;
		click("btn_quickGame");
		playRound();
		assertEquals(1, account.money);
		click("btn_cancel");
		assertTrue(text("dialog_msg").startsWith("对不起，您的账户余额不足"));
		assertEquals("充值", text("btn_ok"));
		click("btn_cancel");
		assertTrue(app.top() instanceof LuckbetGameAct);
		assertEquals(1, account.money);
		click("btn_leave");
		click("btn_quickGame");
		assertTrue(app.top() instanceof LuckbetActivity);
		assertTrue(text("dialog_msg").startsWith("对不起，您的账户余额不足"));
		assertEquals("充值", text("btn_ok"));
	}

	@Test
	public void richListRanksTheWinnersShowsTheEmptyViewAndNeedsTheNetwork() throws Exception {
		LuckbetMethods.clearRanking();
		openLobby();
		click("iv_fuHaoBang");
		assertTrue(app.top() instanceof LuckbetFuhaobangAct);
		assertEquals(View.VISIBLE, app.view("tvcharts").getVisibility());
		assertEquals(View.GONE, app.view("lv_fuhaobang").getVisibility());
		app.back();
		Account other = app.server.accounts.create("134" + account.phone.substring(3));
		String winner = otherSitsAt(other, tableWith(1, 4) + 1).getString("winner");
		ApiClient.request("leaveGame", other.uid, other.password);
		click("iv_fuHaoBang");
		ListView list = (ListView) app.view("lv_fuhaobang");
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("1", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
		assertEquals(winner, ((TextView) row.findViewById(R.id.tv_account)).getText().toString());
		assertEquals("10分钟", ((TextView) row.findViewById(R.id.tv_baobi)).getText().toString());
		app.back();
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		click("iv_fuHaoBang");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.noNet), text("dialog_msg"));
		assertNull(((ListView) app.view("lv_fuhaobang")).getAdapter());
	}
}
