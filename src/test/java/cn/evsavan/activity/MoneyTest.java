/*
 * Tests the phone recharge screen, card recharge, VIP purchase, outgoing-number display purchase,
 * minute-package exchange and the account summary against the Account record used by the app's
 * server requests. Each test sets the balance through start before launching. The account-screen
 * test also sets minutes and vipValid before start. order flattens a recorded payment order into
 * paytype/phone/money/paid so one string comparison checks it. slide drags the amount slider and
 * returns the text it settles on.
 */
package cn.evsavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.evsavan.free.R;
import cn.evsavan.launch.AppDriver;
import cn.evsavan.stub.Account;
import cn.evsavan.stub.MoneyMethods;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

	private AppDriver app;
	private Account account;

	@Before
	public void loggedIn() throws Exception {
		// No app starts here, so each test can set the balance first.
		account = AppDriver.loggedIn();
	}

	/** Starts the app with these coins on the server's account. */
	private void start(int money) throws Exception {
		account.money = money;
		app = AppDriver.start();
	}

	private String order(int i) throws Exception {
		JSONObject order = account.orders.get(i);
		// For example, an unpaid 100 yuan alipay order for 13800138000 gives
		// "31/13800138000/100/false".
		return order.get("paytype") + "/" + order.get("phone") + "/" + order.get("money") + "/" + order.get("paid");
	}

	/** Drags the slider by this part of its width and shows the amount it settled on. */
	private String slide(float part) throws Exception {
		// The drag distance is a fraction of the slider's width; negative values drag left.
		app.drag("sb_recharge", app.view("sb_recharge").getWidth() * part, 0);
		return app.text("tv_recharge_num");
	}

	@Test
	public void rechargeChecksThePhoneSnapsTheAmountAndPaymentsEndUnpaid() throws Exception {
		start(0);
		app.open("btn_recharge");
		String phone = account.phone;
		// The bound phone is prefilled in 3-4-4 groups, so 13800138000 shows as "138 0013 8000".
		assertEquals(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7), app.text("et_recharge_phone"));
		assertEquals("确定", app.text("bt_recharge_phone"));
		app.type("et_recharge_phone", "1380013");
		// Editing the field switches the button text from confirm to cancel.
		assertEquals("取消", app.text("bt_recharge_phone"));
		// A 7-digit number fails the format check when paying, which shows a toast and clears the
		// field.
		app.click("llyt_alipay");
		assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", app.text("et_recharge_phone"));
		app.type("et_recharge_phone", "13800138000");
		// Both results keep 10 coins per yuan: 300 coins for 30 yuan, 1000 for 100.
		assertEquals("充值300淘币，需支付30元", slide(-1));
		assertEquals("充值1000淘币，需支付100元", slide(-0.35f));
		app.click("llyt_alipay");
		// Each payment way records an unpaid 100 yuan order for the typed phone, and no dialog
		// stays open.
		assertEquals("31/13800138000/100/false", order(0));
		assertNull(app.dialog());
		app.click("llyt_union");
		assertEquals("219/13800138000/100/false", order(1));
		// Changing the server-side password makes the next payment answer with a re-login toast,
		// and no third order is recorded.
		account.password = "changed";
		app.click("llyt_alipay");
		assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(2, account.orders.size());
		app.click("llyt_yd");
		// llyt_yd leads to the screen titled with recharge_rewy.
		assertEquals(app.top().getString(R.string.recharge_rewy), app.text("tv_title"));
	}

	@Test
	public void cardRechargeGroupsTheDigitsRefusesEmptyFieldsAndSubmitsTheCard() throws Exception {
		start(0);
		app.open("btn_recharge", "llyt_lt");
		// An empty card number, an empty password and a 4-digit password each stop the submit with
		// their own toast.
		app.click("bt_card_submit");
		assertEquals("请输入充值卡卡号", ShadowToast.getTextOfLatestToast());
		app.type("et_cardno", "12345678901234567");
		// 17 digits are grouped in fours, with the last digit alone.
		assertEquals("1234 5678 9012 3456 7", app.text("et_cardno"));
		app.click("bt_card_submit");
		assertEquals("请输入充值卡密码", ShadowToast.getTextOfLatestToast());
		app.type("et_cardpwd", "1234");
		app.click("bt_card_submit");
		assertEquals("充值卡卡号或密码有误", ShadowToast.getTextOfLatestToast());
		// An 18-digit password is accepted; the screen stays on recharge, and a 50 yuan unpaid
		// order with paytype 213 is recorded for the bound phone.
		app.type("et_cardpwd", "123456789012345678");
		app.click("bt_card_submit");
		assertEquals("正在提交充值信息，请稍后查询账户详情。", ShadowToast.getTextOfLatestToast());
		assertTrue(app.top() instanceof RechargeActivity);
		assertEquals("213/" + account.phone + "/50/false", order(0));
	}

	@Test
	public void vipShowsThePriceBuysAfterTheConfirmAndAShortageOffersRecharge() throws Exception {
		start(500);
		app.open("iv_add", "llyt_vip");
		// 500 coins cover the 480 price; after confirming, 500 − 480 leaves 20, and the button
		// turns to renewal.
		assertEquals("立即开通（480淘币）", app.text("bt_buyvip"));
		assertEquals("您还不是VIP会员", app.text("tv_vip_validaty"));
		app.click("bt_buyvip");
		assertEquals("开通VIP会员需要480.00淘币，确定开通吗？", app.text("dialog_msg"));
		app.click("btn_ok");
		assertEquals(20, account.money);
		assertEquals("VIP有效期至：" + account.vipValid, app.text("tv_vip_validaty"));
		assertEquals("立即续费（480淘币）", app.text("bt_buyvip"));
		app.back();
		// Renewing with 20 coins is 460 short (480 − 20), and the dialog's OK opens recharge.
		app.open("iv_add", "llyt_vip", "bt_buyvip", "btn_ok");
		assertEquals("续费VIP会员，还差460.0淘币。亲，先充值淘币吧~", app.text("dialog_msg"));
		app.click("btn_ok");
		assertTrue(app.top() instanceof RechargeActivity);
	}

	@Test
	public void displayShowsThePriceBuysSwitchesRenewAndAShortageOffersRecharge() throws Exception {
		start(100);
		app.open("button1", "iv_display_call");
		// 100 coins minus the 80 fee leaves 20, shown in the toast; the validity then appears, and
		// buying turns into renewal.
		assertEquals("开通费用：80淘币", app.text("tv_buynum"));
		assertEquals("立即开通", app.text("bt_buy_display"));
		assertEquals(View.INVISIBLE, app.view("tv_validaty").getVisibility());
		app.click("bt_buy_display");
		assertEquals("您的淘币余额：20", ShadowToast.getTextOfLatestToast());
		assertEquals("有效期至：" + account.displayValid, app.text("tv_validaty"));
		assertTrue(app.view("tv_validaty").isShown());
		assertEquals("立即续费", app.text("bt_buy_display"));
		// Ticking auto-renew sets displayAutoRenew on the account.
		app.click("cb_renew");
		assertEquals("自动续费已开启", ShadowToast.getTextOfLatestToast());
		assertTrue(account.displayAutoRenew);
		// Buying again with 20 coins is 60 short of the 80 fee.
		app.click("bt_buy_display");
		assertTrue(app.text("dialog_msg").contains("还差60.0淘币"));
		app.click("btn_ok");
		assertTrue(app.top() instanceof RechargeActivity);
	}

	@Test
	public void exchangeListsThePackagesAgainFromTheCacheBuysAfterTheConfirmAndAShortageOffersRecharge() throws Exception {
		start(1000);
		// a package named without a comma part goes into the dialog whole
		MoneyMethods.GOODS[2][1] = "50分钟通话";
		app.open("iv_huafei");
		// The package name gets its comma part before the second visit, whose list and dialog
		// still show 50分钟通话.
		MoneyMethods.GOODS[2][1] = "50分钟通话,30天内有效";
		app.back();
		app.open("iv_huafei");
		assertEquals(account.number + "，您的淘币余额：1000.0", app.text("tv_balance"));
		ViewGroup list = (ViewGroup) app.view("llyt_content");
		// Three packages are listed, the first with its time-gift icon shown.
		assertEquals(3, list.getChildCount());
		assertEquals("50分钟通话", app.text("tv_name_meal"));
		assertTrue(list.getChildAt(0).findViewById(R.id.iv_time_gift).isShown());
		app.click("bt_buy");
		assertEquals("兑换50分钟通话，需要150淘币", app.text("dialog_msg"));
		// 1000 − 150 leaves 850, and the account gains 50 minutes.
		app.click("btn_ok");
		assertEquals("恭喜您，成功购买50分钟通话", ShadowToast.getTextOfLatestToast());
		assertEquals(850, account.money);
		assertEquals(50, account.minutes);
		// The #3 suffix picks one of several buttons sharing the id; that 1000-minute package is
		// 1800 short of the 850 left, so it costs 2650.
		app.open("bt_buy#3", "btn_ok");
		assertTrue(app.text("dialog_msg").contains("1000分钟套餐，还差1800.0淘币"));
		app.click("btn_ok");
		assertTrue(app.top() instanceof RechargeActivity);
	}

	@Test
	public void accountScreenShowsTheServersFigures() throws Exception {
		// Set before start so the account screen has them when it opens.
		account.minutes = 45;
		account.vipValid = "2030-01-31";
		start(300);
		app.open("iv_add", "llyt_account");
		assertEquals("淘号：" + account.number, app.text("tv_account"));
		assertEquals("绑定手机：" + account.phone, app.text("tv_phone"));
		assertEquals("淘币余额：300", app.text("tv_balance"));
		assertEquals("剩余通话：45分钟", app.text("tv_minute"));
		assertEquals("VIP有效期至：2030-01-31", app.text("tv_vip_validaty"));
		// The display service was never bought, so its label says it is not open.
		assertEquals("您还未开通去电显号服务", app.text("tv_validaty"));
	}
}
