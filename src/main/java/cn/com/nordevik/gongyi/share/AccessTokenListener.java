/*
 * Success callback of the access-token request. The reply JSON is mapped to a WeChatLoginBean,
 * saved through the static WeChatManager.saveLoginParams, and then passed to the same manager's
 * fetchUserInfo, which starts the second login request.
 */
package cn.com.nordevik.gongyi.share;

import cn.com.nordevik.gongyi.bean.WeChatLoginBean;
import cn.com.nordevik.gongyi.util.JsonUtil;

import com.android.volley.Response;

import org.json.JSONObject;

class AccessTokenListener implements Response.Listener<JSONObject> {
    final WeChatManager manager;

    AccessTokenListener(WeChatManager weChatManager) {
        this.manager= weChatManager;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        WeChatLoginBean  bean = JsonUtil.fromJson(jsonObject, WeChatLoginBean.class);
        // A null bean, from null or unparsable JSON, stops the chain with nothing saved.
        if (bean != null) {
            WeChatManager.saveLoginParams(bean);
            manager.fetchUserInfo(bean);
        }
    }
}
