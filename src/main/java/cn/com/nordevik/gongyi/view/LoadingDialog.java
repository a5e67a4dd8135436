package cn.com.nordevik.gongyi.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框: a spinner with a line of text.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setMessage("加载中...");
        // Touches outside do not close it. The back key still does, since it stays cancelable.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Same as setMessage, the name most screens use.
     */
    public void setLoadingText(String text) {
        setMessage(text);
    }
}
