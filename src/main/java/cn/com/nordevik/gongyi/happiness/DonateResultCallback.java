/*
 * Handles the reply to a donation request for HomeFragment. onFinish closes the loading dialog. A
 * non-null result triggers a toast, reloads the donation list and the total, and saves the
 * returned package count.
 */
package cn.com.nordevik.gongyi.happiness;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.PageBean;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.http.Result;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.ToastUtils;

class DonateResultCallback extends ResponseCallback<PageBean> {
    
    DonateResultCallback(HomeFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }        
    
    @Override
    public void onFinish() {
        // The dialog is dismissed only when it exists and is showing, so one never created or
        // already closed is left alone.
        if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
            owner.loadingDialog.dismiss();
        }
    }
    
    @Override
    protected void onSuccess(String url, PageBean responseBean) {
        if (responseBean != null) {
            ToastUtils.show("捐赠成功!");
            owner.listView.showRefreshing();
            owner.loadDonationList();
            owner.loadTotal();
            // The package count from the reply is saved through UserDataManager, keyed to the
            // fragment's activity.
            UserDataManager.getInstance(owner.getActivity()).setPackageCount(responseBean.getPackages());
        }
    }
    
    @Override
    protected void onError(String url, Result.ErrorMsg error) {
        super.onError(url, error);
    }
    
    final HomeFragment owner;
}
