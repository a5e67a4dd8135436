package cn.com.nordevik.gongyi.activity;

import android.webkit.WebViewClient;

/**
 * Keeps link navigation inside the page's WebView rather than an external browser.
 */
class WebPageClient extends WebViewClient {

    /**
     * Keeps a reference to the WebAvtivity that created it.
     */
    WebPageClient(WebAvtivity activity) {
        this.activity = activity;
    }

    final WebAvtivity activity;

}
