/*
 * Receives the total reply for HomeFragment and calls the home list's finishAll() when the call
 * ends. On success it stores the whole TotalBean on the fragment and shows its total in loveText.
 */
package cn.com.nordevik.gongyi.happiness;

import android.content.Context;

import cn.com.nordevik.gongyi.bean.TotalBean;
import cn.com.nordevik.gongyi.http.ResponseCallback;

class TotalCallback extends ResponseCallback<TotalBean> {
    
    TotalCallback(HomeFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }        
    
    @Override
    public void onFinish() {
        super.onFinish();
        owner.listView.finishAll();
    }
    
    @Override
    protected void onSuccess(String url, TotalBean responseBean) {
        // A null reply leaves both the earlier stored bean and the displayed text unchanged.
        if (responseBean != null) {
            owner.total = responseBean;
            owner.loveText.setText(String.valueOf(responseBean.getTotal()));
        }
    }
    
    final HomeFragment owner;
}
