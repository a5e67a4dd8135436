/*
 * Loads a bundled HTML asset with JavaScript on, GBK as the default encoding and cache-first
 * loading. Each time loading reaches 100, ScriptChromeClient calls the page's show_confirm
 * function, passing a fixed HTML fragment as a single-quoted string. Its onJsAlert returns true,
 * which blocks the WebView's own alert dialogs.
 */
package cn.com.nordevik.gongyi.activity;

import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.nordevik.gongyi.R;

public class WebViewTest extends BaseActivity {
	private WebView webView;
	private WebSettings webSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		webView = (WebView) findViewById(R.id.web);

		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new ScriptChromeClient());
		webSettings = webView.getSettings();

		// 设置是否支持缩放
		webSettings.setSupportZoom(true);
		// 设置缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 设置WebView是否允许访问文件数据
		webSettings.setAllowFileAccess(true);
		// 是否支持js脚本执行
		webSettings.setJavaScriptEnabled(true);
		// 是否使用内建的缩放
		webSettings.setBuiltInZoomControls(false);
		// 设置网页编码
		webSettings.setDefaultTextEncodingName("GBK");

		webView.requestFocus();

		// 载入本地网页文件
		webView.loadUrl("file:///android_asset/new2.html");

	}

	private class ScriptChromeClient extends WebChromeClient {// 辅助WebView处理Javascript的对话框、网站图标、网站标题等
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// This runs every time progress reports 100, not just once per page.
			if (newProgress == 100) {
				String url = "<li><a href=\"http://www.oschina.net/project/lang/19/java\">Java 开源软件</a></li>";
				// The fragment goes between single quotes without escaping, so it must not contain
				// a single quote or the script line breaks.
				StringBuilder exec = new StringBuilder(
						"javascript:show_confirm(").append("'").append(url)
						.append("'").append(");");
				webView.loadUrl(exec.toString());
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// 屏蔽js警告框
			return true;
		}

	}
}
