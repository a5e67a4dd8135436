/*
 * Confirm handler for the donate popup: it closes the popup, then rejects a donateCount below 1
 * with a toast, or shows the fragment's loading dialog and sends the donation for the stored id.
 */
package cn.com.nordevik.gongyi.happiness;

import android.view.View;
import android.widget.PopupWindow;

import cn.com.nordevik.gongyi.util.ToastUtils;
import cn.com.nordevik.gongyi.view.LoadingDialog;

class DonateClickListener implements View.OnClickListener {

    final HomeFragment home;

    final PopupWindow window;
    final String text;

    DonateClickListener(HomeFragment home, PopupWindow window, String text){
        this.home = home;
        this.window = window;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }

        // donateCount is read at click time, so whatever the popup's counter buttons left there is
        // what gets sent.
        if (home.donateCount < 1) {
            ToastUtils.show("捐献数目要大于0");
        } else {
            if (home.loadingDialog == null) {
                home.loadingDialog = new LoadingDialog(home.getActivity());
            }
            home.loadingDialog.show();
            home.loadingDialog.setLoadingText("捐赠中....");
            home.donate(text);
        }
    }

}
