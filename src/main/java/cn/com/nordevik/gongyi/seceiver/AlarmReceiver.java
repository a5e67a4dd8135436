/*
 * Turns two app-defined broadcasts into reminders. For the daily meal action it always shows a
 * notification: it points at HomeActivity with a "key_eat" extra when the app is in the
 * background, or at EatActivity when the app is on screen. For the step action it notifies only in
 * the background and otherwise goes through UserDataManager directly. isAppInBackground decides
 * the branch, and showNotification posts through the system NotificationManager.
 */
package cn.com.nordevik.gongyi.seceiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.activity.EatActivity;
import cn.com.nordevik.gongyi.activity.HomeActivity;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.LogUtil;

import java.util.List;

/**
 * 系统定时服务广播
 */

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null && intent.getAction().equals("cn.com.nordevik.gongyi.dayCall")) {
            Intent i;
            if (isAppInBackground(context)) {
                i = new Intent(context, HomeActivity.class);
                // 设置Intent Flag，清空目标task中已有的Activity
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // 设置Intent Flag，创建新的task，新建task时在afinity中找task，
                // 找到则将其拉到前台（如果有多个则会找上次活动的那个），没有则新建task
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // HomeActivity receives key_eat=true only on this background path; the foreground
                // path opens EatActivity directly instead.
                i.putExtra("key_eat", true);
            } else {
                i = new Intent(context, EatActivity.class);
            }
            // Both actions post under id 1, so a later step notification replaces a meal reminder
            // that is still showing.
            showNotification(context, 1, "HOME+ 提醒您", "记录一下今天吃了什么可以获取爱心哦", i);

        } else if (intent != null && intent.getAction().equals("cn.com.nordevik.gongyi.step")) {
            LogUtil.logInfo("fucking-------------------");
            //退到后台则发出通知
            if (isAppInBackground(context)) {
                Intent i = new Intent(context, HomeActivity.class);
                // 设置Intent Flag，清空目标task中已有的Activity
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // 设置Intent Flag，创建新的task，新建task时在afinity中找task，
                // 找到则将其拉到前台（如果有多个则会找上次活动的那个），没有则新建task
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                showNotification(context, 1, "HOME+ 提醒您", "加了个爱心", i);
            } else {
                // In the foreground no notification appears; the update goes through
                // UserDataManager instead.
                UserDataManager.getInstance(context).notifyComplete();
            }
        }
    }


    /**
     * 判断程序是否在后台运行
     */
    public static boolean isAppInBackground(Context context) {
        // An empty task list counts as background.
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single frontmost task is requested.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            // A different package at the front means the user is in another app.
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
            // Recent platforms list only the app's own tasks, so ours is at the front only while
            // the app's process is in the foreground.
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == android.os.Process.myPid()) {
                    // The app counts as foreground only when its own process reports
                    // IMPORTANCE_FOREGROUND; any lower importance counts as background.
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // Reached when no task is listed, or when this process's pid is missing from the process
        // list.
        return true;
    }

    /**
     * The notification id is also the request code, so notifications with other ids keep their
     * own PendingIntent and extras.
     */
    public static void showNotification(Context context, int id, String title, String body, Intent intent) {
        // 将该intent再包装成为一个Pendingintent，因为推送的消息需要别人（当前系统）帮你打开
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, id,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 获取通知消息的管理者
        NotificationManager notificationMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 要在通知栏上显示的内容包装成一个Notification对象
        Notification notification = new NotificationCompat.Builder(context).setContentTitle(title)
                .setContentText(body).setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(mainPendingIntent).setAutoCancel(true).build();
        // 设置这个Nofification默认的提示音
        notification.defaults = Notification.DEFAULT_SOUND;
        // Posting the same id again replaces the visible notification. Auto-cancel removes it when
        // tapped, and FLAG_UPDATE_CURRENT gives the existing PendingIntent the new intent's
        // extras.
        notificationMgr.notify(id, notification);
    }


}
