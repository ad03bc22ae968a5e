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
}
