package cn.evsavan.activity;

import android.content.Intent;
import android.webkit.DownloadListener;

import cn.evsavan.app.DownloadManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class WebViewDownloadListener implements DownloadListener {

	final WebViewActivity activity;

	WebViewDownloadListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Downloads without a Content-Disposition header are ignored.
		if (contentDisposition == null) {
			return;
		}
		// Only a header with a quoted filename starts the download of the url under that name,
		// which opens DownloadFileActivity.
		Pattern pattern = Pattern.compile("filename=\"([\\s\\S]*)\"");
		Matcher matcher = pattern.matcher(contentDisposition);
		if (matcher.find()) {
			DownloadManager.getInstance().download(activity, url, matcher.group(1));
		}
	}

}
