/*
 * Shows the customer-service phone number and a chat account number from the session's service
 * info, each placed after its label string. Tapping the account text copies it to the clipboard
 * and shows a toast. Tapping the service icon dials the phone number through ActivityNavigator,
 * and the title's left button closes the screen.
 */
package cn.evsavan.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;

/**
 * 客服中心Activity
 */
public class ServerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kefu);
		setTitleBar(this, R.string.server_title);
		
		TextView kefuView = (TextView) findViewById(R.id.tv_kefu_phone);
		TextView qqView = (TextView) findViewById(R.id.tv_qq);
		
		// Each label is plain concatenation of the resource string and the value, read freshly
		// from the session for each view.
		kefuView.setText(getResources().getString(R.string.server_kefu) + AppSession.getInstance(this).getServiceInfo().getPhone());
		qqView.setText(getResources().getString(R.string.about_qq) + AppSession.getInstance(this).getServiceInfo().getQq());
		
		findViewById(R.id.iv_kefu_mobile).setOnClickListener(this);
		findViewById(R.id.iv_kefu).setOnClickListener(this);
		qqView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		ClipboardManager clipboard = null;
		switch (view.getId()) {
		case R.id.iv_title_left: // 左上角的返回按钮
			finish();
			break;
		case R.id.tv_qq: // QQ号
			// Uses the older android.text ClipboardManager, whose setText stores the number as
			// plain text.
			clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(AppSession.getInstance(this).getServiceInfo().getQq());
			showToast("已复制到剪切板");
			break;
		case R.id.iv_kefu: // 打给客服
			ActivityNavigator.callPhone(this, AppSession.getInstance(this).getServiceInfo().getPhone());
			break;
		default:
			break;
		}
	}
}
