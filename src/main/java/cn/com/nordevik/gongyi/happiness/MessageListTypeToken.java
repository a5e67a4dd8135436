/*
 * Subclasses TypeToken with the concrete argument List<MessageBean>, so getType() reports that
 * generic type for Gson to build.
 */
package cn.com.nordevik.gongyi.happiness;

import com.google.gson.reflect.TypeToken;

import cn.com.nordevik.gongyi.bean.MessageBean;

import java.util.List;

class MessageListTypeToken extends TypeToken<List<MessageBean>> {
    
    MessageListTypeToken(MessageListResponseListener owner) {
        this.owner = owner;
    }
    
    final MessageListResponseListener owner;
}
