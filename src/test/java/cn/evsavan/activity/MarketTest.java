package cn.evsavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.evsavan.app.AppSession;
import cn.evsavan.bean.UserAccount;
import cn.evsavan.free.R;
import cn.evsavan.launch.AppDriver;
import cn.evsavan.network.PhoneUtils;
import cn.evsavan.stub.Account;
import cn.evsavan.view.CustomViewPager;
import cn.evsavan.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {

	private AppDriver app;
	private Account account;

	/** A registered user with 500 coins who has seen the guides, at the home screen. */
	@Before
	public void loggedIn() throws Exception {
		account = AppDriver.startServer().accounts.create("137" + (10000000 + (int) (Math.random() * 89999999)));
		account.money = 500;
		AppSession.getInstance(RuntimeEnvironment.getApplication()).getSettings().putBoolean("guides_shown", true);
		UserAccount user = AppSession.getInstance(RuntimeEnvironment.getApplication()).getUser();
		user.saveLogin(RuntimeEnvironment.getApplication(), account.uid, account.password, account.number);
		user.setPhone(account.phone);
		user.setMoney("500");
		app = AppDriver.start();
	}

	private void open(Class<?> screen, String waresId) throws Exception {
		app.top().startActivity(new Intent(app.top(), screen).putExtra("waresId", waresId));
		app.settle();
	}

	private String text(String id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	/** Lets time pass until the condition holds (pictures come on threads of their own, rows rebind at the next frame). */
	private boolean waitFor(java.util.function.BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			app.later(50);
		}
		return condition.getAsBoolean();
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void marketShowsTheRatesAndPutsCoinsInAndTakesThemOut() throws Exception {
		open(TaoMarketActivity.class, null);
		assertEquals(36, ((RateChartView) app.view("rate_chart")).chart.points.size());
		assertEquals("淘币余额：500淘币", text("tv_money"));
		assertEquals("投入：0淘币", text("tv_putin"));
		assertFalse(app.view("btn_out").isEnabled());
		app.type("et_gold", "100");
		app.click("btn_enter");
		assertEquals("你已投入100淘币，最低一小时才能取出", toast());
		assertEquals(400, account.money);
		assertEquals("淘币余额：400淘币", text("tv_money"));
		assertEquals("投入：100淘币", text("tv_putin"));
		assertEquals(36, ((RateChartView) app.view("rate_chart")).chart.points.size());
		assertFalse(app.view("btn_out").isEnabled());
		account.marketSince -= 3600 * 1000L;
		app.back();
		open(TaoMarketActivity.class, null);
		assertTrue(app.view("btn_out").isEnabled());
		int worth = Integer.parseInt(text("tv_income").replaceAll("\\D", ""));
		app.click("btn_out");
		assertEquals("取出成功", toast());
		assertEquals(400 + worth, account.money);
		assertEquals("淘币余额：" + account.money + "淘币", text("tv_money"));
		assertEquals(0, account.marketPutIn);
	}

	@Test
	public void marketRefusesMissingCoinsAndSecondInvestments() throws Exception {
		open(TaoMarketActivity.class, null);
		app.click("btn_enter");
		assertEquals("请输入投入的淘币数", toast());
		app.type("et_gold", "501");
		app.click("btn_enter");
		assertTrue(text("dialog_msg").contains("余额不足"));
		app.click("btn_ok");
		assertTrue(app.top() instanceof RechargeActivity);
		app.back();
		account.marketPutIn = 50;
		account.marketRate = 1;
		app.type("et_gold", "100");
		app.click("btn_enter");
		assertEquals("您已有淘币在股市中，请先取出", toast());
		assertEquals(500, account.money);
	}

	/** The footer of the list, which loads the next page when tapped. */
	private void loadMore() throws Exception {
		TaoBazaarActivity bazaar = (TaoBazaarActivity) app.top();
		int page = bazaar.page;
		ShadowToast.reset();
		((View) app.view("xlistview_footer_content").getParent().getParent()).performClick();
		app.later(2000);
		waitFor(() -> bazaar.page > page || toast() != null);
	}

	@Test
	public void bazaarListsTheGoodsPageByPageWithPicturesAndOpensOne() throws Exception {
		open(TaoBazaarActivity.class, null);
		app.click("tv_shopRecord");
		assertEquals(View.VISIBLE, app.view("tv_tishi").getVisibility());
		app.back();
		ListView list = (ListView) app.view("lv_goods");
		assertEquals(10, ((TaoBazaarActivity) app.top()).goods.length());
		assertTrue(waitFor(() -> shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.iv_goods)).getDrawable()).getCreatedFromResId() == -1));
		loadMore();
		loadMore();
		assertEquals(23, ((TaoBazaarActivity) app.top()).goods.length());
		loadMore();
		assertEquals("没有更多的商品了！", toast());
		assertEquals(23, ((TaoBazaarActivity) app.top()).goods.length());
		app.tapItem("lv_goods", 1);
		assertTrue(app.top() instanceof GoodsDetailActivity);
		assertEquals("蓝牙耳机 2号", text("tv_goodsName"));
	}

	@Test
	public void goodsDetailShowsTheWaresPicturesAndBuysThem() throws Exception {
		open(GoodsDetailActivity.class, "1004");
		assertEquals("话费充值卡 4号", text("tv_goodsName"));
		assertEquals("504淘币", text("tv_youhuiPrice"));
		assertEquals("630淘币", text("tv_shijiPrice"));
		CustomViewPager pager = (CustomViewPager) app.view("viewPager");
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) app.view("viewGroup")).getChildCount());
		ImageView picture = (ImageView) ((View) ((GoodsDetailActivity) app.top()).pageViews.get(0)).findViewById(R.id.pic);
		assertTrue(waitFor(() -> picture.getDrawable() != null));
		app.click("btn_buy");
		assertTrue(text("dialog_msg").contains("余额不足"));
		app.back();
		account.money = 1000;
		AppSession.getInstance(app.top()).getUser().setMoney("1000");
		app.back();
		open(GoodsDetailActivity.class, "1004");
		app.click("btn_buy");
		assertEquals("您将购买话费充值卡 4号，花费504淘币！", text("dialog_msg"));
		app.click("btn_ok");
		assertEquals("您已成功购买话费充值卡 4号花费504淘币！", text("dialog_msg"));
		assertEquals(496, account.money);
		app.back();
		app.back();
		open(TaoBazaarActivity.class, null);
		app.click("tv_shopRecord");
		assertEquals(View.GONE, app.view("tv_tishi").getVisibility());
		ListView records = (ListView) app.view("lv_shop");
		assertEquals(1, records.getAdapter().getCount());
		assertEquals("话费充值卡 4号", ((TextView) records.getChildAt(0).findViewById(R.id.tv_goodsName)).getText().toString());
	}

	@Test
	public void physicalGoodsAreBoughtOnlyWithAnAddress() throws Exception {
		open(GoodsDetailActivity.class, "1003");
		app.click("btn_buy");
		assertEquals("请添加您的收货地址！", text("dialog_msg"));
		app.back();
		app.click("tv_addAddress");
		app.type("et_name", "张三");
		app.type("et_diqu", "广东省深圳市南山区");
		app.type("et_address", "人民路1号");
		app.type("et_post", "518000");
		app.click("btn_save");
		assertEquals("保存成功！", text("dialog_msg"));
		app.back();
		app.back();
		assertTrue(app.top() instanceof GoodsDetailActivity);
		assertTrue(text("tv_addAddress").startsWith("张三，"));
		app.click("btn_buy");
		app.click("btn_ok");
		assertEquals("您已成功购买保温杯 3号花费83淘币！", text("dialog_msg"));
		assertEquals(account.address.getString("addsId"), account.goodsOrders.get(0).getString("addsId"));
	}

	private void tapBelow(WheelView wheel) {
		for (int i = 0; i < wheel.getChildCount(); i++) {
			Object tag = wheel.getChildAt(i).getTag();
			if (tag != null && (Integer) tag == wheel.getCurrentItem() + 1) {
				wheel.getChildAt(i).performClick();
				return;
			}
		}
	}

	private void dragUpOneRow(WheelView wheel) throws Exception {
		float row = 36 * wheel.getResources().getDisplayMetrics().density;
		long now = SystemClock.uptimeMillis();
		wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 2 * row, 0));
		wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, row - 1, 0));
		wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, row - 1, 0));
		app.settle();
	}

	private void save(String expected) throws Exception {
		app.click("btn_save");
		assertEquals(expected, toast());
	}

	@Test
	public void addressFormPrefillsPicksTheAreaChecksAndSaves() throws Exception {
		open(UserAddressAct.class, null);
		assertEquals(account.phone, text("et_phone"));
		String area = PhoneUtils.getArea(account.phone);
		assertEquals(area == null ? "" : area, text("et_diqu"));
		app.type("et_phone", "");
		app.type("et_diqu", "");
		save("请输入收货人姓名！");
		app.type("et_name", "张三");
		save("请输入联系电话！");
		app.type("et_phone", "12345");
		save("电话号码格式不正确！");
		app.type("et_phone", "1234567");
		save("固定电话前，请添加区号！");
		app.type("et_phone", "075512345678");
		app.type("et_diqu", "");
		save("请选择所在地区！");
		app.click("et_diqu");
		WheelView provinces = (WheelView) app.popupView("country");
		tapBelow(provinces);
		tapBelow(provinces);
		tapBelow(provinces);
		assertEquals(1, ((WheelView) app.popupView("city")).getCurrentItem());
		dragUpOneRow((WheelView) app.popupView("ccity"));
		app.popupView("tv_ok").performClick();
		app.settle();
		assertEquals("河北省唐山市丰润区", text("et_diqu"));
		save("请填写详细街道地址！");
		app.type("et_address", "人民路1号");
		save("请填写邮编！");
		app.type("et_post", "063000");
		app.click("btn_save");
		assertEquals("保存成功！", text("dialog_msg"));
		assertEquals("河北省唐山市丰润区", account.address.getString("postProvince"));
		assertEquals("张三", account.address.getString("postName"));
		app.back();
		app.back();
		open(UserAddressAct.class, null);
		assertEquals("人民路1号", text("et_address"));
		assertEquals("075512345678", text("et_phone"));
		assertEquals("河北省唐山市丰润区", text("et_diqu"));
	}
}
