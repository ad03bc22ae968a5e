/*
 * Covers the three settings flows that involve the password: having the server text a forgotten
 * password, changing it, and rebinding the phone after a password check. Every test begins at the
 * settings screen reached from the home screen's more menu. Texts the server sent are read back
 * through app.server.lastSms, both to check their content and to obtain the verification code.
 */
package cn.evsavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.evsavan.app.AppSession;
import cn.evsavan.launch.AppDriver;
import cn.evsavan.stub.Account;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	private AppDriver app;
	private Account account;

	/** A registered user at the settings, opened from the home's more menu. */
	@Before
	public void atTheSettings() throws Exception {
		account = AppDriver.loggedIn();
		app = AppDriver.start();
		app.open("rlyt_more", "iv_setting");
	}

	@Test
	public void findPasswordChecksThePhoneAndTheServerTextsThePassword() throws Exception {
		// An empty phone and then a 4-digit one each show a toast before any request is made.
		app.open("tv_forgetpwd", "bt_getpwd");
		assertEquals("请输入注册的手机号码", ShadowToast.getTextOfLatestToast());
		app.type("et_registphone", "1234");
		app.click("bt_getpwd");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		app.type("et_registphone", account.phone);
		// Typing formats the number, so only the first group and its space are compared.
		assertEquals(account.phone.substring(0, 3) + " ", app.text("et_registphone").substring(0, 4));
		app.click("bt_getpwd");
		assertEquals("请求提交成功，请注意接收短信", ShadowToast.getTextOfLatestToast());
		// The text sent to that phone contains the account's current password.
		assertTrue(app.server.lastSms(account.phone).contains("登录密码：" + account.password + "。"));
	}

	@Test
	public void changePasswordChecksTheInputsAndTheOldPassword() throws Exception {
		// Inputs are checked in a fixed order: the new password's length, then whether both
		// entries match, then the old password on the server. A later check only shows once the
		// earlier ones pass, so wrong1 is only reported on the third click.
		app.click("tv_setpwd");
		app.type("et_old_pwd", "wrong1");
		app.type("et_new_pwd", "abc12");
		app.type("et_renew_pwd", "abc12");
		app.click("bt_setpwd");
		assertEquals("密码长度小于6位", ShadowToast.getTextOfLatestToast());
		app.type("et_new_pwd", "abc12#");
		// The field refuses '#', leaving "abc12".
		assertEquals("abc12", app.text("et_new_pwd"));
		app.type("et_new_pwd", "abc123");
		app.click("bt_setpwd");
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		app.type("et_renew_pwd", "abc123");
		app.click("bt_setpwd");
		assertEquals("原始密码错误", ShadowToast.getTextOfLatestToast());
		app.type("et_old_pwd", account.password);
		app.click("bt_setpwd");
		// Success updates the server account, the password kept in AppSession, and the toast, then
		// returns to settings.
		assertEquals("abc123", account.password);
		assertEquals("密码修改成功，请牢记新密码:abc123", ShadowToast.getTextOfLatestToast());
		assertEquals("abc123", AppSession.getInstance(RuntimeEnvironment.getApplication()).getUser().getPassword());
		assertTrue(app.top() instanceof SettingActivity);
	}

	@Test
	public void rebindChecksThePasswordThenBindsTheNewPhoneWithTheTextedCode() throws Exception {
		app.click("tv_rebind");
		app.type("et_old_pwd", "nope");
		// A wrong old password keeps the user here; the right one opens RebindActivity.
		app.click("bt_setpwd");
		assertEquals("原始密码错误", ShadowToast.getTextOfLatestToast());
		app.type("et_old_pwd", account.password);
		app.click("bt_setpwd");
		assertTrue(app.top() instanceof RebindActivity);
		app.type("et_newphone", "13600136000");
		app.click("bt_getverify");
		// Requesting a code disables its own button and enables the rebind button.
		assertTrue(!app.view("bt_getverify").isEnabled() && app.view("bt_rebind").isEnabled());
		// Takes the first six digits of the text sent to the new phone as the code.
		String code = app.server.lastSms("13600136000").replaceAll("\\D", "").substring(0, 6);
		// Types a code certain to differ from the real one: 111111 if the real code is 000000,
		// otherwise 000000.
		app.type("et_verify", "000000".equals(code) ? "111111" : "000000");
		app.click("bt_rebind");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		app.type("et_verify", code);
		app.click("bt_rebind");
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// Binding changes the phone in both the session user and the server account.
		assertEquals("13600136000", AppSession.getInstance(RuntimeEnvironment.getApplication()).getUser().getPhone());
		assertEquals("13600136000", account.phone);
	}
}
