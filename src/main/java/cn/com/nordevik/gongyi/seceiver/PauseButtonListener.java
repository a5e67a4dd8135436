/*
 * Stops StepCounterService on any broadcast it receives; the intent's action and extras are never
 * read.
 */
package cn.com.nordevik.gongyi.seceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 计步通知的关闭按钮：停止计步服务，直到保活闹钟再次启动它
 */
public class PauseButtonListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.stopService(new Intent(context, StepCounterService.class));
    }
}
