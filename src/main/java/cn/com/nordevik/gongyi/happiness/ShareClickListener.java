/*
 * Handles the share button of MineFragment's share dialog: it closes the dialog, then opens
 * ShareDialog with an invitation built from the user's login code.
 */
package cn.com.nordevik.gongyi.happiness;

import android.view.View;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.share.ShareDialog;
import cn.com.nordevik.gongyi.storage.Preferences;

class ShareClickListener implements View.OnClickListener {
    final MineFragment fragment;

    ShareClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
        String loginCode = Preferences.getInstance().getString("login_code");
        // The stored login_code is inserted at %s. The share sheet is anchored at the btn_gf
        // button, and the link comes from the shareUrl string resource.
        String shareText = String.format("注册时输入我的邀请码【%s】，携手冲上公益排行榜", loginCode);
        ShareDialog.show(fragment.getActivity(), fragment.rootView.findViewById(R.id.btn_gf),
                "和我一起组建公益小分队吧！", shareText, "http://api.charity-app.example/Public/images/ic_launcher.png",
                fragment.getString(R.string.shareUrl), null);
    }
}
