/*
 * Settings menu whose items open related screens, toggle the sound setting, check for an update or
 * go to login-out. onCreate shows the stored sound setting as the item's selected state. When
 * launched with the boolean extra "guides", it marks the set-password item as selected until that
 * item is tapped.
 */
package cn.evsavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.network.NetworkUtils;

/**
 * “设置”Activity
 */
public class SettingActivity extends BaseActivity {

	private View passwordButton = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setTitleBar(this, R.string.set_title);
		
		passwordButton = findViewById(R.id.tv_setpwd);
		
		findViewById(R.id.tv_voice).setSelected(AppSession.getInstance(this).getSettings().isVoiceOn());
		
		// Each listed item gets this activity as its click listener and is handled in the switch
		// in onClick.
		int[] itemIds = new int[] { R.id.tv_forgetpwd, R.id.tv_setpwd, R.id.tv_rebind, R.id.tv_voice, R.id.tv_explain, R.id.tv_about, R.id.tv_upgrade, R.id.tv_loginout };
		for (int id : itemIds) {
			findViewById(id).setOnClickListener(this);
		}
		
		Intent intent = getIntent();
		// A missing extra defaults to false, so a normal launch leaves the set-password item
		// unmarked.
		boolean gotoSetPwd = intent.getBooleanExtra("guides", false);
		if (gotoSetPwd) {
			passwordButton.setSelected(true);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		case R.id.tv_forgetpwd: // 忘记密码？
			startActivity(new Intent(this, PasswordFindActivity.class));
			break;
		case R.id.tv_setpwd: // 设置登录密码
			passwordButton.setSelected(false);
			startActivity(new Intent(this, PasswordSetActivity.class));
			break;
		case R.id.tv_rebind: // 重新绑定手机
			startActivity(new Intent(this, RebindValidActivity.class));
			break;
		case R.id.tv_voice: // 提示音开关
			// The view's selected state is flipped first and then stored, so what is shown and the
			// saved setting stay in step.
			view.setSelected(!view.isSelected());
			AppSession.getInstance(this).getSettings().setVoiceOn(view.isSelected());
			break;
		case R.id.tv_explain: // 说明
			startActivity(new Intent(this, ExplainActivity.class));
			break;
		case R.id.tv_about: // 关于
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.tv_upgrade: // 升级
			if(!NetworkUtils.isNetworkAvailable()) {
				showNetError(false);
			} else {
				// The update is recorded and UpdateTask run only when the network check passes.
				startRecord("update", "normal");
				new UpdateTask(this).execute();
			}
			break;
		case R.id.tv_loginout: // 退出登录
			Intent intent = new Intent(this, LoginActivity.class);
			// LoginActivity learns that this is a login-out through the "isLoginOut" extra.
			intent.putExtra("isLoginOut", true);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
