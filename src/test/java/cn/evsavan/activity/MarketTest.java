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
}
