/*
 * Collects a registered phone number and submits a password-recovery request. A text watcher built
 * around this activity is attached to the phone field in onCreate. The get-password button runs
 * its checks in order and starts the background request only when all pass.
 */
package cn.evsavan.activity;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.evsavan.network.NetworkUtils;
import cn.evsavan.network.PhoneUtils;
import cn.evsavan.free.R;

public class PasswordFindActivity extends BaseActivity
{
  EditText phoneInput;
  TextWatcher phoneWatcher;
  String phone;
  String status;

  public PasswordFindActivity()
  {
    this.phoneWatcher = new PasswordFindPhoneWatcher(this);

    this.status = "non";
  }

  public void onClick(View view)
  {
    switch (view.getId()) {
    default:
      break;
    case R.id.iv_title_left:
      finish();
      break;
    case R.id.bt_getpwd:
      // The emptiness test reads the EditText, while the format test below reads the phone field,
      // which this class does not assign after construction.
      if (this.phoneInput.length() == 0) {
        showToast("请输入注册的手机号码");
        break;
      }

      String mobile = PhoneUtils.getValidMobile(this.phone);
      if (mobile == null) {
        showToast("请输入正确的手机号码");
        break;
      }

      if (!NetworkUtils.isNetworkAvailable()) {
        showNetError(false);
        break;
      }

      // Records the action, shows a progress dialog, then hands the request to TaskRunner with a
      // callback bound to this activity.
      startRecord("password", "find");
      
      showProgress("", "正在提交请求...", true, false);
      new com.async.task.TaskRunner(this, new PasswordFindCallback(this)).start();
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_findpwd);

    setTitleBar(this, R.string.set_forgetpwd);

    this.phoneInput = (EditText) findViewById(R.id.et_registphone);
    this.phoneInput.addTextChangedListener(this.phoneWatcher);

    findViewById(R.id.bt_getpwd).setOnClickListener(this);
  }
}
