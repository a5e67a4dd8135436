/*
 * Callback with overridable hooks: onSuccess and onFinish do nothing until a subclass overrides
 * them. onError and showErrorByCode report failures in toasts, the latter reading its text from
 * string resources through the stored context.
 */
package cn.com.nordevik.gongyi.http;

import android.content.Context;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.util.ToastUtils;
import cn.com.nordevik.gongyi.util.LogUtil;

public class ResponseCallback<T> {

    private Context context;

    public ResponseCallback(Context context) {
        this.context = context;
    }

    public void onFinish() {

    }

    protected void onSuccess(String url, T response) {

    }

    protected void onError(String url, Result.ErrorMsg errorMsg) {
        // A null errorMsg shows nothing.
        if (null != errorMsg) {
            LogUtil.logInfo(errorMsg.getErrormsg());
            ToastUtils.showToast(errorMsg.getErrormsg());
        }
    }


    protected void showErrorByCode(int errorCode, String message) {

        // Codes 2 to 5 pick a specific message and any other code the unknown-error text. The
        // message argument is not shown, and each toast ends with a newline.
        switch (errorCode) {
            case 2:
                ToastUtils.showToast(context.getString(R.string.no_connection)
                        + "\n");
                break;
            case 3:
                ToastUtils.showToast(context.getString(R.string.request_time_out)
                        + "\n");
                break;
            case 4:
                ToastUtils.showToast(context.getString(R.string.network_error)
                        + "\n");
                break;
            case 5:
                ToastUtils.showToast(context.getString(R.string.server_error)
                        + "\n");
                break;
            default:
                ToastUtils.showToast(context.getString(R.string.unknown_error)
                        + "\n");
                break;
        }
    }

}
