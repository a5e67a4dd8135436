package cn.com.nordevik.gongyi.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cn.com.nordevik.gongyi.share.WeChatManager;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat returns here after sign-in; the auth code is passed on to WeChatManager.loginWithCode.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The code comes from the launching intent. This screen shows nothing and closes at once.
        new WeChatManager(getApplicationContext()).loginWithCode(getIntent().getStringExtra(WXAPIFactory.EXTRA_CODE));
        finish();
    }
}
