/*
 * Robolectric tests of the daily check-in grid and the upgrade-gift list against AppDriver's stub
 * server, each starting logged in. Tests change the stub Account (check-in start, drawn days, RP)
 * before starting the app. They read the results back from the account's money, from freshly drawn
 * adapter cells, and from the texts a watcher records.
 */
package cn.evsavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.launch.AppDriver;
import cn.evsavan.stub.Account;
import cn.evsavan.stub.HomeMethods;

@RunWith(RobolectricTestRunner.class)
public class CheckinTest {

	private AppDriver app;
	private Account account;

	@Before
	public void loggedIn() throws Exception {
		// Each test calls AppDriver.start itself, after adjusting the account.
		account = AppDriver.loggedIn();
	}

	/** The view with this id in the grid cell or list row at position, drawn afresh. */
	private View cell(String listId, int position, int viewId) {
		AdapterView<?> list = (AdapterView<?>) app.view(listId);
		// A null convertView makes the adapter build a new cell, so it shows current data instead
		// of a recycled on-screen view.
		return list.getAdapter().getView(position, null, list).findViewById(viewId);
	}

	private String text(String listId, int position, int viewId) {
		return ((TextView) cell(listId, position, viewId)).getText().toString();
	}

	/** Each text the view with this id shows from now on. */
	private List<String> shown(String idName) {
		final List<String> texts = new ArrayList<String>();
		((TextView) app.view(idName)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// afterTextChanged fires once per change, so setting and then clearing the text
				// records both, including the empty one.
				texts.add(s.toString());
			}
		});
		return texts;
	}

	private long checkinTime() {
		// 0 until a visit records it.
		return AppSession.getInstance(app.top()).getSettings().getLong("checkin_time");
	}

	@Test
	public void checkInCollectsTodaysAwardOnceAndShowsTheCollectedAndMissedDays() throws Exception {
		// the cycle's third day; its first was collected
		account.checkinStart = LocalDate.now().minusDays(2);
		// Positions count cycle days from 0: with the start two days back, position 2 is today, 1
		// was missed and 3 is still to come.
		account.checkinDrawn[0] = true;
		app = AppDriver.start();
		app.open("rlty_checkin");
		// The collected day 1 keeps its date and award, the missed day shows no gift text, and the
		// last cell, position 6, lists both coins and minutes.
		assertEquals("第1天5淘币", text("gv_checkin", 0, R.id.tv_date) + text("gv_checkin", 0, R.id.tv_gift));
		assertEquals("", text("gv_checkin", 1, R.id.tv_gift));
		assertEquals("35淘币\n30分钟", text("gv_checkin", 6, R.id.tv_gift));
		assertEquals(View.INVISIBLE, cell("gv_checkin", 1, R.id.tv_checkin).getVisibility());
		assertEquals(View.VISIBLE, cell("gv_checkin", 2, R.id.tv_checkin).getVisibility());
		assertEquals(0L, checkinTime());
		// a missed day and a day to come do nothing
		app.tapItem("gv_checkin", 1);
		app.tapItem("gv_checkin", 3);
		assertEquals(0, account.money);
		List<String> gift = shown("tv_gift");
		app.tapItem("gv_checkin", 2);
		// The stub server credits today's award of 15 coins to the account.
		assertEquals(15, account.money);
		// the gift floats up, then its text is cleared
		assertEquals(Arrays.asList("+15淘币", ""), gift);
		assertEquals(View.INVISIBLE, cell("gv_checkin", 2, R.id.tv_checkin).getVisibility());
		// The latest intent sent to the service asks for fresh balance figures.
		assertEquals("action_balance_update", app.serviceIntents.get(app.serviceIntents.size() - 1).getAction());
		// collected: a second tap does nothing, and the next visit records that all is drawn
		app.tapItem("gv_checkin", 2);
		assertEquals(15, account.money);
		app.click("iv_title_left");
		app.open("rlty_checkin");
		assertTrue(checkinTime() > 0);
	}

	@Test
	public void aCheckInTheServerRefusesShowsItsMessageAndNoNetworkShowsTheNetworkDialog() throws Exception {
		app = AppDriver.start();
		app.open("rlty_checkin");
		// checked in meanwhile on another phone
		account.checkinDrawn[0] = true;
		List<String> gift = shown("tv_gift");
		app.tapItem("gv_checkin", 0);
		assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
		// A refused check-in sets no gift text and keeps the cell's check-in mark.
		assertEquals(Arrays.asList(), gift);
		assertEquals(View.VISIBLE, cell("gv_checkin", 0, R.id.tv_checkin).getVisibility());
		// With the active network removed, the next tap shows the no-network dialog and the money
		// stays 0.
		shadowOf((ConnectivityManager) app.top().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.tapItem("gv_checkin", 0);
		assertEquals(app.top().getString(R.string.noNet), app.text("dialog_msg"));
		assertEquals(0, account.money);
	}

	@Test
	public void upgradeGiftsShowTheGradeUpAwardsMarkTheClaimedAndEndWithTheWaitingRow() throws Exception {
		// After 100 RP are added, the first gift row shows as claimed and the second does not.
		HomeMethods.addRp(account, 100);
		app = AppDriver.start();
		app.click("iv_awords");
		app.open("rlyt_rp");
		// Six grade rows plus the closing waiting row make 7.
		assertEquals(7, ((AdapterView<?>) app.view("lv_upgradegift")).getAdapter().getCount());
		assertEquals("20淘币10分钟", text("lv_upgradegift", 0, R.id.tv_money) + text("lv_upgradegift", 0, R.id.tv_minute));
		assertEquals("2", text("lv_upgradegift", 1, R.id.tv_grade));
		assertEquals("15分钟", text("lv_upgradegift", 1, R.id.tv_minute));
		assertEquals(View.VISIBLE, cell("lv_upgradegift", 0, R.id.iv_got).getVisibility());
		assertEquals(View.GONE, cell("lv_upgradegift", 1, R.id.iv_got).getVisibility());
		// The waiting row leaves the level empty and shows only its notice.
		assertEquals("", text("lv_upgradegift", 6, R.id.tv_lv));
		assertEquals("还有5个等级礼包，敬请期待", text("lv_upgradegift", 6, R.id.tv_wait));
	}
}
