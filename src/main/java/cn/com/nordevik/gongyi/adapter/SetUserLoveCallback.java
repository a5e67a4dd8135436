/*
 * Handles the server reply to the love report that saveStepPlan sends: a positive love count shows
 * a toast with that count and tells UserDataManager that the action is complete. Errors go to the
 * base class's handling, and onFinish does nothing.
 */
package cn.com.nordevik.gongyi.adapter;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.SetUserLoveBean;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.util.ToastUtils;

class SetUserLoveCallback extends ResponseCallback<SetUserLoveBean> {
    final HappinessAdapter adapter;

    SetUserLoveCallback(HappinessAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    public void onFinish() {
    }

    @Override
    protected void onSuccess(String url, SetUserLoveBean bean) {
        // A null bean or a love count of zero or less shows nothing.
        if (bean != null) {
            if (bean.getLove() > 0) {
                ToastUtils.show(String.format("恭喜你获得%s个爱心了", bean.getLove()));
                UserDataManager.getInstance(adapter.context).notifyComplete();
            }
        }
    }

    @Override
    protected void onError(String url, Result.ErrorMsg errorMsg) {
        super.onError(url, errorMsg);
    }
}
