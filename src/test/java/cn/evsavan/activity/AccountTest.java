/*
 * Robolectric end-to-end tests of account entry, driven through AppDriver against its stub server.
 * They cover registration by SMS, password login with checks on what is saved, and leaving the
 * forced login screen. Each test reads the stored UserAccount from AppSession to see what the app
 * kept.
 */
package cn.evsavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.evsavan.app.AppSession;
import cn.evsavan.bean.UserAccount;
import cn.evsavan.launch.AppDriver;
import cn.evsavan.stub.Account;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private static UserAccount savedAccount() {
		return AppSession.getInstance(RuntimeEnvironment.getApplication()).getUser();
	}

	/** A user this device knows by the uid alone (no password saved): the app asks for a login. */
	private static void loginRequired(String uid) {
		// Marks the guides as seen so the app starts past them; the first test, which does not do
		// this, has to click through them.
		AppSession.getInstance(RuntimeEnvironment.getApplication()).getSettings().putBoolean("guides_shown", true);
		// commit writes synchronously, so the uid is stored before the app starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("account", 0).edit().putString("uid", uid).commit();
	}

	@Test
	public void registerTypedNumberLogsInWithTheSmsAndOpensHome() throws Exception {
		AppDriver app = AppDriver.start();
		app.click("btn_user_guides_end");
		app.click("bt_regist");
		// Registering with an empty field is refused with a toast.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		app.type("et_regist", "13800138000");
		// The typed digits come back grouped 3-4-4.
		assertEquals("138 0013 8000", app.text("et_regist"));
		app.click("bt_regist");
		// The stub server's last SMS to the number is delivered as if it had been received.
		String sms = app.server.lastSms("13800138000");
		app.receiveSms("10690000", sms);
		// the same SMS seen again (the SMS store's observer) starts no second login
		app.receiveSms("10690000", sms);
		// Only one dialog opened across both deliveries.
		assertEquals(1, app.dialogs().size());
		Account account = app.server.accounts.byId("13800138000");
		// The saved uid and password are the ones the server created for the number.
		assertEquals(account.uid, savedAccount().getUserId());
		assertEquals(account.password, savedAccount().getPassword());
		assertTrue(app.click("btn_ok"));
		assertTrue(app.top() instanceof TaoPhoneHome);
	}

	@Test
	public void loginRefusesWrongPasswordThenSavesTheLoginAndPointsToThePasswordSetting() throws Exception {
		Account account = AppDriver.startServer().accounts.create("13900139000");
		loginRequired(account.uid);
		AppDriver app = AppDriver.start();
		assertTrue(app.top() instanceof LoginActivity);
		app.click("bt_login");
		assertEquals("请输入登录账号", ShadowToast.getTextOfLatestToast());
		app.type("et_account", account.number);
		app.type("et_pwd", "000");
		app.click("bt_login");
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login stores no password.
		assertNull(savedAccount().getPassword());
		app.type("et_pwd", account.password);
		app.click("bt_login");
		assertTrue(app.top() instanceof TaoPhoneHome);
		assertEquals(account.number, savedAccount().getAccount());
		app.open("rlyt_more", "iv_setting");
		// The password setting stays selected until it is opened once; coming back from it clears
		// the mark.
		assertTrue(app.view("tv_setpwd").isSelected());
		app.click("tv_setpwd");
		app.back();
		assertFalse(app.view("tv_setpwd").isSelected());
	}

	@Test
	public void backWhileLoginIsRequiredClosesTheApp() throws Exception {
		loginRequired("1");
		AppDriver app = AppDriver.start();
		assertTrue(app.top() instanceof LoginActivity);
		app.back();
		// No top activity remains: back closed the app.
		assertNull(app.top());
	}
}
