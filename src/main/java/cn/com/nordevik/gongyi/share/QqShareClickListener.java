/*
 * Share button for QQ: it closes the popup and builds the share Bundle with a trimmed title and
 * summary, an image URL and a target URL, adds the app name as both site and appName, and hands
 * the Bundle to ShareDialog's static ShareHelper.
 */
package cn.com.nordevik.gongyi.share;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.util.StringUtils;

final class QqShareClickListener implements View.OnClickListener {

    final PopupWindow window;

    final String title;
    final String path;
    final Context context;
    final String url;
    final String md;

    QqShareClickListener(PopupWindow window, String title, String path, Context context, String url, String md) {
        this.window = window;
        this.title = title;
        this.path = path;
        this.context = context;
        this.url = url;
        this.md = md;
    }

    @Override
    public void onClick(View v) {

        window.dismiss();

        Bundle bundle = new Bundle();

        bundle.putInt("req_type",
                1);

        // 分享的标题< 内容长度<=45字
        if (!TextUtils.isEmpty(title) && title.length() > 45) {
            bundle.putString("title",
                    title.substring(0, 45));
        } else {
            bundle.putString("title", title);
        }

        // A blank path falls back to the fixed launcher image URL.
        if (!StringUtils.isBlank(path)) {
            bundle.putString("imageUrl",
                    path);
        } else {
            bundle.putString("imageUrl",
                    "http://api.charity.example/Public/images/ic_launcher.png");
        }
        if (StringUtils.isBlank(path)) {
            bundle.putString("targetUrl",
                    context.getString(
                            R.string.shareUrl));
        } else {
            bundle.putString("targetUrl",
                    url);
        }

        // 分享的摘要，内容长度<=60字
        if (!TextUtils.isEmpty(md) && md.length() > 60) {
            bundle.putString("summary",
                    md.substring(0, 60));
        } else {
            bundle.putString("summary", md);
        }
        // 分享来源站点
        bundle.putString("site",
                context.getString(R.string.app_name));
        // 应用名称
        bundle.putString("appName",
                context.getString(R.string.app_name));
        // Relies on ShareDialog.show having set shareHelper before this button could be pressed.
        ShareDialog.shareHelper.shareToQQ(bundle);
    }

}
