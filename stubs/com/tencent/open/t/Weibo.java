// Stand-in for the QQ Open SDK (not available here): posting to Tencent Weibo. Every post is
// reported done ({"ret":0}) on the main thread.
package com.tencent.open.t;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQToken;

import org.json.JSONObject;

import java.util.Collections;

public class Weibo {

    public Weibo(Context context, QQToken token) {
    }

    public void sendText(String text, IUiListener listener) {
        sendPicText(text, null, listener);
    }

    public void sendPicText(String text, String picUrl, IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0))));
    }
}
