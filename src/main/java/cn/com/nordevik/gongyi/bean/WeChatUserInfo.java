/*
 * Holds WeChat profile fields. access_token is the only field with a setter, so a caller can
 * attach a token it already holds, such as the one in WeChatLoginBean, to a parsed instance.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;

/**
 * 微信用户信息
 */
public class WeChatUserInfo implements Serializable {

    private String openid;
    private String nickname;
    private String headimgurl;
    private String access_token;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
