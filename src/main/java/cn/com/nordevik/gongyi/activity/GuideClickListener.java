/*
 * Handles a tap on the guide screen. It asks UserDataManager whether a uid is stored to pick the
 * next screen, then finishes the guide so Back does not return to it.
 */
package cn.com.nordevik.gongyi.activity;

import android.content.Intent;
import android.view.View;

import cn.com.nordevik.gongyi.storage.UserDataManager;

/**
 * 引导页点击后进入首页或登录页
 */
class GuideClickListener implements View.OnClickListener {

	private final Guide activity;
	GuideClickListener(Guide activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity,UserDataManager.getInstance(activity).hasUid(activity)?HomeActivity.class:LoginActivity.class));
		activity.finish();
	}

}
