/*
 * Registers repeating wake-up alarms: a daily broadcast to AlarmReceiver at 08:30:00, another at
 * 23:05:00, both with action dayCall, and a broadcast to SystemActionReceiver every ten minutes.
 * The daily alarms differ only in request code, 1 and 2, which keeps them separate alarms.
 */
package cn.com.nordevik.gongyi.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.com.nordevik.gongyi.seceiver.AlarmReceiver;
import cn.com.nordevik.gongyi.seceiver.SystemActionReceiver;

import java.util.Calendar;

public class AlarmScheduler {
    public static void scheduleMorningAlarm(Context context) {
        Calendar calNow = Calendar.getInstance();

        long lNow = calNow.getTimeInMillis();
        // Cloning keeps today's date; only hour, minute and second change, so the millisecond
        // field keeps its current value.
        Calendar calSet = (Calendar)calNow.clone();
        calSet.set(Calendar.HOUR_OF_DAY, 8);  //小时
        calSet.set(Calendar.MINUTE, 30);  //分
        calSet.set(Calendar.SECOND, 0);  //秒
        long lMorning = calSet.getTimeInMillis();

        // A target that has already passed moves a day ahead: at 09:00 the 08:30 target lies 30
        // minutes back, so the first alarm fires at 08:30 tomorrow.
        if(lNow>lMorning){
            lMorning=lMorning+AlarmManager.INTERVAL_DAY;
        }

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("cn.com.nordevik.gongyi.dayCall");
        PendingIntent p = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling first drops any alarm set earlier with the same PendingIntent, so calling
        // this again does not leave a duplicate.
        alarmMgr.cancel(p);
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,lMorning, AlarmManager.INTERVAL_DAY,p);
    }

    public static void scheduleEveningAlarm(Context context) {
        Calendar calNow = Calendar.getInstance();

        long lNow = calNow.getTimeInMillis();
        Calendar calSet = (Calendar)calNow.clone();
        calSet.set(Calendar.HOUR_OF_DAY, 23);  //小时
        calSet.set(Calendar.MINUTE, 05);  //分
        calSet.set(Calendar.SECOND, 0);  //秒
        long lEvening = calSet.getTimeInMillis();

        if(lNow>lEvening){
            lEvening=lEvening+AlarmManager.INTERVAL_DAY;
        }

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("cn.com.nordevik.gongyi.dayCall");
        PendingIntent p = PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(p);
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,lEvening, AlarmManager.INTERVAL_DAY,p);
    }

    public static void scheduleLiveAlarm(Context context) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, SystemActionReceiver.class);
        intent.setAction("alarmForLive");
        // Request code 0, a different receiver and a different action keep this apart from the
        // daily alarms; the first run comes ten minutes from now.
        PendingIntent p = PendingIntent.getBroadcast(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        // 每10分钟触发一次
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+10*60*1000L, 10*60*1000L, p);
    }

}
