/*
 * Changes the user's password after checking three fields, or opens the recovery screen. onCreate
 * binds the old, new and repeat inputs and attaches a watcher to the new-password field. The set
 * button checks the fields in a fixed order and starts ChangePasswordTask only when all pass.
 */
package cn.evsavan.activity;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.network.NetworkUtils;
import cn.evsavan.free.R;

public class PasswordSetActivity extends BaseActivity
{
  private EditText oldPwdInput;
  EditText newPwdInput;
  private EditText rePwdInput;
  TextWatcher newPwdWatcher;

  public PasswordSetActivity()
  {
    this.newPwdWatcher = new PasswordSpecialCharWatcher(this);
  }

  public void onClick(View view)
  {
    switch (view.getId()) {
    default:
    	break;
    case R.id.iv_title_left:
      finish();
      break;
    case R.id.bt_findpwd:
      ActivityNavigator.startActivity(this, PasswordFindActivity.class);
      break;
    case R.id.bt_setpwd:
      String oldPassword = this.oldPwdInput.getText().toString();
      String retypedPassword = this.rePwdInput.getText().toString();
      // The first failing check shows a toast and stops. From the new-password checks on, it also
      // moves focus to the field at fault, so each tap shows only one message.
      if (oldPassword.length() == 0) {
        showToast("请输入原始密码");
        break;
      }

      if (this.newPwdInput.length() == 0) {
        showToast("请输入新密码");
        this.newPwdInput.requestFocus();
      } else if (this.newPwdInput.length() < 6) {
        showToast("密码长度小于6位");
        this.newPwdInput.requestFocus();
      } else if (this.rePwdInput.length() == 0) {
        showToast("请再次输入新密码");
        this.rePwdInput.requestFocus();
      } else if (!retypedPassword.equals(this.newPwdInput.getText().toString())) {
        showToast("两次密码不一致");
        this.rePwdInput.requestFocus();
      } else if (!NetworkUtils.isNetworkAvailable()) {
        showNetError(false);
      } else {
    	startRecord("password", "reset");
        // The repeat value is passed as the new password; at this point it already equals the new
        // field's text.
        new ChangePasswordTask(this, oldPassword, retypedPassword).execute();
      }
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_setpwd);
    setTitleBar(this, R.string.set_setpwd);

    this.oldPwdInput = ((EditText)findViewById(R.id.et_old_pwd));
    this.newPwdInput = ((EditText)findViewById(R.id.et_new_pwd));
    this.rePwdInput = ((EditText)findViewById(R.id.et_renew_pwd));

    this.newPwdInput.addTextChangedListener(this.newPwdWatcher);

    findViewById(R.id.bt_setpwd).setOnClickListener(this);

    findViewById(R.id.bt_findpwd).setOnClickListener(this);
  }
}
