/*
 * Shows a web page from the "url" extra in a WebView with JavaScript and zoom enabled, along with
 * a balance line and an exchange button. Page events go to WebViewUrlClient and
 * WebViewProgressClient, and downloads go to WebViewDownloadListener. Back steps through the page
 * history before leaving the screen.
 */
package cn.evsavan.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;

public class WebViewActivity extends BaseActivity {

	private WebView webView;
	TextView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_web);
		this.setTitleBar(this, R.string.webwiew_title);
		this.loadingView = (TextView) findViewById(R.id.tvLoad);

		TextView balanceView = (TextView) findViewById(R.id.tv_minute);
		// The balance is read once, when the screen is created.
		String balance = AppSession.getInstance(this).getUser().getTaobi();
		balanceView.setText(Html.fromHtml(String.format(this.getResources().getString(
				R.string.account_balance), balance)));

		findViewById(R.id.bt_exchange).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(webClient);
		webView.setWebChromeClient(chromeClient);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webView.setHorizontalScrollBarEnabled(true);

		// The launching intent must carry extras with a "url" string.
		Bundle extras = this.getIntent().getExtras();
		String url = extras.getString("url");

		webView.loadUrl(url);
		webView.setDownloadListener(new WebViewDownloadListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			this.finish();
			break;
		case R.id.bt_exchange:
			ActivityNavigator.startActivity(this, TaoBazaarActivity.class);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (this.webView.canGoBack())
			this.webView.goBack();
		else
			super.onBackPressed();

	}

	/**
	 * Both clients are initialised when the activity is constructed, so they exist before onCreate
	 * passes them to the WebView.
	 */
	WebViewClient webClient = new WebViewUrlClient(this);
	WebChromeClient chromeClient = new WebViewProgressClient(this);

}
