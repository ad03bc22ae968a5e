/*
 * Moves the user's answering number to a new phone through a verification code. onCreate shows the
 * current phone from the session, wires the two buttons and a watcher on the new-phone field, and
 * prepares a handler plus a countdown runnable. Requesting a code starts SmsBindTask after its
 * checks, and submitting a six-character code starts VerifyCodeBindTask. onDestroy clears the
 * pending countdown.
 */
package cn.evsavan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.evsavan.app.AppSession;
import cn.evsavan.network.NetworkUtils;
import cn.evsavan.network.PhoneUtils;
import cn.evsavan.free.R;

public class RebindActivity extends BaseActivity
{
  Button getVerifyButton;
  Handler countdownHandler;
  Runnable countdownTask;
  EditText phoneInput;
  String phone;
  Button rebindButton;
  String status;
  TextWatcher phoneWatcher;
  EditText verifyInput;
  /**
   * Counter starting at 60; it is not changed in this class.
   */
  int countdown;

  public RebindActivity()
  {
    this.status = "non";
    this.phoneWatcher = new RebindPhoneWatcher(this);
    this.countdown = 60;
  }

  public void onClick(View view)
  {
    switch (view.getId()) {
    default:
      break;
    case R.id.iv_title_left:
      finish();
      break;
    case R.id.bt_rebind:
      // Any length other than exactly six is rejected before the network is checked.
      if (this.verifyInput.length() != 6) {
        showToast("请输入六位验证码");
      } else if (!NetworkUtils.isNetworkAvailable()) {
        showNetError(false);
      } else {
        startRecord("rebind", "normal");
        new VerifyCodeBindTask(this).execute();
      }
      break;
    case R.id.bt_getverify:
      if (this.phoneInput.length() == 0) {
        showToast("请输入新的接听手机号");
        break;
      }

      String mobile = PhoneUtils.getValidMobile(this.phone);
      if (mobile == null) {
        showToast("请输入正确的手机号码");
      } else if (!NetworkUtils.isNetworkAvailable()) {
        showNetError(false);
      } else {
        new SmsBindTask(this).execute();
      }
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_rebind);
    setTitleBar(this, R.string.rebind_title);

    TextView originalPhoneText = (TextView)findViewById(R.id.tv_originalphone);
    this.phoneInput = ((EditText)findViewById(R.id.et_newphone));
    this.verifyInput = ((EditText)findViewById(R.id.et_verify));
    this.getVerifyButton = ((Button)findViewById(R.id.bt_getverify));
    this.rebindButton = ((Button)findViewById(R.id.bt_rebind));

    String originalPhone = AppSession.getInstance(this).getUser().getPhone();
    String format = getResources().getString(R.string.rebind_originalphone);
    // The resource string is a format that takes the original phone, and the result is parsed as
    // HTML for styled text.
    originalPhoneText.setText(Html.fromHtml(String.format(format, originalPhone)));

    this.phoneInput.addTextChangedListener(this.phoneWatcher);

    this.getVerifyButton.setOnClickListener(this);
    this.rebindButton.setOnClickListener(this);

    this.countdownHandler = new Handler();

    this.countdownTask = new RebindCountdownTask(this);
  }

  protected void onDestroy()
  {
    // Removes queued countdown runs so none fire after the activity is destroyed; this is done
    // before super.onDestroy.
    this.countdownHandler.removeCallbacks(this.countdownTask);

    super.onDestroy();
  }
}
