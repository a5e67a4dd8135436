/*
 * Started-only service that takes two actions. keep_register sends the stop action to
 * StepCounterService, then, through a Handler made in onCreate, runs a StartServiceTask for this
 * service two seconds later. keep_active only logs. Any other or missing action does nothing
 * beyond the log line.
 */
package cn.com.nordevik.gongyi.seceiver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cn.com.nordevik.gongyi.app.MyApp;
import cn.com.nordevik.gongyi.util.LogUtil;

public class SysytemSerivice extends Service {

    private Handler handler;

    public SysytemSerivice() {
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Created in onCreate, which runs on the main thread, so posted tasks run on the main
        // looper.
        handler=new Handler();
    }

    public static void startKeepRegister(Context context) {
        Intent i = new Intent(context, SysytemSerivice.class);
        i.setAction("keep_register");
        context.startService(i);
    }

    public static void startKeepActive(Context context) {
        Intent i = new Intent(context, SysytemSerivice.class);
        i.setAction("keep_active");
        context.startService(i);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logMessage("SysytemSerivice onStartCommand");
        if(intent !=null && intent.getAction()!=null){
            if(intent.getAction().equals("keep_register")){
                //停止计步服务
                StepCounterService.stopStepService(MyApp.getAppContext());
                LogUtil.logMessage("激活打开指令.....");
                // The stop request is sent first, and the task runs no earlier than 2000 ms later.
                handler.postDelayed(new StartServiceTask(this),2*1000); //延期2秒
            }else if(intent.getAction().equals("keep_active")){
                LogUtil.logMessage("激活指令......");
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogUtil.logMessage("SysytemSerivice onDestroy");
        super.onDestroy();
    }

}
