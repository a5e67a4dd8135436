/*
 * Robolectric tests that drive the charity app's activity screens on the JVM: the home screen's
 * exercise list, the activity detail, the message screen, and the two hand-written message
 * parsers. Each test first signs in a different user string through AppFlow.signedInUser, then
 * builds activities and clicks views. Asynchronous answers are awaited with AppFlow.idleUntil
 * polling conditions on list adapters, toasts or text. The private helpers at the end find
 * fragments by type, unwrap header-wrapped list adapters and read TextViews, so most assertions
 * compare rendered strings.
 */
package cn.com.nordevik.gongyi.happiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cn.com.nordevik.gongyi.AppFlow;
import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.activity.ExerciseDeailAcivity;
import cn.com.nordevik.gongyi.activity.HomeActivity;
import cn.com.nordevik.gongyi.activity.LoveDeailAcivity;
import cn.com.nordevik.gongyi.activity.MessageActivity;
import cn.com.nordevik.gongyi.activity.PhotoViewActivity;
import cn.com.nordevik.gongyi.bean.RegistrationBean;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.seceiver.FeedStateNotifier;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.view.HttpImageView;
import cn.com.nordevik.gongyi.view.RefleshListView;

/**
 * The Robolectric runner supplies shadowed Android classes, which is what lets shadowOf,
 * ShadowToast and ShadowAlertDialog inspect the UI without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest {

    /** J21: the list from the replacement; follow and sign up change the counts; a row opens the detail. */
    @Test
    public void activityList() throws Exception {
        AppFlow.signedInUser("13900001001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.exercise).performClick();
        // Idling the main looper lets the tab click's fragment work run before fragment() searches
        // the manager; fragment() returns null if the search finds nothing.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = fragment(home, ExerciseFragment.class).getView().findViewById(R.id.listview);
        // rows() unwraps the header adapter, so 3 counts only data rows, not header views.
        AppFlow.idleUntil(() -> rows(list).getCount() == 3);
        // getView with a null convertView inflates a fresh row, so it reflects the adapter's data
        // only at this moment; later checks call getView again instead of reusing this row.
        View row = rows(list).getView(0, null, list);
        assertEquals("城市公益健步走", text(row, R.id.tv_title));
        assertEquals("2025/06/01-2030/06/30", text(row, R.id.tv_time));
        // Both counts are captured before any click so the polls below can detect a change, and
        // the final poll a return to the original follow count.
        String follows = text(row, R.id.tv_1), signups = text(row, R.id.tv_2);

        row.findViewById(R.id.rv_1).performClick();
        // The follow click opens a confirmation dialog; confirm() presses its positive button and
        // runs the queued work.
        confirm();
        AppFlow.idleUntil(() -> !follows.equals(text(rows(list).getView(0, null, list), R.id.tv_1)));
        assertEquals("关注成功！", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.rv_2).performClick();
        confirm();
        AppFlow.idleUntil(() -> !signups.equals(text(rows(list).getView(0, null, list), R.id.tv_2)));
        assertTrue(UserDataManager.getInstance(home).hasExercise("1"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_close).performClick();

        // The third row's sign-up button is clicked without confirm(); the ended-activity toast is
        // expected right after idling.
        rows(list).getView(2, null, list).findViewById(R.id.rv_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("活动已经结束", ShadowToast.getTextOfLatestToast());

        // a row opens the detail; unfollowing there hands RESULT_OK back, and the list reloads
        list.performItemClick(null, 1, 0);
        // peek leaves the started intent queued; it is kept because receiveResult below needs the
        // same intent as its request.
        Intent intent = shadowOf(home).peekNextStartedActivity();
        ExerciseDeailAcivity detail = (ExerciseDeailAcivity) AppFlow.next(home);
        assertEquals("1", intent.getStringExtra("key_activityId"));
        AppFlow.idleUntil(() -> rows(detail.findViewById(R.id.listview)).getCount() > 0);
        detail.findViewById(R.id.btn_zan).performClick();
        AppFlow.idleUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // The detail's result code is handed to home as the result for that intent. Following on
        // the list then unfollowing in the detail nets out, so the poll waits for the follow count
        // to equal its original value.
        shadowOf(home).receiveResult(intent, shadowOf(detail).getResultCode(), null);
        AppFlow.idleUntil(() -> follows.equals(text(rows(list).getView(0, null, list), R.id.tv_1)));
    }

    /** J22: the detail shows the activity; events with images, order toggle, like, share, refresh, sign up. */
    @Test
    public void activityDetail() throws Exception {
        AppFlow.signedInUser("13900001002");
        ExerciseDeailAcivity detail = Robolectric.buildActivity(ExerciseDeailAcivity.class,
                new Intent().putExtra("key_activityId", "1")).setup().get();
        ListView list = detail.findViewById(R.id.listview);
        AppFlow.idleUntil(() -> rows(list).getCount() == 2);
        // On a HeaderViewListAdapter, positions 1 and 2 return the header views themselves, not
        // copies, so reading them shows what the detail bound into its headers.
        View head = list.getAdapter().getView(1, null, list), head2 = list.getAdapter().getView(2, null, list);
        assertEquals("http://api.charity.example/img/activity1.png", ((HttpImageView) head.findViewById(R.id.iv_pic)).getImageURL());
        assertEquals("城市公益健步走", text(head, R.id.canyu2));
        assertEquals("每走一步都是爱心", text(head, R.id.canyu));
        // Joining the four fields into one string lets one assertion show all of them when it
        // fails.
        assertEquals("2025-06-01 滨江公园 健步走 200", text(head2, R.id.tv_time) + " " + text(head2, R.id.tv_pace)
                + " " + text(head2, R.id.tv_fs) + " " + text(head2, R.id.tv_people));
        // The WebView's content is read from the shadow's record of the last loadDataWithBaseURL
        // call.
        assertTrue(shadowOf((WebView) head2.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains("周末一起走进公园"));
        assertEquals("状态: 即将开始", status(head2));

        View event = rows(list).getView(0, null, list);
        assertEquals("报名开始", text(event, R.id.tv_contents));
        GridView images = event.findViewById(R.id.grid_pic);
        // Tapping the first event image must start PhotoViewActivity; getNextStartedActivity
        // removes that intent from the queue.
        images.getAdapter().getView(0, null, images).performClick();
        assertEquals(PhotoViewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Header 3 holds the order toggle; after it, the first event row reads 报名人数过半 instead of
        // 报名开始, showing the order was reversed.
        list.getAdapter().getView(3, null, list).findViewById(R.id.toggle_switch).performClick();
        assertEquals("报名人数过半", text(rows(list).getView(0, null, list), R.id.tv_contents));

        String follows = text(detail, R.id.btn_ph);
        detail.findViewById(R.id.btn_zan).performClick();
        AppFlow.idleUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The refresh listener sits in a private field, so it is fetched by reflection and called
        // directly in place of a pull gesture; the reload is what updates btn_ph.
        ReflectionHelpers.<RefleshListView.RefreshListener>getField(list, "refreshListener").onRefresh();
        AppFlow.idleUntil(() -> !follows.equals(text(detail, R.id.btn_ph)));

        detail.findViewById(R.id.btn_share).performClick();
        // The share popup appears after a delay, so each poll advances the main looper clock by
        // 100 ms before looking for it.
        AppFlow.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(detail.getApplication()).getLatestPopupWindow() != null;
        });
        shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_03).performClick();
        // The share is read back from WXAPIFactory.lastShare, whose message title must match the
        // activity title.
        assertEquals("城市公益健步走", WXAPIFactory.lastShare.message.title);

        detail.findViewById(R.id.btn_send).performClick();
        AppFlow.idleUntil(() -> UserDataManager.getInstance(detail).hasExercise("1"));
        assertFalse(detail.findViewById(R.id.btn_send).isEnabled());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_close).performClick();
        // Closing the sign-up dialog is what sets RESULT_OK and finishes the detail; the list test
        // relies on that code to reload.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
    }

    /** J26: the badge clears on opening; the user's messages and the system messages come from the replacement. */
    @Test
    public void messages() throws Exception {
        String uid = AppFlow.signedInUser("13900001003").getUid();
        // A direct registration request for activity 2 creates the sign-up that later appears as
        // the user's one message.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("activityId", "2");
        AppFlow.Answer<RegistrationBean> signUp = new AppFlow.Answer<RegistrationBean>();
        // The same Answer object is passed as the request's listener and to AppFlow.send.
        AppFlow.send(new TypedRequest<RegistrationBean>("http://api.charity-app.example/activity/registration",
                ApiParams.addCommonParams(params), RegistrationBean.class, signUp), signUp);
        // saveFeedCount(true) sets the badge state, so the home badge starts as
        // R.drawable.message.
        FeedStateNotifier.getInstance(RuntimeEnvironment.getApplication()).saveFeedCount(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Both tabs are opened so that both fragments, and both badges, exist before the
        // assertions.
        home.findViewById(R.id.happinesspackage).performClick();
        home.findViewById(R.id.exercise).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView homeBadge = fragment(home, HomeFragment.class).getView().findViewById(R.id.iv_message);
        ImageView badge = fragment(home, ExerciseFragment.class).getView().findViewById(R.id.iv_message);
        assertEquals(R.drawable.message, shadowOf(homeBadge.getDrawable()).getCreatedFromResId());
        badge.performClick();
        // Clicking only the exercise badge also switches the home badge to message_no, so both
        // read the same stored state.
        assertEquals(R.drawable.message_no, shadowOf(homeBadge.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.message_no, shadowOf(badge.getDrawable()).getCreatedFromResId());

        MessageActivity messages = (MessageActivity) AppFlow.next(home);
        shadowOf(Looper.getMainLooper()).idle();
        // The indicator's first child holds the tab views, text tab first, then system.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) messages.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals("文字 系统", ((TextView) tabs.getChildAt(0)).getText() + " " + ((TextView) tabs.getChildAt(1)).getText());
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) messages.findViewById(R.id.pager)).getCurrentItem());
        ListView mine = fragment(messages, MessageListFragment.class).getView().findViewById(R.id.listview);
        ListView system = fragment(messages, SystemMessageListFragment.class).getView().findViewById(R.id.listview);
        // The user's list must hold exactly the one registration message; the system list only
        // needs some rows.
        AppFlow.idleUntil(() -> rows(mine).getCount() == 1 && rows(system).getCount() > 0);
        View row = rows(mine).getView(0, null, mine);
        assertEquals("报名成功 社区义卖", text(row, R.id.tv_tile) + " " + text(row, R.id.tv_contents));
        // The item click position counts any header views; the started detail must carry activity
        // id 2 from that message.
        mine.performItemClick(null, 1, 0);
        assertEquals("2", shadowOf(messages).getNextStartedActivity().getStringExtra("key_activityId"));
        // The last system row is checked, so the assertion holds however many system messages
        // arrive.
        row = rows(system).getView(rows(system).getCount() - 1, null, system);
        assertEquals("系统消息", text(row, R.id.tv_tile));
    }

    /** Each status of an activity: its timeline and its sign-up button; signed up once, the button stays off. */
    @Test
    public void statusesAndSigningUpOnce() throws Exception {
        AppFlow.signedInUser("13900001004");
        // Each line is id, status, button text and enabled flag; substring(0, 1) takes the id, so
        // ids must be one character.
        String[] expected = {"1 状态: 即将开始 立即报名 true", "2 状态: 正在进行 立即报名 true", "3 状态: 已经结束 已经结束 false"};
        for (String line : expected) {
            ExerciseDeailAcivity detail = Robolectric.buildActivity(ExerciseDeailAcivity.class,
                    new Intent().putExtra("key_activityId", line.substring(0, 1))).setup().get();
            ListView list = detail.findViewById(R.id.listview);
            // The wait is on the timeline's children, because the button and status are bound
            // together with them.
            AppFlow.idleUntil(() -> ((ViewGroup) list.getAdapter().getView(2, null, list).findViewById(R.id.ll_body)).getChildCount() > 0);
            Button send = detail.findViewById(R.id.btn_send);
            // For id 3 this builds 3 状态: 已经结束 已经结束 false, so an ended activity both labels and
            // disables the button.
            assertEquals(line, line.substring(0, 1) + " " + status(list.getAdapter().getView(2, null, list)) + " "
                    + send.getText() + " " + send.isEnabled());
        }
        ExerciseDeailAcivity detail = Robolectric.buildActivity(ExerciseDeailAcivity.class,
                new Intent().putExtra("key_activityId", "2")).setup().get();
        detail.findViewById(R.id.btn_send).performClick();
        AppFlow.idleUntil(() -> UserDataManager.getInstance(detail).hasExercise("2"));
        ExerciseDeailAcivity again = Robolectric.buildActivity(ExerciseDeailAcivity.class,
                new Intent().putExtra("key_activityId", "2")).setup().get();
        // A fresh detail for the same activity must read the earlier sign-up: the poll waits for
        // btn_fph to be filled before checking the button.
        AppFlow.idleUntil(() -> text(again, R.id.btn_fph).length() > 0);
        assertEquals("已经报名", text(again, R.id.btn_send));
        // Signed-up detail has no click listener at all on the button, not just a changed label.
        assertFalse(again.findViewById(R.id.btn_send).hasOnClickListeners());
    }

    /** An answer of a status the detail has no timeline for (here 2) shows the detail without one. */
    @Test
    public void detailOfAnotherStatusHasNoTimeline() throws Exception {
        AppFlow.signedInUser("13900001006");
        ExerciseDeailAcivity detail = Robolectric.buildActivity(ExerciseDeailAcivity.class,
                new Intent().putExtra("key_activityId", "2")).setup().get();
        ListView list = detail.findViewById(R.id.listview);
        // The header view is captured once; HeaderViewListAdapter returns the same instance, so
        // the assertion sees the very group bindData clears.
        ViewGroup timeline = (ViewGroup) list.getAdapter().getView(2, null, list).findViewById(R.id.ll_body);
        AppFlow.idleUntil(() -> timeline.getChildCount() > 0);
        // The private activityDetail's status is overwritten to 2 and bindData is called again by
        // reflection, rebinding without a new request.
        ReflectionHelpers.setField(ReflectionHelpers.getField(detail, "activityDetail"), "status", 2);
        ReflectionHelpers.callInstanceMethod(detail, "bindData");
        assertEquals(0, timeline.getChildCount());
    }

    /** The two hand-written parsers: message types open their detail; a failed answer toasts; system rows name the sender. */
    @Test
    public void messageTypes() throws Exception {
        AppFlow.signedInUser("13900001005");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        MessageListFragment mine = fragment(activity, MessageListFragment.class);
        // Raw JSON goes straight to the listener, bypassing the network; type 1 must open
        // LoveDeailAcivity with Key_Data, type 2 ExerciseDeailAcivity with key_activityId.
        new MessageListResponseListener(mine).onResponse("{\"status\":1,\"data\":[{\"id\":\"7\",\"type\":\"1\",\"name\":\"助学\","
                + "\"msg\":\"你捐赠了1个幸福包\",\"date\":\"2025-06-01\"},{\"id\":\"3\",\"type\":\"2\",\"name\":\"植树\",\"msg\":\"报名成功\",\"date\":\"2025-06-01\"}]}");
        // listView is read as a field, which works because the test shares the fragment's package.
        mine.listView.performItemClick(null, 1, 0);
        Intent donation = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoveDeailAcivity.class.getName() + " 7", donation.getComponent().getClassName() + " " + donation.getStringExtra("Key_Data"));
        mine.listView.performItemClick(null, 2, 0);
        Intent exercise = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseDeailAcivity.class.getName() + " 3", exercise.getComponent().getClassName() + " " + exercise.getStringExtra("key_activityId"));

        SystemMessageListFragment system = fragment(activity, SystemMessageListFragment.class);
        // A system row's title comes from the sender's nickname in the user object.
        new SystemMessageResponseListener(system).onResponse("{\"status\":1,\"data\":[{\"msg\":\"小明和你成为了好友\",\"date\":\"2025-06-01\",\"user\":{\"nickname\":\"小明\"}}]}");
        assertEquals("小明", text(rows(system.listView).getView(0, null, system.listView), R.id.tv_tile));
        // A status 0 answer must only toast 解析失败, leaving the one row from the earlier answer in
        // place.
        new SystemMessageResponseListener(system).onResponse("{\"status\":0,\"errormsg\":\"请先登录\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("解析失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(system.listView).getCount());
    }

    /**
     * Returns the first fragment of the given type among the support manager's fragments, or null
     * when none matches.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        return null;
    }

    /**
     * Assumes the list's adapter is a HeaderViewListAdapter; the wrapped adapter's positions and
     * count start at the first data row.
     */
    private static ListAdapter rows(View list) {
        return ((HeaderViewListAdapter) ((ListView) list).getAdapter()).getWrappedAdapter();
    }

    /**
     * The view with the id must exist and be a TextView, otherwise the lookup or cast fails.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The timeline's status line in the detail's second header. */
    private static String status(View head2) {
        // ll_body's first child is the timeline group, and that group's first child is the status
        // line.
        ViewGroup timeline = (ViewGroup) ((ViewGroup) head2.findViewById(R.id.ll_body)).getChildAt(0);
        return ((TextView) timeline.getChildAt(0)).getText().toString();
    }

    /**
     * Searches the whole window, so views outside the content layout, such as the bottom buttons,
     * are found too.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static void confirm() {
        // Presses the positive button of whichever dialog was shown last, then idles so the
        // confirmed request's work is queued and run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
