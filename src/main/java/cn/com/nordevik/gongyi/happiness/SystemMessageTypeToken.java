/*
 * Subclasses TypeToken with List<SysytemBean> as its argument, so getType() exposes that generic
 * type for Gson deserialization.
 */
package cn.com.nordevik.gongyi.happiness;

import com.google.gson.reflect.TypeToken;

import cn.com.nordevik.gongyi.bean.SysytemBean;

import java.util.List;

class SystemMessageTypeToken extends TypeToken<List<SysytemBean>> {
    
    SystemMessageTypeToken(SystemMessageResponseListener owner) {
        this.owner = owner;
    }
    
    final SystemMessageResponseListener owner;
}
