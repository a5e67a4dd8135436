/*
 * Shows the must_donation layout as its own screen, and its onClick only defers to BaseActivity.
 */
package cn.com.nordevik.gongyi.activity;

import android.os.Bundle;
import android.view.View;

import cn.com.nordevik.gongyi.R;

public class MustDonationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.must_donation);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
