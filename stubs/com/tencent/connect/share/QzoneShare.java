// Stand-in for the QQ Open SDK (not available here): sharing to Qzone. Every share is reported
// done ({"ret":0}) on the main thread.
package com.tencent.connect.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

import java.util.Collections;

public class QzoneShare {

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0))));
    }
}
