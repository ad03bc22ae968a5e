package cn.evsavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.evsavan.app.AppSession;
import cn.evsavan.bean.UserAccount;
import cn.evsavan.launch.AppDriver;
import cn.evsavan.stub.Account;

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
}
