// Stand-in for the QQ Open SDK (not available here): sharing to a QQ chat. There is no QQ app,
// so every share is reported done ({"ret":0}) on the main thread.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQToken;

import org.json.JSONObject;

import java.util.Collections;

public class QQShare {

    public QQShare(Context context, QQToken token) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0))));
    }
}
