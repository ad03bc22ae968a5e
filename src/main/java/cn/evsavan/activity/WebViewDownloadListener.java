package cn.evsavan.activity;

import android.content.Intent;
import android.webkit.DownloadListener;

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
		// Only a header with a quoted filename opens DownloadFileActivity. Neither the url nor the
		// file name is passed to it.
		Pattern pattern = Pattern.compile("filename=\"([\\s\\S]*)\"");
		Matcher matcher = pattern.matcher(contentDisposition);
		if (matcher.find()) {
			Intent intent = new Intent();
			intent.setClass(activity, DownloadFileActivity.class);
			activity.startActivity(intent);
		}
	}

}
