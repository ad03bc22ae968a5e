/*
 * Lets the user write and publish a topic, restoring any draft saved in the private file
 * "huati_content" when the screen opens. The publish button starts disabled. A click trims the
 * input into content and starts a publish protocol task. canPublish then blocks repeat clicks
 * until enablePublish resets it. saveToFile writes bytes to a private file and only logs failures.
 */
package cn.evsavan.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evsavan.free.R;

import com.request.task.ProtocolTask;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 发表话题页
 */
public class SendGambitActivity extends BaseActivity implements View.OnClickListener {

	EditText contentInput; // 输入内容
	String content; // 话题内容
	private TextView tipsView; // 提示
	private ImageView closeButton; // 关闭按钮
	ImageView publishButton; // 发表按钮
	/**
	 * Cleared on each accepted publish click and set back only by enablePublish, so clicks in
	 * between start no task.
	 */
	boolean canPublish = true; // 防连击
	
	/**
	 * 把内容写入私有文件
	 */
	static void saveToFile(SendGambitActivity activity, String fileName, byte[] data) {
		try {
			// MODE_PRIVATE replaces any existing contents of the file; any exception is printed
			// and otherwise swallowed.
			OutputStream outputStream = activity.openFileOutput(fileName, MODE_PRIVATE);
			outputStream.write(data);
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	static void enablePublish(SendGambitActivity activity) {
		activity.canPublish = true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendgambit);
		tipsView = (TextView) findViewById(R.id.tv_tishi);
		
		// Builds the tip as HTML: "话题至少", then a red "10", then "字符才能发表，最多", then a red "200",
		// then "字符！".
		String normal, hight;
		normal = "话题至少";
		hight = "10";
		normal = normal + "<font color='#ff0000'>" + hight + "</font>";
		hight = "字符才能发表，最多";
		normal = normal + hight;
		hight = "200";
		normal = normal + "<font color='#ff0000'>" + hight + "</font>";
		hight = "字符！";
		normal = normal + hight;
		tipsView.setText(Html.fromHtml(normal));
		
		closeButton = (ImageView) findViewById(R.id.iv_quxiao);
		publishButton = (ImageView) findViewById(R.id.iv_fabiao);
		// The watcher is added before the draft is restored below, so setting the restored text
		// also goes through it.
		publishButton.setEnabled(false);
		contentInput = (EditText) findViewById(R.id.et_content);
		contentInput.addTextChangedListener(textWatcher);
		String text = "";
		try {
			InputStream inputStream = openFileInput("huati_content");
			if (inputStream != null) {
				// The whole draft is read in one call sized by available(), decoded with the
				// platform default charset and trimmed, so a whitespace-only draft leaves the
				// input empty.
				byte[] buffer = new byte[inputStream.available()];
				inputStream.read(buffer);
				inputStream.close();
				text = new String(buffer);
				text = text.trim();
			}
			if (text != null && text.length() > 0) {
				contentInput.setText(text);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		closeButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);
	}
	
	TextWatcher textWatcher = new GambitTextWatcher(this);
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_quxiao:
			finish();
			break;
		case R.id.iv_fabiao:
			// content is refreshed on every click, including clicks that the canPublish guard then
			// ignores.
			content = contentInput.getText().toString().trim();
			if (canPublish) {
				canPublish = false;
				ProtocolTask publishMessageTask = new ProtocolTask(this, new MessagePublishProtocol(this));
				publishMessageTask.start();
			}
			break;
		default:
			break;
		}
	}
}
