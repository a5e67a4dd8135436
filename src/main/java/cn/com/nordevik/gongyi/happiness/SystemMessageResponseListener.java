/*
 * Parses the system message reply. finishAll() is called first. Only status 1 with a non-empty
 * data field passes. Gson then converts data into SysytemBean objects that replace the fragment's
 * list, and every other outcome shows the parse-failure toast.
 */
package cn.com.nordevik.gongyi.happiness;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;

import cn.com.nordevik.gongyi.bean.SysytemBean;
import cn.com.nordevik.gongyi.util.LogUtil;
import cn.com.nordevik.gongyi.util.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SystemMessageResponseListener implements Response.Listener<String> {
    
    SystemMessageResponseListener(SystemMessageListFragment owner) {
        this.owner = owner;
    }        
    
    @Override
    public void onResponse(String json) {
        // Called before parsing so the list's finishAll runs whether the reply succeeds, fails to
        // parse, or is null.
        owner.listView.finishAll();
        if (json != null) {
            LogUtil.logInfo("json>" + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optInt gives 0 for a missing or non-numeric status, which is treated as failure;
                // a status of "1" given as a string still passes.
                int status = jsonObject.optInt("status");
                if (status != 1) {
                    ToastUtils.show("解析失败");
                } else if (TextUtils.isEmpty(jsonObject.optString("data"))) {
                    ToastUtils.show("解析失败");
                } else {
                    Gson gson = new Gson();
                    // Gson reads the data text with the List<SysytemBean> type from
                    // SystemMessageTypeToken. A null result leaves the current list untouched.
                    List<SysytemBean> messages = gson.fromJson(jsonObject.optString("data"),
                                    (new SystemMessageTypeToken(this)).getType());
                    if (messages != null) {
                        owner.messages.clear();
                        owner.messages.addAll(messages);
                        owner.adapter.notifyDataSetChanged();
                    }
                    LogUtil.logInfo("");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.show("解析失败");
            }
        }
    }
    
    final SystemMessageListFragment owner;
}
