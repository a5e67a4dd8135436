/*
 * General in-app browser. It loads the URL in key_data with key_title as the heading, or falls
 * back to the default title and agreement page when those extras are absent. JavaScript, file
 * access and zoom are on, with a single-column layout in overview mode. ProgressChromeClient
 * drives the progress bar, hides it at 100 and turns page alerts into toasts. WebPageClient
 * handles page navigation.
 */
package cn.com.nordevik.gongyi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.util.ToastUtils;

/**
 * 关于使用说明
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebAvtivity extends BaseActivity {
	private WebView webView;
	private WebSettings webSettings;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		findViewById(R.id.iv_back).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.web);
		progressBar = (ProgressBar) findViewById(R.id.browser_progress_bar);

		webView.setWebChromeClient(new ProgressChromeClient());

		webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		webView.requestFocus();
		webView.setWebViewClient(new WebPageClient(this));
		((TextView) findViewById(R.id.tv_titlename))
				.setText(getIntent().hasExtra("key_title") ? getIntent().getStringExtra("key_title") : "用户协议");
		webView.loadUrl(getIntent().hasExtra("key_data") ? getIntent()
				.getStringExtra("key_data")
				: "http://api.charitysteps.example/agreement.html");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);
			// Nothing makes the bar visible again, so it stays hidden for any later page loaded in
			// this WebView.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			ToastUtils.show(message);
			// The alert is answered with cancel and true is returned, so the WebView shows no
			// dialog of its own and the page's alert call returns.
			result.cancel();
			return true;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}

}
