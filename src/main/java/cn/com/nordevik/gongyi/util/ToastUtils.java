/*
 * Shows short toasts from any thread by posting each one to a handler on the main looper. The
 * forms without a Context use MyApp's application context, and showNetworkError reads its text
 * from a string resource.
 */
package cn.com.nordevik.gongyi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.app.MyApp;

/**
 * Toast 提示；不带 Context 的方法使用 MyApp 的应用上下文。可在任意线程调用，提示在主线程显示。
 */
public class ToastUtils {

    /**
     * Bound to the main looper, so every toast is made and shown on the UI thread, whatever thread
     * called show.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        show(MyApp.getAppContext(), msg);
    }

    public static void show(final Context context, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showNetworkError(Context context) {
        show(context, context.getString(R.string.network_error));
    }
}
