/*
 * Forwards the WeChatUserInfo in the weixinbean extra to LoginActivity.onWeChatUserInfo with a
 * null second argument. A null intent is ignored, and a missing extra arrives as null.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.nordevik.gongyi.bean.WeChatUserInfo;

class LoginWeChatReceiver extends BroadcastReceiver{
	final LoginActivity activity;

	LoginWeChatReceiver(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(null != intent){
			activity.onWeChatUserInfo((WeChatUserInfo) intent.getSerializableExtra("weixinbean"),null);
		}
	}

}
