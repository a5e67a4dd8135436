/*
 * Click handler for a dialog button on ExerciseDeailAcivity that closes the dialog and finishes
 * the activity with RESULT_OK.
 */
package cn.com.nordevik.gongyi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

class ExerciseDialogListener implements View.OnClickListener {

    ExerciseDialogListener(ExerciseDeailAcivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissing before finish keeps the dialog from outliving its activity window.
        dialog.dismiss();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    final ExerciseDeailAcivity activity;

    final AlertDialog dialog;

}
