/*
 * Turns JPush on or off from the settings switch. It tells the user with a toast, then stores the
 * choice under key_push, with 1 for on and 2 for off.
 */
package cn.com.nordevik.gongyi.activity;

import android.widget.CompoundButton;

import cn.com.nordevik.gongyi.app.MyApp;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.util.ToastUtils;
import cn.jpush.android.api.JPushInterface;

class PushSwitchListener implements CompoundButton.OnCheckedChangeListener
{
	final Setting setting;

	PushSwitchListener(Setting s)
	{
		this.setting = s;
	}
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
	{
		// Switched on resumes push if it is stopped; switched off calls stopPush.
		if(isChecked)
		{
			if(JPushInterface.isPushStopped(setting))
				JPushInterface.resumePush(MyApp.getAppContext());
			ToastUtils.show("打开推送");
		}
		else
		{
			JPushInterface.stopPush(MyApp.getAppContext());
			ToastUtils.show("关闭推送");
		}
		Preferences.getInstance().putInt("key_push",(isChecked)?1:2);
	}
}
