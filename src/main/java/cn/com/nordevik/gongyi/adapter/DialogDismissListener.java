/*
 * Click handler for the add button inside the step dialog; it only closes that dialog and keeps
 * the adapter reference without using it.
 */
package cn.com.nordevik.gongyi.adapter;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final HappinessAdapter adapter;
    final AlertDialog dialog;

    DialogDismissListener(HappinessAdapter adapter, AlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
