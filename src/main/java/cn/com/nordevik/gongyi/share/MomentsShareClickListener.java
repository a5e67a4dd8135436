/*
 * Share button for WeChat Moments: it closes the popup, then a new WeChatManager shares title, md,
 * url and bp with true as the last argument, the one difference from FriendShareClickListener,
 * which passes false.
 */
package cn.com.nordevik.gongyi.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

final class MomentsShareClickListener implements View.OnClickListener {

    final PopupWindow window;

    final Context context;
    final String title;
    final String md;
    final String url;
    final Bitmap bp;

    MomentsShareClickListener(PopupWindow window, Context context, String title, String md, String url, Bitmap bp) {
        this.window = window;
        this.context = context;
        this.title = title;
        this.md = md;
        this.url = url;
        this.bp = bp;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        new WeChatManager(
                context).shareWebpage(context, title,
                md, url, bp, true);
    }

}
