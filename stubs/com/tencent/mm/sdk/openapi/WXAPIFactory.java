// Stand-in for the WeChat SDK (not available here). WeChat reports itself installed and
// supported. A SendAuth.Req signs in at once: WeChat starts the app's <package>.wxapi.WXEntryActivity
// with a fresh random auth code (32 hex characters) in the String extra "code". A
// SendMessageToWX.Req (a share) is kept as the last share WeChat received and reported done by returning true.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public class WXAPIFactory {

    /** Extra of the WXEntryActivity intent that holds the auth code. */
    public static final String EXTRA_CODE = "code";

    /** The last share WeChat received. */
    public static SendMessageToWX.Req lastShare;

    /**
     * This stub ignores appId, while the WeChat SDK binds the handle to it.
     */
    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(Object req) {
                if (req instanceof SendAuth.Req) {
                    Intent intent = new Intent().setClassName(context,
                            context.getPackageName() + ".wxapi.WXEntryActivity");
                    intent.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    return true;
                }
                if (req instanceof SendMessageToWX.Req)
                    lastShare = (SendMessageToWX.Req) req;
                return req instanceof SendMessageToWX.Req;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }
        };
    }
}
