/*
 * Closes the reward dialog built in ExerciseFragment.showRewardDialog when its close button is
 * tapped.
 */
package cn.com.nordevik.gongyi.happiness;

import android.app.AlertDialog;
import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    final ExerciseFragment fragment;
    final AlertDialog dialog;

    DialogCloseListener(ExerciseFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
