/*
 * Edits a comment for the theme whose "themeId" arrives in the intent extras. Any draft stored in
 * the private file "pl_content" is loaded into the editor. The send button is created disabled,
 * and CommentTextWatcher watches the text. A tap on send reads the trimmed text into content and
 * starts a TaskRunner with CommentSubmitCallback. readyToSubmit blocks further sends until
 * allowSubmit sets it again. When markResultDirty has been called, cancelling or pressing back
 * returns result code 3 with the praise, step and comment counts.
 */
package cn.evsavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evsavan.free.R;

import java.io.InputStream;
import java.io.OutputStream;

public class CommentActivity extends BaseActivity implements View.OnClickListener {

	ImageView submitButton;
	EditText contentEdit;
	String themeId = "";
	String content = "";

	int praiseCount = 0;
	int stepCount = 0;
	int commentCount = 0;
	boolean resultDirty = false;
	
	/**
	 * Cleared on each send and set again only by allowSubmit, so several taps start at most one
	 * TaskRunner at a time.
	 */
	boolean readyToSubmit = true;

	private ImageView closeButton;
	private TextView tipText;

	TextWatcher contentWatcher = new CommentTextWatcher(this);

	// 将内容写入私有文件
	void writeFile(String fileName, byte[] data) {
		// MODE_PRIVATE replaces any earlier file contents, and write errors are only printed.
		try {
			OutputStream fos = this.openFileOutput(fileName, MODE_PRIVATE);
			fos.write(data);
			fos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void allowSubmit() {
		readyToSubmit = true;
	}

	void markResultDirty() {
		resultDirty = true;
	}

	@Override
	public void onClick(View v) {
		Intent it = null;
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.iv_quxiao:// 取消
			// Without a change, no result is set and the caller receives the default result.
			if (resultDirty) {// 评论数据有变化时回传
				it = new Intent();
				bundle = new Bundle();
				bundle.putInt("praiseCount", praiseCount);
				bundle.putInt("stepCount", stepCount);
				// The comment count travels under the key "comment", not "commentCount".
				bundle.putInt("comment", commentCount);
				it.putExtras(bundle);
				this.setResult(3, it);
			}
			this.finish();
			break;
		case R.id.iv_fabiao:// 发表
			// The text is kept in a field rather than passed to the task, and it is captured even
			// when a send is already running.
			content = contentEdit.getText().toString().trim();
			if (readyToSubmit) {
				readyToSubmit  = false;
				com.async.task.TaskRunner vote = new com.async.task.TaskRunner(this, new CommentSubmitCallback(this));
				vote.start();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_comment);
		
		tipText = (TextView) findViewById(R.id.tv_tishi);
		tipText.setText(Html
				.fromHtml("评论至少<font color='#ff0000'>1</font>字符才能发表，最多<font color='#ff0000'>200</font>字符！"));

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// If the extras lack "themeId", getString returns null and replaces the "" default.
			themeId = bundle.getString("themeId");
		}

		closeButton = (ImageView) findViewById(R.id.iv_quxiao);

		submitButton = (ImageView) findViewById(R.id.iv_fabiao);
		submitButton.setEnabled(false);

		contentEdit = (EditText) findViewById(R.id.et_content);
		contentEdit.addTextChangedListener(contentWatcher);
		
		//显示上次未发出的评论内容
		try {
			// With no saved draft, openFileInput throws FileNotFoundException, which is caught
			// below, so the editor starts empty.
			InputStream fis = this.openFileInput("pl_content");
			byte[] buf = null;
			if (fis != null) {
				int contentLength = fis.available();
				buf = new byte[contentLength];
				fis.read(buf);
				fis.close();
			}
			// The saved bytes are trimmed, so a draft of only whitespace is not restored.
			String content = new String(buf).trim();
			if (content != null && content.length() > 0) {
				contentEdit.setText(content);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		closeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	//按下返回键时，若评论数据有变化则回传
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent it = null;
		Bundle bundle = null;
		// Only back presses after a change are handled here; all keys still go on to the
		// superclass afterwards.
		if (resultDirty && keyCode==KeyEvent.KEYCODE_BACK) {
			it = new Intent();
			
			bundle = new Bundle();
			bundle.putInt("praiseCount", praiseCount);
			bundle.putInt("stepCount", stepCount);
			bundle.putInt("comment", commentCount);
			it.putExtras(bundle);
			
			this.setResult(3, it);
			
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
