// Stand-in for the WeChat SDK (not available here): the app's handle on WeChat; see WXAPIFactory.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    /**
     * @param req a SendAuth.Req or a SendMessageToWX.Req
     */
    boolean sendReq(Object req);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();
}
