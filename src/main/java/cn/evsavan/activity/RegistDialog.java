/*
 * Registers a new user from a dialog-styled screen, then logs in with the account and password
 * that arrive by SMS. onCreate reads the device's own line number, and if no valid mobile number
 * results, it shows a text field for manual entry. startRegist submits a number through a protocol
 * task when the network is up. registerSmsListeners watches both the SMS broadcast and the SMS
 * content provider and arms a 30-second timeout on the shared handler. handleSms parses the
 * credentials and starts the login, and onDestroy undoes the registrations.
 */
package cn.evsavan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.evsavan.free.R;
import cn.evsavan.network.NetworkUtils;
import cn.evsavan.network.PhoneUtils;
import cn.evsavan.view.MessageDialog;

import com.request.task.ProtocolTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistDialog extends BaseActivity {

	EditText phoneInput;
	String phoneNumber;
	View dialogContent;
	
	/**
	 * handleSms compares state against these values and drops every message once state is above
	 * stateRegistering.
	 */
	private final int stateIdle = 0; // 空闲
	private final int stateRegistering = 1; // 注册中
	private final int stateLoggingIn = 2; // 登录中
	int state = stateIdle;
	String registMode = "non";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_new_user);
		
		dialogContent = findViewById(R.id.dialog_content);
		TextView dialogMsg = (TextView) findViewById(R.id.dialog_msg);
		dialogMsg.setText(Html.fromHtml(getResources().getString(R.string.regist_msg)));
		
		phoneInput = (EditText) findViewById(R.id.et_regist);
		
		TelephonyManager tm = (TelephonyManager) TaoPhoneApplication.instance.getSystemService(Context.TELEPHONY_SERVICE);
		// A null result from getValidMobile is what switches the dialog to manual entry below.
		String sender = PhoneUtils.formatNumber(tm.getLine1Number());
		phoneNumber = PhoneUtils.getValidMobile(sender);
		// 取不到本机号码时改为手动输入
		if (phoneNumber == null) {
			dialogMsg.setMinHeight(50);
			phoneInput.setVisibility(View.VISIBLE);
			phoneInput.addTextChangedListener(phoneWatcher);
		}
		
		findViewById(R.id.bt_regist).setOnClickListener(new RegistClickListener(this));
	}
	
	/**
	 * 手机号输入监听
	 */
	TextWatcher phoneWatcher = new PhoneInputWatcher(this);
	
	/**
	 * 处理短信的 Handler
	 */
	Handler handler = new RegistHandler(this);
	
	@Override
	public void onBackPressed() {
		// Back is overridden, so the default finish of this screen does not run;
		// finishOtherActivities is called with an empty class array instead.
		finishOtherActivities(new Class[0]);
	}
	
	/**
	 * 显示注册成功的账号和密码
	 */
	static void showRegistSuccess(RegistDialog dialog, String account, String password) {
		// The dialog cannot be cancelled, so its single OK button is the way out; that button's
		// listener receives the account and password, and the registration content is hidden
		// behind it.
		MessageDialog messageDialog = new MessageDialog(dialog);
		messageDialog.setTitleText("恭喜，注册成功");
		messageDialog.setMessage("您的账号：" + account + "\n您的密码：" + password);
		messageDialog.setCancelable(false);
		messageDialog.setButtons(new int[] { R.string.comm_ok });
		messageDialog.setListener(new RegistSuccessListener(dialog, account, password));
		messageDialog.show();
		dialog.dialogContent.setVisibility(View.GONE);
	}
	
	/**
	 * 有网络时提交注册
	 */
	static void startRegist(RegistDialog dialog, String number) {
		// Without a network only the error is shown and no task starts.
		if (!NetworkUtils.isNetworkAvailable()) {
			dialog.showNetError(false);
		} else {
			dialog.showProgress("", "正在注册...", true, false);
			new ProtocolTask(dialog, new RegistProtocol(dialog, number)).start();
		}
	}
	
	/** 
	 * 注册短信监听 
	 */  
	protected final void registerSmsListeners() {  
		// The flag is set first so onDestroy knows to unregister the receiver; the observer is
		// unregistered based on its own non-null field.
		receiverRegistered = true;
		IntentFilter smsIntentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");  
		// Maximum priority asks the system to deliver this ordered broadcast to this receiver
		// before lower-priority receivers.
		smsIntentFilter.setPriority(Integer.MAX_VALUE);  
		registerReceiver(smsReceiver, smsIntentFilter);  
		smsObserver = new SmsContentObserver(this, handler);  
		// The observer watches the SMS provider and its descendants (the true argument), feeding
		// the same handler as a second source alongside the broadcast.
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);  
		// 30 秒超时
		handler.postDelayed(timeoutTask, 30000L);
	}  
	
	private BroadcastReceiver smsReceiver = new SmsReceiver(this);  
	
	private boolean receiverRegistered;
	private SmsContentObserver smsObserver;
	
	/**
	 * 从短信中取出账号和密码并自动登录
	 */
	protected final synchronized void handleSms(String sms) {
		if (state > stateRegistering) {
			return;
		}
		// Null or very short messages are dropped before any regex work.
		if ((sms == null) || (sms.length() < 10)) {
			return;
		}
		// The account is the run of digits between "淘号：" and the next full-width comma; without a
		// match nothing else is parsed.
		Pattern phonePat = Pattern.compile("淘号：(\\d+)，");
		Matcher matcher = phonePat.matcher(sms);
		if (!matcher.find()) {
			return;
		}
		String phone = matcher.group(1);
		// The password is the shortest text between "登录密码：" and the first full-width period, e.g.
		// "登录密码：ab12。" yields "ab12"; if it is absent the method returns with state unchanged.
		Pattern pwdPat = Pattern.compile("登录密码：(.+?)。");
		Matcher pwdMatcher = pwdPat.matcher(sms);
		if (pwdMatcher.find()) {
			String pwd = pwdMatcher.group(1);
			// The receiver and the observer may both see this SMS: only the first starts a login.
			state = stateLoggingIn;
			
			// The registering progress dialog is replaced by a logging-in one before the login
			// task starts.
			dismissProgress();
			showProgress("", "正在登录...", true, false);
			ProtocolTask autoLogin = new ProtocolTask(this, new AutoLoginProtocol(this, phone, pwd));
			autoLogin.start();
			// 停掉handler超时任务
			handler.removeCallbacks(timeoutTask);
		}
	}
	
	Runnable timeoutTask = new RegistTimeoutTask(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws for a receiver that was never registered, hence the flag
		// check.
		if (receiverRegistered) {
			unregisterReceiver(smsReceiver);
		}
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		// 停掉handler超时任务
		handler.removeCallbacks(timeoutTask);
	}
}
