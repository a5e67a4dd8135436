package cn.com.nordevik.gongyi.happiness;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
    final MineFragment fragment;

    CancelClickListener2(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
    }
}
