package cn.evsavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.evsavan.app.AppSession;
import cn.evsavan.bean.UserAccount;
import cn.evsavan.launch.AppDriver;
import cn.evsavan.stub.Account;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

	private AppDriver app;
	private Account account;

	/** A registered user who has seen the guides, at the home screen. */
	@Before
	public void loggedIn() throws Exception {
		account = AppDriver.startServer().accounts.create("137" + (10000000 + (int) (Math.random() * 89999999)));
		AppSession.getInstance(RuntimeEnvironment.getApplication()).getSettings().putBoolean("guides_shown", true);
		user().saveLogin(RuntimeEnvironment.getApplication(), account.uid, account.password, account.number);
		user().setPhone(account.phone);
		app = AppDriver.start();
	}

	private static UserAccount user() {
		return AppSession.getInstance(RuntimeEnvironment.getApplication()).getUser();
	}

	private void open(Class<?> screen) throws Exception {
		app.top().startActivity(new Intent(app.top(), screen));
		app.settle();
	}

	private String text(String id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	private String lastReport(Class<?> screen) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(screen.getSimpleName());
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	/** The server grants coins; the background service's part: the server's figures into the session, then its broadcast. */
	private void serverGrants(int money) throws Exception {
		account.money = money;
		user().setMoney(String.valueOf(account.money));
		user().setLeftTime(String.valueOf(account.minutes));
		user().setVipValid(account.vipValid);
		user().setDisplayValid(account.displayValid);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action_balance_update"));
		app.settle();
	}

	/** The dialog's OK (or 充值) button. */
	private void ok() throws Exception {
		assertTrue(app.click("btn_ok"));
	}

	@Test
	public void rechargeChecksThePhoneSnapsTheAmountAndAlipayEndsUnpaid() throws Exception {
		open(RechargeActivity.class);
		String phone = account.phone;
		assertEquals(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7), text("et_recharge_phone"));
		assertEquals("确定", text("bt_recharge_phone"));
		app.type("et_recharge_phone", "1380013");
		assertEquals("取消", text("bt_recharge_phone"));
		app.click("llyt_alipay");
		assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", text("et_recharge_phone"));
		app.type("et_recharge_phone", "13800138000");
		SeekBar slider = (SeekBar) app.view("sb_recharge");
		slider.setProgress(620);
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		assertEquals(1000, slider.getProgress());
		assertEquals("充值1000淘币，需支付100元", text("tv_recharge_num"));
		int money = account.money;
		app.click("llyt_alipay");
		JSONObject order = account.orders.get(0);
		assertEquals("31/13800138000/100/false", order.get("paytype") + "/" + order.get("phone") + "/" + order.get("money") + "/" + order.get("paid"));
		assertTrue(lastReport(RechargeActivity.class).endsWith("-> 6001"));
		assertNull(app.dialog());
		assertEquals(money, account.money);
		app.click("llyt_yd");
		assertTrue(app.top() instanceof RechargeCardActivity);
		assertEquals(app.top().getString(cn.evsavan.free.R.string.recharge_rewy), text("tv_title"));
	}

	@Test
	public void cardRechargeGroupsTheDigitsRefusesEmptyFieldsAndSubmitsTheCard() throws Exception {
		open(RechargeActivity.class);
		app.click("llyt_lt");
		app.click("bt_card_submit");
		assertEquals("请输入充值卡卡号", ShadowToast.getTextOfLatestToast());
		app.type("et_cardno", "12345678901234567");
		assertEquals("1234 5678 9012 3456 7", text("et_cardno"));
		app.click("bt_card_submit");
		assertEquals("请输入充值卡密码", ShadowToast.getTextOfLatestToast());
		app.type("et_cardpwd", "1234");
		app.click("bt_card_submit");
		assertEquals("充值卡卡号或密码有误", ShadowToast.getTextOfLatestToast());
		app.type("et_cardpwd", "123456789012345678");
		app.click("bt_card_submit");
		assertEquals("正在提交充值信息，请稍后查询账户详情。", ShadowToast.getTextOfLatestToast());
		assertTrue(app.top() instanceof RechargeActivity);
		JSONObject order = account.orders.get(0);
		assertEquals("213/" + account.phone + "/50/false", order.get("paytype") + "/" + order.get("phone") + "/" + order.get("money") + "/" + order.get("paid"));
		assertEquals(0, account.money);
	}

	@Test
	public void vipShowsThePriceBuysAfterTheConfirmAndAShortageOffersRecharge() throws Exception {
		serverGrants(500);
		open(VipActivity.class);
		assertEquals("立即开通（480淘币）", text("bt_buyvip"));
		assertEquals("您还不是VIP会员", text("tv_vip_validaty"));
		app.click("bt_buyvip");
		assertEquals("开通VIP会员需要480.00淘币，确定开通吗？", ((TextView) app.view("dialog_msg")).getText().toString());
		ok();
		assertEquals(20, account.money);
		assertEquals("VIP有效期至：" + account.vipValid, text("tv_vip_validaty"));
		assertEquals("立即续费（480淘币）", text("bt_buyvip"));
		serverGrants(20);
		app.click("bt_buyvip");
		ok();
		assertEquals("续费VIP会员，还差460.0淘币。亲，先充值淘币吧~", ((TextView) app.view("dialog_msg")).getText().toString());
		ok();
		assertTrue(app.top() instanceof RechargeActivity);
	}

	@Test
	public void displayShowsThePriceBuysSwitchesRenewAndAShortageOffersRecharge() throws Exception {
		serverGrants(100);
		open(DisplayCallActivity.class);
		assertEquals("开通费用：80淘币", text("tv_buynum"));
		assertEquals("立即开通", text("bt_buy_display"));
		assertEquals(android.view.View.INVISIBLE, app.view("tv_validaty").getVisibility());
		app.click("bt_buy_display");
		assertEquals("您的淘币余额：20", ShadowToast.getTextOfLatestToast());
		assertEquals("action_balance_update", app.serviceIntents.get(app.serviceIntents.size() - 1).getAction());
		serverGrants(20);
		assertEquals("有效期至：" + account.displayValid, text("tv_validaty"));
		assertTrue(app.view("tv_validaty").isShown());
		assertEquals("立即续费", text("bt_buy_display"));
		app.click("cb_renew");
		assertEquals("自动续费已开启", ShadowToast.getTextOfLatestToast());
		assertTrue(account.displayAutoRenew && AppSession.getInstance(RuntimeEnvironment.getApplication()).getSettings().isAutoRenew());
		app.click("bt_buy_display");
		assertTrue(((TextView) app.view("dialog_msg")).getText().toString().contains("还差60.0淘币"));
		ok();
		assertTrue(app.top() instanceof RechargeActivity);
	}

	@Test
	public void exchangeListsThePackagesBuysAfterTheConfirmAndAShortageOffersRecharge() throws Exception {
		serverGrants(1000);
		open(ExchangeActivity.class);
		assertEquals(account.number + "，您的淘币余额：1000.0", text("tv_balance"));
		android.view.ViewGroup list = (android.view.ViewGroup) app.view("llyt_content");
		assertEquals(3, list.getChildCount());
		android.view.View first = list.getChildAt(0);
		assertEquals("50分钟通话,30天内有效", ((TextView) first.findViewById(cn.evsavan.free.R.id.tv_name_meal)).getText().toString());
		assertTrue(first.findViewById(cn.evsavan.free.R.id.iv_time_gift).isShown());
		first.findViewById(cn.evsavan.free.R.id.bt_buy).performClick();
		assertEquals("兑换50分钟通话，需要150淘币", ((TextView) app.view("dialog_msg")).getText().toString());
		ok();
		assertEquals("恭喜您，成功购买50分钟通话", ShadowToast.getTextOfLatestToast());
		assertEquals(850, account.money);
		assertEquals(50, account.minutes);
		list.getChildAt(2).findViewById(cn.evsavan.free.R.id.bt_buy).performClick();
		ok();
		assertTrue(((TextView) app.view("dialog_msg")).getText().toString().contains("1000分钟套餐，还差1800.0淘币"));
		ok();
		assertTrue(app.top() instanceof RechargeActivity);
	}

	@Test
	public void accountScreenShowsTheSessionFigures() throws Exception {
		account.minutes = 45;
		account.vipValid = "2030-01-31";
		serverGrants(300);
		open(AccountActivity.class);
		assertEquals("淘号：" + account.number, text("tv_account"));
		assertEquals("绑定手机：" + account.phone, text("tv_phone"));
		assertEquals("淘币余额：300", text("tv_balance"));
		assertEquals("剩余通话：45分钟", text("tv_minute"));
		assertEquals("VIP有效期至：2030-01-31", text("tv_vip_validaty"));
		assertEquals("您还未开通去电显号服务", text("tv_validaty"));
	}

	@Test
	public void sliderKeepsTheMinimumAndExactPresetsUnionPayEndsUnpaidAndARefusedOrderIsShown() throws Exception {
		open(RechargeActivity.class);
		SeekBar slider = (SeekBar) app.view("sb_recharge");
		slider.setProgress(100);
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		assertEquals("充值300淘币，需支付30元", text("tv_recharge_num"));
		slider.setProgress(2000);
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		assertEquals("充值2000淘币，需支付200元", text("tv_recharge_num"));
		app.click("llyt_union");
		JSONObject order = account.orders.get(0);
		assertEquals("219/200/false", order.get("paytype") + "/" + order.get("money") + "/" + order.get("paid"));
		assertTrue(lastReport(RechargeActivity.class).endsWith("-> cancel"));
		user().setPassword("wrong");
		app.click("llyt_alipay");
		assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(lastReport(RechargeActivity.class).endsWith("-> 1"));
		assertEquals(1, account.orders.size());
		assertEquals(0, account.money);
	}

	@Test
	public void exchangeListIsKeptFromTheCacheWhenTheServerHasNothingNew() throws Exception {
		open(ExchangeActivity.class);
		app.back();
		open(ExchangeActivity.class);
		assertEquals(3, ((android.view.ViewGroup) app.view("llyt_content")).getChildCount());
	}
}
