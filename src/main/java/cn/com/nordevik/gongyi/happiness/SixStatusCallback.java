/*
 * Handles the sixStatus reply for SixStatusFragment. onFinish swaps the loading panel for the data
 * panel, and onSuccess stores a non-empty list in the fragment and redraws it.
 */
package cn.com.nordevik.gongyi.happiness;

import android.content.Context;
import android.view.View;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.SixStatusListBean;
import cn.com.nordevik.gongyi.http.ResponseCallback;

class SixStatusCallback extends ResponseCallback<SixStatusListBean> {
    final SixStatusFragment fragment;

    SixStatusCallback(SixStatusFragment sixStatusFragment, Context c) {
        super(c);
        fragment = sixStatusFragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Uses the fragment's rootView, so the reply must arrive while the view exists. The data
        // panel is shown even when no list came back.
        fragment.rootView.findViewById(R.id.ll_load).setVisibility(View.GONE);
        fragment.rootView.findViewById(R.id.ll_data).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSuccess(String url, SixStatusListBean data) {
        if (data != null && data.getList() != null && data.getList().size() > 0) {
            fragment.sixStatusList = data;
            fragment.renderList();
        }
    }
}
