/*
 * A dialog-styled screen driven by the Intent action. For the download-done action it fills the
 * message and path from the "data" bundle and shows confirm and cancel buttons. Any other action
 * leaves the layout as inflated. The options menu is suppressed, both by returning false when it
 * is created and by not handling a menu key-up.
 */
package cn.evsavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evsavan.free.R;

public class DialogActivity extends BaseActivity {

	private View dialogView;
	private TextView titleText, messageText;
	private Button otherButton, cancelButton;

	int pendingState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		dialogView = findViewById(R.id.dialog);
		titleText = (TextView) findViewById(R.id.dialog_title);
		messageText = (TextView) findViewById(R.id.dialog_msg);
		otherButton = (Button) findViewById(R.id.btn_other);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		Intent intent = getIntent();
		String action = intent.getAction();
		// The constant is on the left so a null action is simply not matched.
		if ("action_download_done".equals(action)) {
			// Expects a "data" bundle carrying "filename" and "path". Concatenation turns a
			// missing filename into "null".
			Bundle bundle = intent.getBundleExtra("data");
			messageText.setText(bundle.getString("filename") + "已下载完成！");
			TextView path = (TextView) findViewById(R.id.tvdownpath);
			path.setText("(存放路径：" + bundle.getString("path") + ")");
			otherButton.setVisibility(View.VISIBLE);
			otherButton.setText(R.string.comm_ok);
			// The confirm button's listener is given both the activity and the download bundle.
			otherButton.setOnClickListener(new DeleteFileClickListener(this, bundle));
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(R.string.comm_cancel);
			cancelButton.setOnClickListener(new DialogCloseListener(this));
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown for this screen.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// A menu key-up is reported as unhandled and not passed to the base class.
			return false;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
}
