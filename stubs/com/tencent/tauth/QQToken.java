// Stand-in for the QQ Open SDK (not available here): the signed-in session (open id, access
// token, expiry) of a Tencent instance.
package com.tencent.tauth;

public class QQToken {
    String openId;
    String accessToken;
    long expiresAt;

    public String getOpenId() {
        return openId;
    }

    boolean isValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }
}
