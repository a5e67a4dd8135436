/*
 * Foreground service for step counting. onCreate takes a wake lock whose level comes from
 * OperationLevelPrefs, posts a foreground notification with a custom layout showing the step total
 * read from step.txt, and prepares an accelerometer listener. The START action then registers that
 * listener at the fastest rate, and the DESTORY action stops the service. onDestroy unregisters
 * the listener, releases the wake lock and removes the notification. The static helpers send both
 * actions through startService.
 */
package cn.com.nordevik.gongyi.seceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.storage.TextFileStore;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.util.LogUtil;
import cn.com.nordevik.gongyi.util.OperationLevelPrefs;

import java.io.IOException;

/**
 * 计步服务 处理传感器传下来的事件
 */

public class StepCounterService extends Service {



    public static boolean running = false;

    //当前步数
    public int currentStep = 0;
    // 传感器管理
    private SensorManager sensorManager;
    private Sensor stepSensor;
    private StepSensorListener stepListener;
    private SharedPreferences preferences;
    private OperationLevelPrefs settings;

    public StepCounterService(){}

    private NotificationManager notificationManager;
    Notification notification;
    RemoteViews notificationView;
    private float[] accelValues = new float[6];
    private float[] lightValues = new float[2];
    private float[] prevValues = new float[6];
    private float[][] historyValues = { new float[6], new float[6] };
    private float[] orientationValues = new float[6];
    private int lastState = -1;

    public static float lastStepValue = 0f;
    private static long lastTimestamp = 0;
    private static long lastSaveTimestamp = 0;
    private PowerManager.WakeLock wakeLock;

    /**
     * 启动计步服务
     */
    public static void startStepService(Context context){
        // Both helpers go through startService, so the stop helper also creates the service if it
        // is not running, and onCreate runs before stopSelf.
        Intent stepServiceIntent = new Intent(context,StepCounterService.class);
        stepServiceIntent.setAction("PushService.START");
        context.startService(stepServiceIntent);
    }
    public static void stopStepService(Context context){
        Intent stepServiceIntent = new Intent(context,StepCounterService.class);
        stepServiceIntent.setAction("PushService.DESTORY");
        context.startService(stepServiceIntent);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null action is passed straight to the default handling; a null intent is a sticky
        // restart, which listens again as a start does.
        if (intent==null || intent.getAction()==null){
            if (intent==null){
                // sensorManager and stepListener are set in onCreate, which always runs before
                // onStartCommand.
                sensorManager.registerListener(stepListener, stepSensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
            // The default result asks the system to restart the service after it is killed, which
            // is what produces the null intent handled above.
            return super.onStartCommand(intent,flags,startId);
        }

        LogUtil.logMessage("StepCounterService onStartCommand"+intent.getAction()+running);

        if(intent.getAction().equals("PushService.START")){
                // SENSOR_DELAY_FASTEST requests the highest sampling rate the sensor offers.
                sensorManager.registerListener(stepListener, stepSensor, SensorManager.SENSOR_DELAY_FASTEST);
        }else if(intent.getAction().equals("PushService.DESTORY")){
            // onDestroy follows, which unregisters the listener and releases the wake lock.
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    private void acquireWakeLock() {
        PowerManager pm = (PowerManager) getSystemService(
                Context.POWER_SERVICE);
        int wakeLevelFlag;
        // Wake-up level gives a dim-screen lock that also turns the screen on when acquired.
        // Keep-screen-on level gives a dim-screen lock only. Otherwise a partial lock keeps just
        // the CPU running.
        wakeLevelFlag = settings.isWakeUpLevel() ?
                PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP :
                settings.isKeepScreenOnLevel() ?
                        PowerManager.SCREEN_DIM_WAKE_LOCK :
                        PowerManager.PARTIAL_WAKE_LOCK;
        wakeLock = pm.newWakeLock(wakeLevelFlag,
                StepCounterService.class.getName());
        // No timeout is given, so the lock stays held until onDestroy releases it.
        wakeLock.acquire();
    }


    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.logMessage("onBind");
        // Returning null means the service can only be started, not bound.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        settings = new OperationLevelPrefs(preferences);
        // Reads settings, so it must come after the line above.
        acquireWakeLock();
        notification = new Notification();//前台服务通知
        // An empty notification is enough to enter the foreground; the same id 764874 is posted
        // again below, once the custom layout is filled in, and replaces it.
        startForeground(764874, notification);

        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        //自定义通知布局
        notificationView = new RemoteViews(this.getPackageName(), R.layout.notification_music);
        //读取文件判断  赋予初值
        try {
            TextFileStore stepFile = new TextFileStore("step.txt");
            currentStep = CommonUtils.parseIntOrZero(stepFile.readContent());
            LogUtil.logMessage("inti CURRENT_SETP" + currentStep);
        } catch (IOException e) {
            // An unreadable file leaves currentStep at 0, and the service carries on.
            e.printStackTrace();
        }
        //显示步数通知
        notificationView.setTextViewText(R.id.tv_step, String.format("走了%s步", currentStep));
        notification.icon = R.drawable.ic_launcher;
        notification.when = java.lang.System.currentTimeMillis();
        // The layout already holds the step text, for example 走了1234步 for 1234 steps, and becomes
        // the notification's content view.
        notification.contentView = notificationView;
        //通知关闭点击事件
        Intent buttonIntent = new Intent(this, PauseButtonListener.class);
        // With request code 0 and no flags, tapping the close view sends a broadcast to
        // PauseButtonListener.
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(this, 0, buttonIntent, 0);
        notificationView.setOnClickPendingIntent(R.id.rv_close, closePendingIntent);
        // Reposts under the foreground id, so the custom view replaces the empty notification.
        notificationManager.notify(764874, notification);

        // The listener receives the same Notification object the service posts, along with the
        // service itself.
        stepListener=new StepSensorListener(notification,this);
        // 获取传感器管理器的实例
        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        // The accelerometer, not a dedicated step sensor, feeds the listener.
        stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

    }


    @Override
    public void onDestroy() {
        LogUtil.logMessage("StepCounterService onDestroy......");
        running = false;
        //注销传感器监听
        if(stepListener!=null){
            // Removes the listener from every sensor it was registered for.
            sensorManager.unregisterListener(stepListener);
        }
        if(wakeLock!=null){
            // Releases the single lock acquired in onCreate.
            wakeLock.release();
        }
        //取消前台进程
        stopForeground(true);
        super.onDestroy();
    }

}
