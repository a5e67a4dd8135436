package cn.com.nordevik.gongyi.seceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.com.nordevik.gongyi.AppFlow;
import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.activity.EatActivity;
import cn.com.nordevik.gongyi.activity.ExerciseDeailAcivity;
import cn.com.nordevik.gongyi.activity.HomeActivity;
import cn.com.nordevik.gongyi.activity.LoveDeailAcivity;
import cn.com.nordevik.gongyi.bean.SixStatusListBean;
import cn.com.nordevik.gongyi.happiness.ExerciseFragment;
import cn.com.nordevik.gongyi.happiness.HomeFragment;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.storage.StepRecordWriter;
import cn.com.nordevik.gongyi.storage.TextFileStore;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.AlarmScheduler;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.jpush.android.api.JPushInterface;

/** Issue 7: the home shell, step counting, reminders and milestones, push. */
@RunWith(RobolectricTestRunner.class)
public class StepAndPushJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Every opened screen is kept here so close() can destroy it; home's timer would otherwise run
     * on into the next test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
    /**
     * Set by startCounting, so a test can call onDestroy on it as the system would.
     */
    private StepCounterService counter;

    /**
     * Runs only what is due now. Delayed work needs idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether the replacement counts today's steps as meeting the plan (步数达标). */
    private static boolean stepsMet() {
        // Signed like the app's own calls, with the signed-in user's uid and token. The fifth
        // entry of the list is read, so a shorter list throws instead of returning false.
        Map<String, Object> vars = new HashMap<String, Object>();
        vars.put("uid", Preferences.getInstance().getString("uid"));
        vars.put("user_token", Preferences.getInstance().getString("user_token"));
        AppFlow.Answer<SixStatusListBean> answer = new AppFlow.Answer<SixStatusListBean>();
        return AppFlow.send(new TypedRequest<SixStatusListBean>(ApiParams.buildSignedUrl(
                "https://api.charityapp.example/user/sixStatus", vars), SixStatusListBean.class, answer), answer)
                .getList().get(4).getStatus() == 1;
    }

    /** Runs the service the app asked for last, as the system would. */
    private <T extends Service> T runService(Class<T> type) {
        // Takes the next started service in start order and removes it, so calls must follow the
        // order the app started them.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Flags 0, start id 1.
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    /** The keep-alive alarm fires: SystemActionReceiver → SysytemSerivice keep_register → the step service. */
    private void startCounting() throws Exception {
        // Added first so getDefaultSensor returns an accelerometer, both for the service and for
        // swing().
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        AlarmScheduler.scheduleLiveAlarm(app);
        // Fires the keep-alive PendingIntent directly instead of moving the clock to it.
        alarm("alarmForLive").send();
        idle();
        runService(SysytemSerivice.class);
        // Two seconds of looper time let SysytemSerivice start the step service twice. The DESTORY
        // start comes before the START one, which is the order the next two lines take them in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        runService(StepCounterService.class); // PushService.DESTORY
        counter = runService(StepCounterService.class); // PushService.START
    }

    /** The app is launched (FristActivity's date check) on a day after the one it last ran on. */
    private void newDay() throws Exception {
        // A past date in kety_date makes checkAndResetDate treat today as a new day.
        Preferences.getInstance().putString("kety_date", "2000-01-01");
        new TextFileStore("step.txt").writeContent("-"); // to see the reset's "0" land
        UserDataManager.getInstance(app).checkAndResetDate(CommonUtils.getTodayDate());
        assertSteps("0");
    }

    /** Accelerometer swings (rest, then a push of the given size on each axis), the given ms apart. */
    private void swing(float size, int times, int ms) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            for (float a : new float[]{0, size}) {
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{a, a, a}).build());
            }
            // Real time passes here because the 300 ms gap between steps is wall time: 310 ms lets
            // each swing count, 20 ms does not.
            Thread.sleep(ms);
        }
    }

    /** step.txt as StepRecordWriter's thread leaves it. */
    private static void assertSteps(String expected) throws Exception {
        String steps = new TextFileStore("step.txt").readContent();
        // step.txt is written on StepRecordWriter's own thread, so this polls for up to 100 × 20
        // ms = 2 s before asserting.
        for (int i = 0; i < 100 && !expected.equals(steps); i++) {
            Thread.sleep(20);
            steps = new TextFileStore("step.txt").readContent();
        }
        assertEquals(expected, steps);
    }

    /**
     * Finds the alarm by its intent's action. If none is scheduled, the AssertionError carries
     * that action.
     */
    private PendingIntent alarm(String action) {
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm.operation;
            }
        }
        throw new AssertionError(action);
    }

    /** Another app on top (background) or ours (foreground), as getRunningTasks tells the receivers. */
    private void background(boolean other) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        // Only the package differs between the two cases; "Top" is an arbitrary class name.
        top.topActivity = new ComponentName(other ? "com.android.launcher" : app.getPackageName(), "Top");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    private String notified(int id) {
        Notification n = shadowOf(notifications).getNotification(id);
        // null when nothing was posted under that id, so tests can assert a notification was held
        // back.
        return n == null ? null : n.extras.getString(Notification.EXTRA_TEXT);
    }

    private Activity open(Intent intent) throws Exception {
        // The class is taken from the intent, so a notification's target is built the way it would
        // be started.
        ActivityController<?> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        opened.add(screen);
        return (Activity) screen.get();
    }

    /** Taps notification id and opens the screen it starts. */
    private Activity open(int id) throws Exception {
        shadowOf(notifications).getNotification(id).contentIntent.send();
        return open(shadowOf(app).getNextStartedActivity());
    }

    /** Closes the screens, lets late image answers in and clears the day (home's timer, the image loader and the
     * app's singletons outlive a test). */
    @After
    public void close() throws Exception {
        // Destroying each screen stops home's timer before the next test starts.
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Every test ends on a reset day with step.txt at "0".
        newDay();
        // Clears the feed count, which pushTypes expects to start at 0.
        FeedStateNotifier.getInstance(app).saveFeedCount(false);
    }

    private Intent target(int id) {
        return shadowOf(shadowOf(notifications).getNotification(id).contentIntent).getSavedIntent();
    }

    private void push(String json) {
        // setClass delivers straight to JpushMyReceiver, and idle() then runs it.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setClass(app, JpushMyReceiver.class)
                .putExtra(JPushInterface.EXTRA_EXTRA, json));
        idle();
    }

    /** J12: alarms, the day's upload, step counting started, the 15 s step read, key_eat, tabs, back. */
    @Test
    public void homeShell() throws Exception {
        AppFlow.signedInUser("13900007001");
        newDay();
        // 8100 is stored before home opens. Home uploads it, and stepsMet below then sees the plan
        // met.
        Preferences.getInstance().putInt("current_setp", 8100);
        Activity home = open(new Intent(app, HomeActivity.class).putExtra("key_eat", true));
        // key_eat makes home go on to EatActivity at once.
        assertEquals(EatActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        List<String> times = new ArrayList<String>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            // Label is action, interval in minutes, and for intervals over 10 minutes the first
            // trigger's hour and minute. For example, 86 400 000 ms / 60 000 = 1440, and the
            // minute is not zero-padded, so 23:5 is 23:05.
            times.add(shadowOf(alarm.operation).getSavedIntent().getAction() + " " + alarm.interval / 60000 + " "
                    + (alarm.interval > 600000 ? at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE) : ""));
        }
        // Sorted, so the order alarms were scheduled in does not matter.
        Collections.sort(times);
        assertEquals("[alarmForLive 10 , cn.com.nordevik.gongyi.dayCall 1440 23:5, cn.com.nordevik.gongyi.dayCall 1440 8:30]",
                times.toString());
        // Opening home also asked for keep_register, which leads to the step service.
        assertEquals("keep_register", shadowOf(app).getNextStartedService().getAction());
        AppFlow.idleUntil(StepAndPushJobsTest::stepsMet);

        // Home reads step.txt every 15 s. idleUntil runs looper time until the new count shows,
        // and that read also stores it in current_setp.
        new TextFileStore("step.txt").writeContent("8350");
        AppFlow.idleUntil(() -> text(home, R.id.do_weak).equals("今天走了8350步"));
        assertEquals(8350, Preferences.getInstance().getInt("current_setp"));

        ((RadioButton) home.findViewById(R.id.exercise)).performClick();
        idle();
        // After the click, only the exercise tab's fragment is visible.
        for (Fragment f : ((HomeActivity) home).getSupportFragmentManager().getFragments()) {
            assertEquals(f instanceof ExerciseFragment, f.isVisible());
        }
        home.onBackPressed();
        // button1 is the dialog's positive button; confirming the exit finishes home.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
        assertTrue(home.isFinishing());
    }

    /** J13: the keep-alive alarm restarts counting; swings become steps in step.txt, the notification and the package tab. */
    @Test
    public void stepCounting() throws Exception {
        AppFlow.signedInUser("13900007002");
        // Three steps short of 10000, so that milestone is crossed.
        new TextFileStore("step.txt").writeContent("9997");
        startCounting();
        swing(1.5f, 4, 310); // a walking swing of 1.5 m/s²; the first swing only sets the scale
        assertSteps("10000");
        // The id the step service posts its ongoing notification under. Its RemoteViews are
        // inflated here to read the text.
        View bar = shadowOf(notifications).getNotification(764874).contentView.apply(app, null);
        assertEquals("走了10000步", ((TextView) bar.findViewById(R.id.tv_step)).getText().toString());
        Activity home = open(new Intent(app, HomeActivity.class));
        assertEquals("今天走了10000步", text(home, R.id.do_weak));
        // the notification's close button stops the step service
        bar.findViewById(R.id.rv_close).performClick();
        idle();
        assertEquals(StepCounterService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** The detector: a swing under the threshold or within 300 ms of the last step is none; only exact totals broadcast. */
    @Test
    public void stepDetectorAndMilestones() throws Exception {
        // 14998 + 2 = 15000, the milestone checked below.
        new TextFileStore("step.txt").writeContent("14998");
        startCounting();
        // 0.5 is under the threshold, so the count does not move.
        swing(0.5f, 3, 310);
        assertSteps("14998");
        swing(15, 3, 310);
        assertSteps("15000");
        // 20 ms apart: only the first of these comes more than 300 ms after the last step, so just
        // one counts.
        swing(15, 3, 20);
        assertSteps("15001");
        // Only the exact total 15000 broadcasts; 14998 and 15001 do not.
        int milestones = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            milestones += "cn.com.nordevik.gongyi.step".equals(sent.getAction()) ? 1 : 0;
        }
        assertEquals(1, milestones);
    }

    /** A new day at launch stops the running count and zeroes step.txt; restarted counting goes on from 0. */
    @Test
    public void newDayRestartsTheCount() throws Exception {
        new TextFileStore("step.txt").writeContent("5000");
        startCounting();
        newDay();
        // The reset asks the running step service to stop.
        assertEquals(StepCounterService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        counter.onDestroy(); // as the system does on stopService
        startCounting();
        // Two swings give one step, and the total reads 1 because counting went on from the
        // reset's "0", not 5000.
        swing(15, 2, 310);
        assertSteps("1");
        counter.onDestroy(); // killed; the system restarts it sticky, with no intent
        // A sticky restart has a null intent; counting must still go on, from 1 to 2.
        Robolectric.buildService(StepCounterService.class).create().get().onStartCommand(null, 0, 1);
        swing(15, 2, 310);
        assertSteps("2");
    }

    /** Records reach step.txt in the order they were counted. */
    @Test
    public void newestRecordStored() throws Exception {
        // Queued back to back. The file must end at the last one queued, not at whichever write
        // happened to finish last.
        for (int i = 1; i <= 100; i++) {
            StepRecordWriter.enqueue(String.valueOf(i));
        }
        assertSteps("100");
    }

    /** J14: the food reminder opens the food screen, or in the background home with key_eat; a milestone notifies, or reloads the package tab. */
    @Test
    public void remindersAndMilestones() throws Exception {
        AppFlow.signedInUser("13900007003");
        newDay();
        Activity home = open(new Intent(app, HomeActivity.class));
        AppFlow.idleUntil(() -> "x 2".equals(text(home, R.id.tv_love))); // the day's login
        // Our app on top: the food reminder notifies, and its notification opens EatActivity
        // directly.
        background(false);
        alarm("cn.com.nordevik.gongyi.dayCall").send();
        idle();
        assertEquals("记录一下今天吃了什么可以获取爱心哦", notified(1));
        assertTrue(open(1) instanceof EatActivity);

        // Another app on top: the same reminder opens home with key_eat, which goes on to
        // EatActivity.
        background(true);
        Preferences.getInstance().putInt("current_setp", 8100); // uploaded by the home the notification opens
        alarm("cn.com.nordevik.gongyi.dayCall").send();
        idle();
        Activity second = open(1);
        assertTrue(second instanceof HomeActivity);
        assertEquals(EatActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        // With another app still on top, a milestone posts a notification under id 1.
        Intent milestone = new Intent(app, AlarmReceiver.class).setAction("cn.com.nordevik.gongyi.step");
        app.sendBroadcast(milestone);
        idle();
        assertEquals("加了个爱心", notified(1));
        assertTrue(open(1) instanceof HomeActivity);

        AppFlow.idleUntil(StepAndPushJobsTest::stepsMet); // 10 love for the steps
        // With our app on top, the milestone reloads the package tab instead, and love goes from 2
        // to 12.
        background(false);
        app.sendBroadcast(milestone);
        AppFlow.idleUntil(() -> "x 12".equals(text(home, R.id.tv_love)));
    }

    /** J27: the stand-in's registration id is stored; in the foreground a gift message opens home's dialog and a
     * system message lights the message badge; a donation message's notification opens the donation. */
    @Test
    public void push() throws Exception {
        // Lets the push registration land before its id is read.
        idle();
        assertFalse(Preferences.getInstance().getString("action_registration_id").isEmpty());
        AppFlow.signedInUser("13900007004");
        newDay();
        HomeActivity home = (HomeActivity) open(new Intent(app, HomeActivity.class));
        background(false);
        // In the foreground, type 1 opens home's gift dialog instead of notifying.
        push("{\"type\":1}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());

        ((RadioButton) home.findViewById(R.id.happinesspackage)).performClick();
        idle();
        push("{\"type\":7}");
        // Index 1 is the package tab just clicked.
        Fragment tab = home.getSupportFragmentManager().getFragments().get(1);
        assertTrue(tab instanceof HomeFragment);
        ImageView badge = (ImageView) tab.getView().findViewById(R.id.iv_message);
        // A type 7 system message switches the badge to R.drawable.message.
        assertEquals(R.drawable.message, shadowOf(badge.getDrawable()).getCreatedFromResId());
        push("{\"type\":5,\"msg\":\"新项目\",\"donation_id\":\"2\"}");
        assertEquals("新项目", notified(5));
        Activity detail = open(5);
        assertTrue(detail instanceof LoveDeailAcivity);
        assertEquals("2", detail.getIntent().getStringExtra("Key_Data"));
    }

    /** Each push type, in the background and then in the foreground. */
    @Test
    public void pushTypes() throws Exception {
        newDay();
        background(true);
        // In the background each type notifies under its own number as id, except 9, which shares
        // 7's.
        for (int type = 1; type <= 9; type++) {
            push("{\"type\":" + type + ",\"msg\":\"m" + type + "\",\"active_id\":\"a" + type + "\",\"donation_id\":\"d" + type + "\"}");
        }
        // Type 1 shows fixed text, not its msg.
        assertEquals("有礼包可以兑换了", notified(1));
        assertEquals("m2", notified(2));
        assertEquals("有新的系统通知", notified(7)); // types 7 and 9
        assertEquals("m8", notified(8));
        for (int id : new int[]{1, 2, 7, 8}) {
            assertEquals(HomeActivity.class.getName(), target(id).getComponent().getClassName());
        }
        // Types 3 and 4 open ExerciseDeailAcivity with active_id, 5 and 6 open LoveDeailAcivity
        // with donation_id, and all four mark key_push.
        for (int id = 3; id <= 6; id++) {
            assertEquals((id < 5 ? ExerciseDeailAcivity.class : LoveDeailAcivity.class).getName(), target(id).getComponent().getClassName());
            assertEquals((id < 5 ? "a" : "d") + id, target(id).getStringExtra(id < 5 ? "key_activityId" : "Key_Data"));
            assertTrue(target(id).getBooleanExtra("key_push", false));
        }
        // In the background no push raises the feed count.
        assertEquals(0, FeedStateNotifier.getInstance(app).getFeedCount());

        notifications.cancelAll();
        push("{\"type\":1}"); // once a day
        // In the foreground, types 2 and 8 post nothing, and only one of these pushes raises the
        // feed count.
        background(false);
        push("{\"type\":2,\"msg\":\"m2\"}");
        push("{\"type\":8,\"msg\":\"m8\"}");
        push("{\"type\":3,\"msg\":\"m3\"}");
        assertNull(notified(1));
        assertNull(notified(2));
        assertNull(notified(8));
        assertEquals(1, FeedStateNotifier.getInstance(app).getFeedCount());
        // In the foreground, type 3's intent carries key_push as false, not just without the
        // extra.
        assertFalse(target(3).getBooleanExtra("key_push", true));

        // no task, then our task listed while the process is in the background (recent platforms)
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // With no task listed, the app counts as background, so type 8 notifies.
        shadowOf(am).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        push("{\"type\":8,\"msg\":\"m8\"}");
        assertEquals("m8", notified(8));
        background(false);
        // Our task on top but the process at background importance still counts as background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        push("{\"type\":2,\"msg\":\"m2\"}");
        assertEquals("m2", notified(2));
        // Must be ignored without throwing.
        push(null); // a message without the extra
    }
}
