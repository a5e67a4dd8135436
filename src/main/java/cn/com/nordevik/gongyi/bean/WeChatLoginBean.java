/*
 * Holds the WeChat OAuth token response; expires_in is kept as a string and must be parsed before
 * it is used as a number of seconds.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;

/**
 * 微信授权返回的 token
 */
public class WeChatLoginBean implements Serializable {

    private String access_token;
    private String refresh_token;
    private String expires_in;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getOpenid() {
        return openid;
    }
}
