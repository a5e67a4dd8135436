/*
 * Receives JPush broadcasts and routes them by action. A registration broadcast stores the
 * registration id in Preferences. A custom message carries JSON in its extras; the JSON is
 * checked, mapped to a PushBean and dispatched by type to a system notification, a feed-state
 * update through FeedStateNotifier, or both, depending on whether the app is in the background.
 * The notification-received, opened, rich-push and connection-change actions are only logged or
 * ignored. The background test and notification posting are static helpers shared by all branches.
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
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.activity.ExerciseDeailAcivity;
import cn.com.nordevik.gongyi.activity.HomeActivity;
import cn.com.nordevik.gongyi.activity.LoveDeailAcivity;
import cn.com.nordevik.gongyi.bean.PushBean;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.util.LogUtil;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushMyReceiver extends BroadcastReceiver {

    public JpushMyReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Every action is logged before dispatch; bundleToString copes with a null bundle.
        LogUtil.logInfo("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtil.logInfo("Registration Id : " + regId);
            // Overwrites any id stored earlier under this key.
            Preferences.getInstance().putString("action_registration_id", regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            // With no extra, the default "" reaches the JSON check, which throws on empty input,
            // so the message ends in the catch below.
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA, "");

            LogUtil.logInfo("json " + extra);
            try {
                // 校验是否为合法JSON
                new JSONObject(extra);
                PushBean pushBean = new Gson().fromJson(extra, PushBean.class);
                if (pushBean != null) {
                    LogUtil.logInfo("1");
                    // Fetched once and shared by the type 1, 7, 8 and 9 branches.
                    FeedStateNotifier feedStateNotifier = FeedStateNotifier.getInstance(context);
                    Intent i;
                    // Each type posts under a notification id equal to its type number, except
                    // type 9, which reuses 7. Types without a case are dropped silently.
                    switch (pushBean.getType()) {
                        case 1:
                            // "key_convert" works as a once-only flag. It is set to 1 after either
                            // the notification or the refresh, so once it holds 1, later type-1
                            // messages do nothing.
                            if (1 != Preferences.getInstance().getInt("key_convert")) {
                                // 退到后台则发出通知，否则通知首页刷新
                                if (isAppInBackground(context)) {
                                    i = new Intent(context, HomeActivity.class);
                                    // 设置Intent Flag，清空目标task中已有的Activity
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    // 设置Intent Flag，创建新的task，新建task时在afinity中找task，
                                    // 找到则将其拉到前台（如果有多个则会找上次活动的那个），没有则新建task
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Id 1 is used by this type alone here, so it keeps its own
                                    // tap target among push notifications.
                                    showNotification(context, 1, "HOME+ 提醒您", "有礼包可以兑换了", i);
                                } else {
                                    //通知首页刷新
                                    feedStateNotifier.notifyRefresh();
                                }
                                //标记已提醒兑换
                                Preferences.getInstance().putInt("key_convert", 1);
                            }
                            break;
                        case 2:
                            // Type 2 shows its text only in the background; in the foreground the
                            // message is dropped.
                            if (isAppInBackground(context)) {
                                i = new Intent(context, HomeActivity.class);
                                // 设置Intent Flag，清空目标task中已有的Activity
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // 设置Intent Flag，创建新的task，新建task时在afinity中找task，
                                // 找到则将其拉到前台（如果有多个则会找上次活动的那个），没有则新建task
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // With id 2 and FLAG_UPDATE_CURRENT, a newer type-2 push replaces
                                // both the notification and its PendingIntent extras.
                                showNotification(context, 2, "HOME+ 提醒您", pushBean.getMsg(), i);
                            }
                            break;
                        case 3:
                            // Types 3 and 4 always notify, in either state, and open
                            // ExerciseDeailAcivity with no task flags; the activity id travels as
                            // "key_activityId".
                            i = new Intent(context, ExerciseDeailAcivity.class);
                            i.putExtra("key_activityId", pushBean.getActive_id());
                            // key_push records whether the app was in the background when the push
                            // arrived, not when the notification is tapped.
                            i.putExtra("key_push", isAppInBackground(context));
                            // A second type-3 push replaces the first, and FLAG_UPDATE_CURRENT
                            // makes a tap carry the newest activity id.
                            showNotification(context, 3, "HOME+ 提醒您", pushBean.getMsg(), i);
                            break;
                        case 4:
                            i = new Intent(context, ExerciseDeailAcivity.class);
                            i.putExtra("key_push", isAppInBackground(context));
                            i.putExtra("key_activityId", pushBean.getActive_id());
                            showNotification(context, 4, "HOME+ 提醒您", pushBean.getMsg(), i);
                            break;
                        case 5:
                            // Types 5 and 6 mirror types 3 and 4 for LoveDeailAcivity, passing the
                            // donation id under "Key_Data".
                            i = new Intent(context, LoveDeailAcivity.class);
                            i.putExtra("Key_Data", pushBean.getDonation_id());
                            i.putExtra("key_push", isAppInBackground(context));
                            showNotification(context, 5, "HOME+ 提醒您", pushBean.getMsg(), i);
                            break;
                        case 6:
                            i = new Intent(context, LoveDeailAcivity.class);
                            i.putExtra("Key_Data", pushBean.getDonation_id());
                            i.putExtra("key_push", isAppInBackground(context));
                            showNotification(context, 6, "HOME+ 提醒您", pushBean.getMsg(), i);
                            break;
                        case 7:
                            // Types 7, 8 and 9 share one pattern: in the background, a
                            // notification plus saveFeedCount(false); in the foreground, only
                            // saveFeedCount(true).
                            if (isAppInBackground(context)) {
                                i = new Intent(context, HomeActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                showNotification(context, 7, "HOME+ 提醒您", "有新的系统通知", i);
                                feedStateNotifier.saveFeedCount(false);
                            } else {
                                feedStateNotifier.saveFeedCount(true);
                            }

                            break;
                        case 8:
                            if (isAppInBackground(context)) {
                                i = new Intent(context, HomeActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Unlike types 7 and 9, type 8 shows the pushed message text.
                                showNotification(context, 8, "HOME+ 提醒您", pushBean.getMsg(), i);
                                feedStateNotifier.saveFeedCount(false);
                            } else {
                                feedStateNotifier.saveFeedCount(true);
                            }

                            break;
                        case 9:
                            if (isAppInBackground(context)) {
                                i = new Intent(context, HomeActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Uses the same id and text as type 7, so a type-9 notification
                                // replaces a type-7 one and the reverse.
                                showNotification(context, 7, "HOME+ 提醒您", "有新的系统通知", i);
                                feedStateNotifier.saveFeedCount(false);
                            } else {
                                feedStateNotifier.saveFeedCount(true);
                            }
                            break;
                    }

                }
            } catch (JSONException e) {
                // Malformed JSON is only printed; nothing is shown or stored.
                e.printStackTrace();
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // 通知到达时不做处理
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtil.logInfo("[MyReceiver] 用户点击打开了通知");
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            // 富媒体回调不做处理
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // A missing extra reads as disconnected.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogUtil.logInfo("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogUtil.logInfo("[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }


    /**
     * Builds a log string with one "\nkey:..., value:..." line per extra; a null bundle yields "".
     */
    private static String bundleToString(Bundle bundle) {
        if (bundle == null)
            return "";
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                // These two keys hold an int and a boolean. Any other key is read with getString,
                // which gives null for a non-String value.
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


    /**
     * 判断程序是否在后台运行
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the frontmost task is requested.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            // A different package at the front means the user is elsewhere.
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
            // Recent platforms list only the app's own tasks, so ours is at the front only while
            // the app's process is in the foreground.
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == android.os.Process.myPid()) {
                    // The app counts as in the background unless its own process reports
                    // IMPORTANCE_FOREGROUND.
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // An empty task list or a missing pid also counts as background.
        return true;
    }

    /**
     * The id serves as both the PendingIntent request code and the notification id. So each type
     * keeps its own tap target, while a repost under the same id replaces the earlier notification
     * and its extras.
     */
    public static void showNotification(Context context, int id, String title, String body, Intent intent) {
        // 将该intent再包装成为一个Pendingintent，因为推送的消息需要别人（当前系统）帮你打开
        PendingIntent pending = PendingIntent.getActivity(context, id,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 获取通知消息的管理者
        NotificationManager notificationMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 要在通知栏上显示的内容包装成一个Notification对象
        Notification notification = new NotificationCompat.Builder(context).setContentTitle(title)
                .setContentText(body).setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pending).setAutoCancel(true).build();
        // 设置这个Nofification默认的提示音
        notification.defaults = Notification.DEFAULT_SOUND;
        notificationMgr.notify(id, notification);
    }

}
