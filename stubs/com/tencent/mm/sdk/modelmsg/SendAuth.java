// Stand-in for the WeChat SDK (not available here): the sign-in request; see WXAPIFactory.
package com.tencent.mm.sdk.modelmsg;

public class SendAuth {

    public static class Req {
        public String scope;
        public String state;
        public String openId;
    }
}
