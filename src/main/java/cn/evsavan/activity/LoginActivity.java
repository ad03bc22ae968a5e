/*
 * Login screen: onCreate prefills the account field with the device line number. On a login click,
 * onClick checks both fields and the network, shows a progress dialog and runs LoginCallback on a
 * TaskRunner with the entered account and password. While the session user still requires login,
 * pressing back or the title's left button also closes the other activities.
 */
package cn.evsavan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import cn.evsavan.app.AppSession;
import cn.evsavan.network.NetworkUtils;
import cn.evsavan.free.R;

import com.async.task.TaskRunner;

public class LoginActivity extends BaseActivity {

	/**
	 * Read from the "isLoginOut" extra, default false; it chooses the title text.
	 */
	boolean loginOut;

	private EditText accountInput;

	private EditText passwordInput;

	@Override
	public void onBackPressed() {
		if (AppSession.getInstance(this).getUser().isLoginRequired()) {
			finishOtherActivities();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			if (AppSession.getInstance(this).getUser().isLoginRequired()) {
				finishOtherActivities();
			}
			break;

		case R.id.bt_forgetpwd:
			Intent intent = new Intent(this, PasswordFindActivity.class);
			startActivity(intent);
			break;

		case R.id.bt_login:
			// The account is checked before the password, and the first empty field stops the
			// click with a toast.
			if (accountInput.length() == 0) {
				showToast("请输入登录账号");
				return;
			}
			if (passwordInput.length() == 0) {
				showToast("请输入登录密码");
				passwordInput.requestFocus();
				return;
			}

			if (!NetworkUtils.isNetworkAvailable()) {
				showNetError(false);
				break;
			}

			String accountString = accountInput.getText().toString();
			String pwdString = passwordInput.getText().toString();

			showProgress("", "正在登录...", true, false);
			new TaskRunner(this, new LoginCallback(this,
					accountString, pwdString)).start();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		loginOut = getIntent().getBooleanExtra("isLoginOut", false);

		// 设置标题
		setTitleBar(this, loginOut ? R.string.login_title
				: R.string.login_login);

		accountInput = (EditText) findViewById(R.id.et_account);
		passwordInput = (EditText) findViewById(R.id.et_pwd);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String loginId = telephonyManager.getLine1Number();
		// Numbers that are null or shorter than 11 characters are dropped, leaving the field
		// empty. Otherwise "+86" is removed, so a 14-character "+86"-prefixed number becomes 11
		// digits.
		if (loginId == null || loginId.length() < 11) {
			loginId = null;
		} else {
			loginId = loginId.replace("+86", "");
		}

		// 显示本机号码
		accountInput.setText(loginId);
		// 设置监听器
		findViewById(R.id.bt_forgetpwd).setOnClickListener(this);
		findViewById(R.id.bt_login).setOnClickListener(this);
	}
}
