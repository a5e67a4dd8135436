/*
 * Shows the bottom share popup with QQ, WeChat friend and Moments buttons, guarded by a static
 * open counter. show increments openCount and builds the popup only when the count reaches 1, and
 * DismissResetListener sets it back to 0 when the popup closes. Each first show replaces the
 * static ShareHelper that QqShareClickListener uses.
 */
package cn.com.nordevik.gongyi.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.com.nordevik.gongyi.R;

public class ShareDialog {

    /**
     * Calls made while the popup is open raise the count to 2, 3 and so on and return without
     * doing anything.
     */
    static int openCount = 0;
    static ShareHelper shareHelper;

    public static void show(Context context, View parent, final String title, final String md, final String path, final String url, final Bitmap bp) {
        openCount++;
        if (openCount == 1) {
            // Created before the popup and its buttons, so any button's listener finds it already
            // set.
            shareHelper = new ShareHelper(context);
            View v = LayoutInflater.from(context).inflate(R.layout.share_pw, null);
            PopupWindow popWindow = new PopupWindow(v,
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            popWindow.setOnDismissListener(new DismissResetListener());
            v.findViewById(R.id.bt_cancle).setOnClickListener(
                    new DismissClickListener(popWindow));

            v.findViewById(R.id.iv_02).setOnClickListener(
                    new QqShareClickListener(popWindow, title, path, context,
                            url, md));

            v.findViewById(R.id.iv_03).setOnClickListener(
                    new FriendShareClickListener(popWindow, context, title,
                            md, url, bp));

            v.findViewById(R.id.iv_04).setOnClickListener(
                    new MomentsShareClickListener(popWindow, context, title,
                            md, url, bp

                    ));

            v.findViewById(R.id.rv_fff).setOnClickListener(
                    new CloseClickListener(popWindow));

            popWindow.setBackgroundDrawable(new BitmapDrawable());
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(false);
            popWindow.setAnimationStyle(R.style.time_ui_anim);
            // Shown at the bottom of parent's window; update() then applies the flags set just
            // above.
            popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            popWindow.update();
        }
    }

}
