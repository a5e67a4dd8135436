package cn.com.nordevik.gongyi.happiness;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the rule dialog; owner is stored but never read here.
 */
class DismissClickListener
        implements View.OnClickListener {
    final SixStatusFragment owner;
    final AlertDialog dialog;

    DismissClickListener(SixStatusFragment sixStatusFragment, AlertDialog alertDialog) {
        owner = sixStatusFragment;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
