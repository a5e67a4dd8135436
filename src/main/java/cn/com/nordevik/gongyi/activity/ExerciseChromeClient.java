/*
 * WebChromeClient built for ExerciseDeailAcivity that passes page progress on unchanged and takes
 * over JavaScript alerts.
 */
package cn.com.nordevik.gongyi.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ExerciseChromeClient extends WebChromeClient {

    ExerciseChromeClient(ExerciseDeailAcivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url,
                             String message, JsResult result) {
        // Returning true tells the WebView that the alert is handled here, so the page shows no
        // alert dialog.
        return true;
    }

    final ExerciseDeailAcivity activity;

}
