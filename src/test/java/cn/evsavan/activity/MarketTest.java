/*
 * Drives the coin market, the goods bazaar, goods detail and purchase, and the delivery address
 * form end to end through AppDriver. Each step checks screen text, toasts, and the Account record
 * that the app's server requests read and change. Every test starts from a logged-in account
 * holding 500 coins. Between screen steps, tests edit fields such as money or marketSince directly
 * to reach states like a passed holding time or a large enough balance. waitFor, loadMore and save
 * are small helpers that let background work finish or repeat a click-and-check step.
 */
package cn.evsavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.evsavan.free.R;
import cn.evsavan.launch.AppDriver;
import cn.evsavan.stub.Account;
import cn.evsavan.view.CustomViewPager;
import cn.evsavan.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {

	private AppDriver app;
	/**
	 * The account record the app's server requests read and write; tests assert on it and edit it
	 * to set up states.
	 */
	private Account account;

	/** A registered user with 500 coins on the server, at the home screen. */
	@Before
	public void loggedIn() throws Exception {
		account = AppDriver.loggedIn();
		account.money = 500;
		app = AppDriver.start();
	}

	/** Lets time pass until the condition holds (pictures come on threads of their own, rows rebind at the next frame). */
	private boolean waitFor(java.util.function.BooleanSupplier condition) throws Exception {
		// Polls up to 100 rounds, each sleeping 20 ms of real time for background threads and
		// passing 50 more through later, so it gives up after about 2 s of real sleep. The final
		// check returns the result instead of failing, so callers decide whether to assert.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			app.later(50);
		}
		return condition.getAsBoolean();
	}

	private String toast() {
		// Null when no toast has appeared since the last reset, which loadMore relies on.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void marketShowsTheRatesAndPutsCoinsInAndTakesThemOut() throws Exception {
		app.open("rlyt_tgs");
		// The chart starts with 36 points and still has 36 after a deposit.
		assertEquals(36, ((RateChartView) app.view("rate_chart")).chart.points.size());
		assertEquals("淘币余额：500淘币", app.text("tv_money"));
		assertEquals("投入：0淘币", app.text("tv_putin"));
		assertFalse(app.view("btn_out").isEnabled());
		app.type("et_gold", "100");
		app.click("btn_enter");
		assertEquals("你已投入100淘币，最低一小时才能取出", toast());
		// 500 minus the 100 put in leaves 400 on the server.
		assertEquals(400, account.money);
		assertEquals("淘币余额：400淘币", app.text("tv_money"));
		assertEquals("投入：100淘币", app.text("tv_putin"));
		assertEquals(36, ((RateChartView) app.view("rate_chart")).chart.points.size());
		// Taking out stays disabled right after a deposit, matching the one-hour minimum in the
		// toast.
		assertFalse(app.view("btn_out").isEnabled());
		// A second deposit while coins are already in is refused and leaves money at 400.
		app.click("btn_enter");
		assertEquals("您已有淘币在股市中，请先取出", toast());
		assertEquals(400, account.money);
		// Moves the deposit time back one hour (3600 × 1000 ms), so the reopened market finds the
		// minimum holding time passed.
		account.marketSince -= 3600 * 1000L;
		app.back();
		app.open("iv_taomarket");
		assertTrue(app.view("btn_out").isEnabled());
		// Keeps only the digits of the income label, so a label reading 120 coins gives 120, the
		// amount expected back.
		int worth = Integer.parseInt(app.text("tv_income").replaceAll("\\D", ""));
		app.click("btn_out");
		assertEquals("取出成功", toast());
		// Taking out credits the current worth on top of the 400 left and resets the invested
		// amount to 0.
		assertEquals(400 + worth, account.money);
		assertEquals("淘币余额：" + account.money + "淘币", app.text("tv_money"));
		assertEquals(0, account.marketPutIn);
	}

	@Test
	public void marketRefusesMissingCoinsAndOffersRechargeForTooMany() throws Exception {
		// An empty field is refused with a toast; 501 is one more than the 500 balance, so it
		// opens a shortage dialog whose OK leads to recharge without touching the money.
		app.open("rlyt_tgs", "btn_enter");
		assertEquals("请输入投入的淘币数", toast());
		app.type("et_gold", "501");
		app.click("btn_enter");
		assertTrue(app.text("dialog_msg").contains("余额不足"));
		app.click("btn_ok");
		assertTrue(app.top() instanceof RechargeActivity);
		assertEquals(500, account.money);
	}

	/** The footer of the list, which loads the next page when tapped. */
	private void loadMore() throws Exception {
		TaoBazaarActivity bazaar = (TaoBazaarActivity) app.top();
		// Remembers the page before the tap so the wait ends once it grows or a toast such as the
		// no-more-goods message appears. Toasts are cleared first so an older one cannot end the
		// wait early.
		int page = bazaar.page;
		ShadowToast.reset();
		app.click("xlistview_footer_content");
		app.later(2000);
		waitFor(() -> bazaar.page > page || toast() != null);
	}

	@Test
	public void bazaarListsTheGoodsPageByPageWithPicturesAndOpensOne() throws Exception {
		app.open("rlyt_tsc", "tv_shopRecord");
		// The purchase-record screen shows its hint while no purchase exists.
		assertEquals(View.VISIBLE, app.view("tv_tishi").getVisibility());
		app.back();
		ListView list = (ListView) app.view("lv_goods");
		assertEquals(10, ((TaoBazaarActivity) app.top()).goods.length());
		// Waits until the first row's picture is a drawable not built from a resource id, which
		// Robolectric reports as -1, meaning a loaded picture replaced the resource image.
		assertTrue(waitFor(() -> shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.iv_goods)).getDrawable()).getCreatedFromResId() == -1));
		loadMore();
		loadMore();
		// 10 goods from the first page plus two more loads make 23; a third load adds none and
		// shows the no-more toast.
		assertEquals(23, ((TaoBazaarActivity) app.top()).goods.length());
		loadMore();
		assertEquals("没有更多的商品了！", toast());
		assertEquals(23, ((TaoBazaarActivity) app.top()).goods.length());
		// Position 1 opens the second product, named with number 2.
		app.tapItem("lv_goods", 1);
		assertEquals("蓝牙耳机 2号", app.text("tv_goodsName"));
	}

	@Test
	public void goodsDetailShowsTheWaresPicturesAndBuysThem() throws Exception {
		app.open("rlyt_tsc");
		// Position 3 opens 话费充值卡 4号, priced at 504 coins against 630.
		app.tapItem("lv_goods", 3);
		assertEquals("话费充值卡 4号", app.text("tv_goodsName"));
		assertEquals("504淘币", app.text("tv_youhuiPrice"));
		assertEquals("630淘币", app.text("tv_shijiPrice"));
		CustomViewPager pager = (CustomViewPager) app.view("viewPager");
		// Two pictures give two pager pages and two indicator views in viewGroup.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) app.view("viewGroup")).getChildCount());
		// Reads the first page view straight from the activity's pageViews so the wait can watch
		// its picture load.
		ImageView picture = (ImageView) ((View) ((GoodsDetailActivity) app.top()).pageViews.get(0)).findViewById(R.id.pic);
		assertTrue(waitFor(() -> picture.getDrawable() != null));
		app.click("btn_buy");
		// With 500 coins, the 504 price is out of reach.
		assertTrue(app.text("dialog_msg").contains("余额不足"));
		// The three backs return to the home screen before the bazaar is reopened with the new
		// balance of 1000.
		account.money = 1000;
		app.back();
		app.back();
		app.back();
		app.open("rlyt_tsc");
		app.tapItem("lv_goods", 3);
		app.click("btn_buy");
		// The first dialog asks to confirm; OK buys, and 1000 − 504 leaves 496.
		assertEquals("您将购买话费充值卡 4号，花费504淘币！", app.text("dialog_msg"));
		app.click("btn_ok");
		assertEquals("您已成功购买话费充值卡 4号花费504淘币！", app.text("dialog_msg"));
		assertEquals(496, account.money);
		app.back();
		app.back();
		app.click("tv_shopRecord");
		// With one purchase recorded, the hint hides and the list holds the bought item.
		assertEquals(View.GONE, app.view("tv_tishi").getVisibility());
		ListView records = (ListView) app.view("lv_shop");
		assertEquals(1, records.getAdapter().getCount());
		assertEquals("话费充值卡 4号", ((TextView) records.getChildAt(0).findViewById(R.id.tv_goodsName)).getText().toString());
	}

	private void save(String expected) throws Exception {
		// Clicks save and checks the toast for whichever field the form still rejects.
		app.click("btn_save");
		assertEquals(expected, toast());
	}

	@Test
	public void physicalGoodsNeedTheAddressTheFormChecksPicksTheAreaAndSaves() throws Exception {
		app.open("rlyt_tsc");
		// Position 2 is 保温杯 3号, which asks for a delivery address before it can be bought.
		app.tapItem("lv_goods", 2);
		app.click("btn_buy");
		assertEquals("请添加您的收货地址！", app.text("dialog_msg"));
		app.back();
		app.click("tv_addAddress");
		// The form starts with the account's phone filled in and the area empty.
		assertEquals(account.phone, app.text("et_phone"));
		assertEquals("", app.text("et_diqu"));
		// Each save reaches the next check in order: name, phone, phone format, area code for a
		// landline, area, street, postcode.
		app.type("et_phone", "");
		save("请输入收货人姓名！");
		app.type("et_name", "张三");
		save("请输入联系电话！");
		app.type("et_phone", "12345");
		save("电话号码格式不正确！");
		app.type("et_phone", "1234567");
		save("固定电话前，请添加区号！");
		// Typing a landline with its area code fills the area field with 深圳 by itself.
		app.type("et_phone", "075512345678");
		assertEquals("深圳", app.text("et_diqu"));
		app.type("et_diqu", "");
		save("请选择所在地区！");
		// Opens the area picker; three taps on country item 2 and a 54 dp upward drag on the
		// county wheel give 河北省唐山市丰润区.
		app.click("et_diqu");
		app.tapItem("country", 2);
		app.tapItem("country", 2);
		app.tapItem("country", 2);
		// The city wheel must be at item 1 before the county drag.
		assertEquals(1, ((WheelView) app.view("city")).getCurrentItem());
		app.drag("ccity", 0, -54 * app.top().getResources().getDisplayMetrics().density);
		app.click("tv_ok");
		assertEquals("河北省唐山市丰润区", app.text("et_diqu"));
		save("请填写详细街道地址！");
		app.type("et_address", "人民路1号");
		save("请填写邮编！");
		app.type("et_post", "063000");
		app.click("btn_save");
		assertEquals("保存成功！", app.text("dialog_msg"));
		// The saved address reaches the account, and the order bought afterwards carries the same
		// addsId.
		assertEquals("河北省唐山市丰润区", account.address.getString("postProvince"));
		assertEquals("张三", account.address.getString("postName"));
		app.back();
		app.back();
		assertTrue(app.text("tv_addAddress").startsWith("张三，"));
		// With an address saved, buy then OK completes the purchase at 83 coins.
		app.open("btn_buy", "btn_ok");
		assertEquals("您已成功购买保温杯 3号花费83淘币！", app.text("dialog_msg"));
		assertEquals(account.address.getString("addsId"), account.goodsOrders.get(0).getString("addsId"));
		app.back();
		// Editing the address again brings back every saved field, including the landline.
		app.click("tv_xiugaiAddress");
		assertEquals("人民路1号", app.text("et_address"));
		assertEquals("075512345678", app.text("et_phone"));
		assertEquals("河北省唐山市丰润区", app.text("et_diqu"));
	}
}
