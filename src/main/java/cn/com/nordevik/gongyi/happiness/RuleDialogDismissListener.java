/*
 * Closes the rule dialog opened by SixStatusFragment.showRuleDialog when the dialog's close button
 * is tapped.
 */
package cn.com.nordevik.gongyi.happiness;

import android.app.AlertDialog;
import android.view.View;

class RuleDialogDismissListener
        implements View.OnClickListener {
    final SixStatusFragment owner;
    final AlertDialog dialog;

    RuleDialogDismissListener(SixStatusFragment sixStatusFragment, AlertDialog alertDialog) {
        owner = sixStatusFragment;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
