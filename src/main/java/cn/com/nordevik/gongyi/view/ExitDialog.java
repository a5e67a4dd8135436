/*
 * Shows a message with 确定 and 取消, and on 确定 calls whichever listener the constructor was given.
 * The action number passed to show is stored on the instance and handed back to an
 * OnConfirmListener. The no-argument show uses the exit message with action 0.
 */
package cn.com.nordevik.gongyi.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框: a message with 确定 and 取消; 确定 calls back the listener it was made with.
 */
public class ExitDialog implements DialogInterface.OnClickListener {

    private final Context context;
    private DialogCallback callback;
    private OnConfirmListener confirmListener;
    /**
     * Overwritten by each show call, so if one instance shows two dialogs before either is
     * confirmed, both report the later action.
     */
    private int action;

    public ExitDialog(Context context, DialogCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public ExitDialog(Context context, OnConfirmListener confirmListener) {
        this.context = context;
        this.confirmListener = confirmListener;
    }

    public void show() {
        show("确定要退出吗？", 0);
    }

    public void showDialog() {
        show();
    }

    /**
     * @param action handed back to OnConfirmListener.onConfirm
     */
    public void show(String message, int action) {
        this.action = action;
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton("确定", this)
                .setNegativeButton("取消", null).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each constructor sets only one of the two listeners, so one callback fires per confirm.
        // 取消 has a null listener and never gets here.
        if (callback != null) {
            callback.onConfirm();
        }
        if (confirmListener != null) {
            confirmListener.onConfirm(action);
        }
    }

    public interface DialogCallback {
        void onConfirm();
    }

    public interface OnConfirmListener {
        void onConfirm(int action);
    }
}
