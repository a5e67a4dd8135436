/*
 * Forwards every broadcast it receives to SysytemSerivice. "alarmForLive" starts it with the
 * keep_register action; any other action, or none at all, starts it with keep_active.
 */
package cn.com.nordevik.gongyi.seceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.nordevik.gongyi.util.LogUtil;

/**
 * 系统广播监听
 */

public class SystemActionReceiver extends BroadcastReceiver {
    public SystemActionReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.logMessage("*******: gogogo");
        // A null intent or null action is treated as keep_active.
        if (intent ==null || intent.getAction()==null){
            SysytemSerivice.startKeepActive(context);
            return;
        }
        LogUtil.logMessage("*******:" + intent.getAction());
        if(intent.getAction().equals("alarmForLive")){
            LogUtil.logMessage("alarmForLive"+intent.getAction());
            SysytemSerivice.startKeepRegister(context);
        }else{
            SysytemSerivice.startKeepActive(context);
        }
    }
}
