/*
 * Downloads one URL into a file on a background thread and reports back to the app through
 * broadcasts. doInBackground copies the response in 8 KB chunks, adds each chunk to downloadedSize
 * and calls publishProgress, so onProgressUpdate sends the running total on the UI thread.
 * onPostExecute then reports success or failure.
 */
package cn.evsavan.app;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download: writes the file and sends its progress ("action_download_update", Bundle "data":
 * filename, filelength, curlength) and its end ("action_download_done", "data": filename, path).
 */
public final class DownloadTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Taken from Content-Length, which is -1 when the server does not send it; that -1 is then
	 * what the progress broadcasts carry as filelength.
	 */
	public int totalSize;
	public int downloadedSize;
	public String fileName;

	private final Context context;
	private final String url;
	private final File file;

	DownloadTask(Context context, String url, File file) {
		this.context = context;
		this.url = url;
		this.file = file;
		this.fileName = file.getName();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// Any status other than 200 ends the task as a failure before the file is opened.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			totalSize = connection.getContentLength();
			// Creates any missing folders so that the FileOutputStream can open the file.
			file.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				downloadedSize += n;
				publishProgress();
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		Bundle data = new Bundle();
		data.putString("filename", fileName);
		data.putInt("filelength", totalSize);
		data.putInt("curlength", downloadedSize);
		send("action_download_update", data);
	}

	@Override
	protected void onPostExecute(Boolean done) {
		if (!done) {
			DownloadManager.showResult(context, 2);
			return;
		}
		// The path is stored before the broadcast, so receivers of the done action can already
		// read it.
		DownloadManager.getInstance().filePath = file.getPath();
		Bundle data = new Bundle();
		data.putString("filename", fileName);
		data.putString("path", file.getPath());
		send("action_download_done", data);
	}

	private void send(String action, Bundle data) {
		Intent intent = new Intent(action);
		intent.putExtra("data", data);
		// Limiting the intent to this package keeps the broadcasts to the app's own receivers.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
