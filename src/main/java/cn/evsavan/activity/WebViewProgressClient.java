/*
 * Shows the page load percentage in the activity's loading text, for example 加载中...40%. At 100 the
 * text is cleared, and the event is then passed on to the base client.
 */
package cn.evsavan.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebViewProgressClient extends WebChromeClient {

	final WebViewActivity activity;

	WebViewProgressClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.loadingView.setText("加载中..." + newProgress + "%");
		if (newProgress == 100) {
			activity.loadingView.setText("");
		}
		super.onProgressChanged(view, newProgress);
	}
}
