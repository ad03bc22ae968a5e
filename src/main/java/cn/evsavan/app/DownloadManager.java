/*
 * Runs one download at a time and opens DownloadFileActivity to show it. download checks for a
 * mounted storage card, starts a DownloadTask into the card's "download" folder unless one is
 * still running, and opens the screen with result 0. With no card it opens the screen with result
 * 1 and starts nothing.
 */
package cn.evsavan.app;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

import cn.evsavan.activity.DownloadFileActivity;

/**
 * The app's one downloader (an update or a web page's file): one download at a time into the
 * storage card's download folder, shown by DownloadFileActivity.
 */
public final class DownloadManager {

	private static DownloadManager instance;

	/**
	 * Kept after it finishes, so the screen can still read the last download's state.
	 */
	private DownloadTask currentTask;

	/** The path of the last finished download; "" before one. */
	public String filePath = "";

	private DownloadManager() {
	}

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	/** The download running or last run, or null. */
	public DownloadTask getCurrentTask() {
		return currentTask;
	}

	/**
	 * Downloads url as fileName and opens the download screen: "result" 0 while it loads, 1 with
	 * no storage card; DownloadTask opens it with 2 when the server has no such file.
	 */
	public void download(Context context, String url, String fileName) {
		// Only the application context is kept by the task and used for the screen, so no activity
		// is held.
		Context app = context.getApplicationContext();
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			showResult(app, 1);
			return;
		}
		// While a download is running, a new request starts nothing; the screen still opens with 0
		// and shows the running download.
		if (currentTask == null || currentTask.getStatus() == AsyncTask.Status.FINISHED) {
			File dir = new File(Environment.getExternalStorageDirectory(), "download");
			currentTask = new DownloadTask(app, url, new File(dir, fileName));
			// The thread pool lets the download run beside other AsyncTasks rather than waiting
			// behind them.
			currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		showResult(app, 0);
	}

	static void showResult(Context context, int result) {
		Intent intent = new Intent(context, DownloadFileActivity.class);
		intent.putExtra("result", result);
		// Needed because an application context, not an activity, starts the screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
