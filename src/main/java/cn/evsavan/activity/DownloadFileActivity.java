/*
 * Shows the progress of the current download. The "result" extra chooses the setup: 0 or a missing
 * extra sets up the views and the progress receiver, while 1 and 2 only show a message dialog. A
 * running task from DownloadManager seeds the display, and later updates arrive through the
 * "action_download_update" broadcast. Tapping the item opens the file once downloaded reaches
 * total. Back is blocked while a forced update is set.
 */
package cn.evsavan.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evsavan.app.AppSession;
import cn.evsavan.app.DownloadManager;
import cn.evsavan.app.DownloadTask;
import cn.evsavan.free.R;
import cn.evsavan.network.PhoneUtils;
import cn.evsavan.view.MessageDialog;

import java.io.File;

// 资源下载界面
public class DownloadFileActivity extends BaseActivity {
	private DownloadProgressReceiver updateReceiver = null;
	private View itemLayout;
	TextView fileNameText;
	TextView fileSizeText;
	TextView progressText; 
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_downloadfile);
		setTitleBar(this, R.string.download_title);
		String message = "";
		// Case 0 returns before the dialog check; -1 leaves message empty so no dialog appears; 1
		// and 2 set a message without setting up any views.
		int result = getIntent().getIntExtra("result", -1);
		switch (result) {
		case 0:
			initViews();
			return;
		case -1:
			initViews();
			break;
		case 1:
			message = "请插入储存卡（SDCard）或检查储存卡是否可用！";
			break;
		case 2:
			message = "资源已删除或正在更新中，请稍后再试...";
			break;
		};
		if (message != "") {
			MessageDialog dialog = new MessageDialog(this);
			dialog.setMessage(message);
			dialog.setButtons(new int[] { R.string.comm_ok });
			dialog.show();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// updateReceiver is non-null only after initViews has registered it, which is not the case
		// for results 1 and 2.
		if (updateReceiver != null)
			unregisterReceiver(updateReceiver);
	}

	Bundle progressData;
	boolean active = true;
	/**
	 * Starting values of -1 and 0 keep downloaded below total, so tapping the item does nothing
	 * until progress is known.
	 */
	int downloaded = -1, total = 0;

	private void initViews() {
		fileNameText = (TextView) findViewById(R.id.tv_fileName);
		fileSizeText = (TextView) findViewById(R.id.tv_fileSize);
		progressText = (TextView) findViewById(R.id.tv_downloadPro); 
		progressBar = (ProgressBar) findViewById(R.id.pb_download); 
		itemLayout = findViewById(R.id.llyt_item);
		itemLayout.setOnClickListener(this);
		updateReceiver = new DownloadProgressReceiver(this); 
		// 注册广播信息
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_download_update");
		registerReceiver(updateReceiver, filter);

		// 如果已有下载信息，则显示下载进度
		DownloadTask loading = DownloadManager.getInstance().getCurrentTask();
		// totalSize > 0 guards the percent division; for example, 512 of 2048 shows "25%".
		if (loading != null && loading.totalSize > 0) {
			downloaded = loading.downloadedSize;
			total = loading.totalSize;
			fileNameText.setText(loading.fileName);
			fileSizeText.setText(PhoneUtils.formatFileSize(total));
			progressText.setText(downloaded * 100 / total + "%");
			// The progress bar uses raw size units as its max, so progress needs no scaling.
			progressBar.setMax(total);
			progressBar.setProgress(downloaded);
		}
	}

	static void markInactive(DownloadFileActivity activity) {
		activity.active = false;
	}

	@Override
	public void onBackPressed() {
		// With a forced update, back only shows a toast and the screen stays.
		if (AppSession.getInstance(this).getSettings().isForceUpdate())
			showToastRes(R.string.must);
		else
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.iv_title_left:
			// The title back button goes through onBackPressed so the forced-update rule applies
			// there too.
			onBackPressed();
			break;
		case R.id.llyt_item: // 打开下载完成的文件
			// The file is opened only once downloaded reaches total; any exception while opening
			// is printed and the screen stays.
			if (downloaded >= total) {
				try {
					if (DownloadManager.getInstance().filePath != "")
						PhoneUtils.openFile(new File(DownloadManager.getInstance().filePath));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

}
