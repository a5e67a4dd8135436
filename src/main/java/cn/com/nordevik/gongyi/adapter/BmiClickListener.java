/*
 * Click handler for the BMI button in the info row; it asks the owning HappinessAdapter to open
 * its full-screen step dialog.
 */
package cn.com.nordevik.gongyi.adapter;

import android.view.View;

class BmiClickListener implements View.OnClickListener {
    final HappinessAdapter adapter;

    BmiClickListener(HappinessAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
       adapter.showStepDialog();
    }
}
