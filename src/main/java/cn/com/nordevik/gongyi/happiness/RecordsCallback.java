/*
 * Receives the records reply that PackageFragment.loadRecords requested and, when it carries a
 * message, shows it as the adapter's tip. A null body or null message leaves the current tip as it
 * was.
 */
package cn.com.nordevik.gongyi.happiness;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.RecordsBean;
import cn.com.nordevik.gongyi.http.ResponseCallback;

class RecordsCallback extends ResponseCallback<RecordsBean> {
    final PackageFragment fragment;

    RecordsCallback(PackageFragment pkgFragment, Context c) {
        super(c);
        fragment = pkgFragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    protected void onSuccess(String url, RecordsBean data) {
        if (null != data && data.getMessage() != null)
            fragment.adapter.setTip(data.getMessage());
    }
}
