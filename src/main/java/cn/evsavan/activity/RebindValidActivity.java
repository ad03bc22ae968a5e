/*
 * Asks for the current password before allowing a phone rebind. The typed value is compared on the
 * device with the password held by the session user. A match opens RebindActivity and closes this
 * screen, so pressing back does not return here.
 */
package cn.evsavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;

public class RebindValidActivity extends BaseActivity
{
  private EditText oldPwdInput;
  
  public void onClick(View view) {

	  switch (view.getId()) {
	 
	  case R.id.bt_setpwd:
        String typedPassword = this.oldPwdInput.getText().toString();
        String password = AppSession.getInstance(RebindValidActivity.this).getUser().getPassword();
        // Empty input is reported separately from a mismatch; any non-empty value that differs
        // from the stored one counts as wrong.
        if (typedPassword.length() == 0) {
          showToast("请输入原始密码");
        } else if (!typedPassword.equals(password)) {
          showToast("原始密码错误");
        } else {
          startActivity(new Intent(RebindValidActivity.this, RebindActivity.class));
          finish();
        }
	    break;
	    
	  case R.id.bt_findpwd:
	    // Unlike the rebind path, this screen stays open underneath the recovery screen.
	    startActivity(new Intent(RebindValidActivity.this, PasswordFindActivity.class));
	    break;
	    
	  // There is no default case, so clicks on any other view do nothing.
	  case R.id.iv_title_left:
	    finish();
	    break;
	  }

	}

  protected void onCreate(Bundle savedInstanceState) {
	  
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rebind_valid);
    setTitleBar(this, R.string.rebind_title);
    TextView originalPhoneText = (TextView)findViewById(R.id.tv_originalphone);
    String originalPhone = AppSession.getInstance(this).getUser().getPhone();
    originalPhoneText.setText(Html.fromHtml(String.format(getResources().getString(R.string.rebind_originalphone), originalPhone)));
    this.oldPwdInput = ((EditText)findViewById(R.id.et_old_pwd));
    findViewById(R.id.bt_setpwd).setOnClickListener(this);
    findViewById(R.id.bt_findpwd).setOnClickListener(this);
  }
}
