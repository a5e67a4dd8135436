/*
 * Robolectric tests, on a tall 400 by 2000 dp screen, of the home package tab, the food-logging
 * screen, the love records, and the rules beneath them: BMI classes and step targets, the exchange
 * ladder, per-meal calories, rewards given once a day and the day reset. A test signs in a user,
 * then sets server state with walk and setUserLove or local state through Preferences and
 * UserDataManager, and reads the screens back through the private helpers. text, withText and the
 * two row helpers look views up by id or by shown text, then climb from a found view to its list
 * row or container child, so assertions do not rest on adapter positions. text returns an empty
 * string for a view that is not there yet, so waits can poll before a screen has loaded.
 */
package cn.com.nordevik.gongyi.happiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import cn.com.nordevik.gongyi.AppFlow;
import cn.com.nordevik.gongyi.AppFlow.Answer;
import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.activity.EatActivity;
import cn.com.nordevik.gongyi.activity.FristActivity;
import cn.com.nordevik.gongyi.activity.HomeActivity;
import cn.com.nordevik.gongyi.activity.LoveStroryAcivity;
import cn.com.nordevik.gongyi.activity.MessageActivity;
import cn.com.nordevik.gongyi.activity.SettingInfoActivity;
import cn.com.nordevik.gongyi.adapter.HappinessAdapter;
import cn.com.nordevik.gongyi.bean.LoginUserBean;
import cn.com.nordevik.gongyi.bean.SetUserLoveBean;
import cn.com.nordevik.gongyi.bean.SixStatusListBean;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.view.FitWidthTextView;
import cn.com.nordevik.gongyi.view.RewardDialog;
import cn.com.nordevik.gongyi.view.widget.XListView;

/** Issue #8: the happiness-package tab (J15), food logging (J16) and love records (J23). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PackageJobsTest {

    /** Each test's app gets its own preferences and user data (the singletons outlive a test's app). */
    // ---- J15 the package tab ----

    @Test
    public void packageTabShowsGiftsPlanProgressAndDays() throws Exception {
        AppFlow.signedInUser("13900000801");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The wait covers both today's login love (2) and a non-empty fuck_003 text.
        AppFlow.idleUntil(() -> "x 2".equals(text(home, R.id.tv_love)) && !text(home, R.id.fuck_003).isEmpty());
        // The gift gallery holds four items.
        assertEquals(4, ((Gallery) home.findViewById(R.id.gallery)).getAdapter().getCount());
        // The BMI is computed from the signed-in user's stored height and weight, and it falls in
        // the normal class.
        assertEquals("20.76", text(home, R.id.tv_bm));
        assertEquals("体格正常", text(home, R.id.tv_2222));
        home.findViewById(R.id.btn_bmi).performClick();
        AlertDialog bmi = ShadowAlertDialog.getLatestAlertDialog();
        // The BMI dialog closes through its btn_add.
        bmi.findViewById(R.id.btn_add).performClick();
        assertFalse(bmi.isShowing());

        // walking plan by BMI: the step target, then the day's love
        home.findViewById(R.id.iv_add).performClick();
        // Adding the walking plan gives 5 love (2 to 7), and the normal class sets an 8000-step
        // target.
        AppFlow.idleUntil(() -> "x 7".equals(text(home, R.id.tv_love)));
        assertTrue(ShadowToast.showedToast("恭喜你获得5个爱心了"));
        assertEquals("目标:8000步", text(home, R.id.tag_weak));
        // 4000 steps recorded locally against the 8000 target make 50%. The percentage sits in the
        // same list row as do_weak.
        UserDataManager.getInstance(home).updateStep(4000);
        AppFlow.idleUntil(() -> "今天走了4000步".equals(text(home, R.id.do_weak)));
        assertEquals("50%", text(row(home.findViewById(R.id.do_weak)), R.id.tv_value));

        // today's six tasks, a rule dialog, then yesterday's tab
        View pager = home.findViewById(R.id.pager);
        // Tasks are checkboxes labelled by name in the pager. The walk-plan box is ticked now that
        // the plan exists, and the food box is not.
        AppFlow.idleUntil(() -> withText(pager, "制定步行计划") != null && ((CheckBox) withText(pager, "制定步行计划")).isChecked());
        assertFalse(((CheckBox) withText(pager, "饮食达标")).isChecked());
        pager.findViewById(R.id.title_jli).performClick();
        AlertDialog rules = ShadowAlertDialog.getLatestAlertDialog();
        rules.findViewById(R.id.btn_close).performClick();
        assertFalse(rules.isShowing());
        Gallery days = (Gallery) row(pager).findViewById(R.id.gallery);
        // Item 4 of the day gallery is clicked, passing the gallery's first child as the view. On
        // that day the login box is unticked.
        days.performItemClick(days.getChildAt(0), 4, 0);
        AppFlow.idleUntil(() -> withText(pager, "登录") != null && !((CheckBox) withText(pager, "登录")).isChecked());

        // the plan popup switches to food; then the title icons
        home.findViewById(R.id.eat).performClick();
        // btn_add1 in the plan popup switches the header to the food plan. After that, iv_add
        // starts EatActivity instead of adding a walk plan.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_add1).performClick();
        AppFlow.idleUntil(() -> "亲，您今天的食物计划是".equals(text(home, R.id.eat)));
        home.findViewById(R.id.iv_add).performClick();
        assertEquals(EatActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.iv_back).performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingInfoActivity.class.getName(), edit.getComponent().getClassName());
        // key_data is passed as true to the settings screen.
        assertTrue(edit.getBooleanExtra("key_data", false));
        home.findViewById(R.id.iv_message).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- J16 food logging ----

    @Test
    public void eatingAddsRemovesAndSubmitsTheDaysCalories() throws Exception {
        AppFlow.signedInUser("13900000802");
        Activity eat = Robolectric.buildActivity(EatActivity.class).setup().get();
        assertFalse(text(eat, R.id.tv_tip).isEmpty());
        AppFlow.idleUntil(() -> eat.findViewById(R.id.rv_1) != null);
        // Submitting with nothing eaten is refused. idle runs the click's posted work before the
        // toast is read.
        eat.findViewById(R.id.btn_sumit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("消耗的卡路里要大于0", ShadowToast.getTextOfLatestToast());

        // breakfast is open: its third category, then its first food
        ViewGroup breakfast = (ViewGroup) row(withText(eat.findViewById(R.id.listview), "breakfast"));
        // eat3 picks breakfast's third category, and rv_1 adds its first food: 144 kcal.
        breakfast.findViewById(R.id.eat3).performClick();
        assertEquals("鸡蛋", text(breakfast.findViewById(R.id.ll_body), R.id.tv_name));
        breakfast.findViewById(R.id.rv_1).performClick();
        AppFlow.idleUntil(() -> "144大卡".equals(text(eat, R.id.tv_total)));
        // dinner opens (breakfast closes), a food, then dinner closes again
        View dinner = row(withText(eat.findViewById(R.id.listview), "dinner"));
        // Opening dinner closes breakfast. After the idle, rows are found again rather than
        // reused, so the checks read them as now bound.
        dinner.findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View open = row(withText(eat.findViewById(R.id.listview), "dinner"));
        assertEquals(View.VISIBLE, open.findViewById(R.id.ll_body).getVisibility());
        assertEquals(View.GONE, row(withText(eat.findViewById(R.id.listview), "breakfast")).findViewById(R.id.ll_body).getVisibility());
        // Dinner's first food adds 116 kcal, and 144 + 116 = 260. eatdata keeps one meal#food
        // entry per meal, separated by commas.
        open.findViewById(R.id.rv_1).performClick();
        AppFlow.idleUntil(() -> "260大卡".equals(text(eat, R.id.tv_total)));
        assertEquals("1#301,3#101", Preferences.getInstance().getString("eatdata"));
        View dinnerAgain = row(withText(eat.findViewById(R.id.listview), "dinner"));
        dinnerAgain.findViewById(R.id.btn_add).performClick();
        // Clicking dinner's header again closes it, in the same row view.
        assertEquals(View.GONE, dinnerAgain.findViewById(R.id.ll_body).getVisibility());

        // the edit icon: delete mode; a tag asks, then goes
        eat.findViewById(R.id.iv_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In delete mode each tag carries " ×". Clicking the egg's tag asks for confirmation, and
        // btn_sure removes it.
        withText(eat.findViewById(R.id.tagview_zao), "鸡蛋 ×").performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_sure).performClick();
        // 260 − 144 = 116, and breakfast's entry is left as "1#" with no food.
        AppFlow.idleUntil(() -> "116大卡".equals(text(eat, R.id.tv_total)));
        assertEquals("1#,3#101", Preferences.getInstance().getString("eatdata"));

        // submit: saved at the replacement, the food task's love, the reward popup
        eat.findViewById(R.id.btn_sumit).performClick();
        // Submitting saves the day, the reward dialog appears, and closing it finishes
        // EatActivity.
        AppFlow.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_close) != null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_close).performClick();
        assertTrue(eat.isFinishing());
        // The task list is asked of the server directly, so the check does not depend on the
        // screen. Both food tasks are done after the submit.
        SixStatusListBean tasks = sixStatus(CommonUtils.getTodayDate());
        assertEquals(1, tasks.getList().get(3).getStatus());   // 制定饮食计划
        assertEquals(1, tasks.getList().get(5).getStatus());   // 饮食达标
    }

    // ---- J23 love records ----

    @Test
    public void loveRecordsListTheDaysLove() throws Exception {
        AppFlow.signedInUser("13900000803");
        // 8000 steps are uploaded before home opens, which gives the +10 step entry.
        walk(8000);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppFlow.idleUntil(() -> home.findViewById(R.id.rv_hostry) != null);
        home.findViewById(R.id.rv_hostry).performClick();
        Activity story = AppFlow.next(home);
        assertTrue(story instanceof LoveStroryAcivity);
        AppFlow.idleUntil(() -> withText(story.findViewById(R.id.listview), "+10") != null);
        // The day's group is found by today's date label. row(v, container) climbs from an entry's
        // text to its child of ll_body, and love_value is read there.
        View day = row(withText(story.findViewById(R.id.listview), CommonUtils.getTodayDate()));
        View entries = day.findViewById(R.id.ll_body);
        assertEquals("+2", text(row(withText(entries, "登录"), entries), R.id.love_value));
        assertEquals("+10", text(row(withText(entries, "步数达标"), entries), R.id.love_value));
    }

    // ---- the rules they rest on ----

    /** BMI classes (≤18.4, <24, <28, ≥28) and the walking targets they give. */
    @Test
    public void bmiClassesAndStepTargets() throws Exception {
        AppFlow.signedInUser("13900000804");
        String[][] cases = {{"18.4", "体格偏瘦", "6000"}, {"23.99", "体格正常", "8000"},
                {"24", "体格过重", "10000"}, {"28", "体格过胖", "12000"}};
        // The weight becomes the BMI. The cases sit on the class boundaries: 18.4, 23.99, 24 and
        // 28.
        Preferences.getInstance().putString("height", "1.00");   // BMI = weight
        for (String[] c : cases) {
            Preferences.getInstance().putString("weight", c[0]);
            // key_step1 is removed so each pass can add a plan again. With it set, a second add is
            // refused, as rewardOnceADay shows.
            Preferences.getInstance().remove("key_step1");
            // A new adapter's getView(2, null, null) builds the BMI and plan row by itself,
            // outside any list.
            View info = new HappinessAdapter(RuntimeEnvironment.getApplication(), null).getView(2, null, null);
            assertEquals(c[1], text(info, R.id.tv_2222));
            info.findViewById(R.id.iv_add).performClick();
            // iv_add stores the class's step target in key_step1.
            assertEquals(Integer.parseInt(c[2]), Preferences.getInstance().getInt("key_step1"));
        }
    }

    /** Exchange: affordable (reward), not enough love, a full set (a package), all bought; refresh reloads. */
    @Test
    public void exchangeBranches() throws Exception {
        AppFlow.signedInUser("13900000805");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppFlow.idleUntil(() -> "x 2".equals(text(home, R.id.tv_love)));
        // The first exchange costs 2 (2 to 0) and shows a RewardDialog, with the gift name in
        // tv_value2.
        home.findViewById(R.id.btn_get).performClick();
        AppFlow.idleUntil(() -> "x 0".equals(text(home, R.id.tv_love)));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog);
        assertEquals("爱心水杯", text(home, R.id.tv_value2));
        // A second try with 0 love is refused with a toast.
        home.findViewById(R.id.btn_get).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("爱心还不够！", ShadowToast.getTextOfLatestToast());

        // 20 more love at the replacement (walk and food plans, 8000 steps), seen after a pull
        setUserLove("2");
        setUserLove("3");
        walk(8000);
        // The pull is simulated on the XListView: down at y 10, move to y 400, up at y 400. The
        // wait also needs the header's first text to read as it does before a pull.
        XListView list = (XListView) home.findViewById(R.id.listview);
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
        AppFlow.idleUntil(() -> "x 20".equals(text(home, R.id.tv_love)) && "下拉刷新".equals(text(list.getChildAt(0), 0)));

        // The next exchanges cost 4, 6 and 8 (20 to 16 to 10 to 2), so the ladder totals 2 + 4 + 6
        // + 8 = 20. The last one completes the set and gives one package.
        for (String left : new String[]{"x 16", "x 10", "x 2"}) {
            home.findViewById(R.id.btn_get).performClick();
            AppFlow.idleUntil(() -> left.equals(text(home, R.id.tv_love)));
        }
        assertEquals("x 1", text(home, R.id.tv_page));
        assertTrue(ShadowToast.showedToast("礼包兑换完毕，恭喜获得一个幸福包"));
        // A fifth exchange, made after every item is bought, is refused.
        home.findViewById(R.id.btn_get).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("礼包已经兑换完毕！", ShadowToast.getTextOfLatestToast());
    }

    /** Per meal calories on the package tab, from the splash's food cache and the day's eat records. */
    @Test
    public void caloriesPerMealOnThePackageTab() throws Exception {
        AppFlow.signedInUser("13900000806");
        // Both preferences are set before FristActivity starts. Five seconds of clock let the
        // splash start home.
        Preferences.getInstance().putInt("versioncode", 1);
        Preferences.getInstance().putInt("key_select", 1);
        Activity splash = Robolectric.buildActivity(FristActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Activity home = AppFlow.next(splash);
        AppFlow.idleUntil(() -> home.findViewById(R.id.iv_add) != null);
        UserDataManager eaten = UserDataManager.getInstance(home);
        // recordEat(meal, food): food 101 in meal 1 is 116 kcal. Adding 402 to meal 1 makes 207,
        // so 402 is 91 kcal. Food 101 in meal 4 gives a second 116 row.
        eaten.recordEat("1", "101");
        AppFlow.idleUntil(() -> withText(home.findViewById(R.id.ll_body), "116大卡") != null);
        eaten.recordEat("1", "402");
        eaten.recordEat("4", "101");
        AppFlow.idleUntil(() -> withText(home.findViewById(R.id.ll_body), "207大卡") != null);
        View ll = home.findViewById(R.id.ll_body);
        // Each meal's row is found by its total, then its tv_name label is read.
        assertEquals("早餐", text(row(withText(ll, "207大卡"), ll), R.id.tv_name));
        assertEquals("加餐", text(row(withText(ll, "116大卡"), ll), R.id.tv_name));
        assertEquals("目标:323卡路里", text(home, R.id.tag_kll));
    }

    /** The day's love comes once: a second walk plan is refused, a second food submit shows no reward. */
    @Test
    public void rewardOnceADay() throws Exception {
        AppFlow.signedInUser("13900000807");
        // Meal 2 gets 15 kcal of food 201, so the submit passes the above-zero check.
        UserDataManager.getInstance(RuntimeEnvironment.getApplication()).recordEat("2", "201");
        for (int i = 0; i < 2; i++) {
            Activity eat = Robolectric.buildActivity(EatActivity.class).setup().get();
            AppFlow.idleUntil(() -> "15大卡".equals(text(eat, R.id.tv_total)));
            eat.findViewById(R.id.btn_sumit).performClick();
            AppFlow.idleUntil(() -> ShadowToast.showedToast("保存成功！"));
            for (int k = 0; k < 30; k++) {   // the love request's answer
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Only the first submit shows the reward dialog, because the day's food love has
            // already been given.
            assertEquals(i == 0, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_close) != null);
            // Toasts are reset so the second pass waits for its own success toast.
            ShadowToast.reset();
        }
        View info = new HappinessAdapter(RuntimeEnvironment.getApplication(), null).getView(2, null, null);
        info.findViewById(R.id.iv_add).performClick();
        AppFlow.idleUntil(() -> ShadowToast.showedToast("恭喜你获得5个爱心了")); // the plan's love, answered first
        // A second walk plan on the same day is refused.
        info.findViewById(R.id.iv_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已经添加跑步计划", ShadowToast.getTextOfLatestToast());

        // a new day allows both again
        UserDataManager.getInstance(RuntimeEnvironment.getApplication()).checkAndResetDate("2099-01-01");
        // A later date resets key_step1 and key_SysncLove to 0, so the plan and the reward are
        // allowed again.
        assertEquals(0, Preferences.getInstance().getInt("key_step1"));
        assertEquals(0, Preferences.getInstance().getInt("key_SysncLove"));
    }

    /** The tab's callbacks without its item list (its request failed), and none once the tab is gone. */
    @Test
    public void packageTabWithoutItsItemsAndAfterItIsGone() throws Exception {
        AppFlow.signedInUser("13900000816");
        // The activity is created and started but not resumed.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().start().get();
        PackageFragment tab = null;
        for (Object f : home.getSupportFragmentManager().getFragments())
            if (f instanceof PackageFragment)
                tab = (PackageFragment) f;
        // The tab's requests are cancelled, so its item list never arrives.
        RequestManager.getInstance(home).cancelRequests(tab.getRequestTag());
        UserDataManager data = UserDataManager.getInstance(home);
        // The package count changes while the tab has no item list, and the tab's callbacks must
        // cope.
        data.setPackageCount(1);
        int step = tab.currentStep;
        // After the fragment is removed, a step update must leave its currentStep unchanged.
        home.getSupportFragmentManager().beginTransaction().remove(tab).commit();
        home.getSupportFragmentManager().executePendingTransactions();
        data.updateStep(5000);
        assertEquals(step, tab.currentStep);
    }

    /** Food plan: the percentage is of the step target shown, a sixth of the plan's steps. */
    @Test
    public void foodPlanProgressIsOfTheShownStepTarget() throws Exception {
        AppFlow.signedInUser("13900000817");
        Preferences.getInstance().putInt("key_select", 1);
        HappinessAdapter adapter = new HappinessAdapter(RuntimeEnvironment.getApplication(), null);
        Map<String, Integer> eaten = new HashMap<String, Integer>();
        // 600 kcal in meal 1 and 1000 steps give a shown target of 2000 steps. 1000 of 2000 is
        // 50%, so the percentage is taken against the shown target.
        eaten.put("1", 600);
        adapter.setEatCounts(eaten);
        adapter.setStepCount(1000);
        View info = adapter.getView(2, null, null);
        assertEquals("目标:2000步", text(info, R.id.tag_weak));
        assertEquals("50%", text(info, R.id.tv_value));
    }

    /** A new day while the food list is open: the records are gone, and so is their total. */
    @Test
    public void foodTotalFollowsTheDayReset() throws Exception {
        AppFlow.signedInUser("13900000818");
        UserDataManager data = UserDataManager.getInstance(RuntimeEnvironment.getApplication());
        // 15 kcal recorded before the screen opens.
        data.recordEat("2", "201");
        Activity eat = Robolectric.buildActivity(EatActivity.class).setup().get();
        AppFlow.idleUntil(() -> "15大卡".equals(text(eat, R.id.tv_total)));
        // Moving to a later date clears the eat records. The wait is on the records, then the rows
        // are rebuilt and the total is read as 0.
        data.checkAndResetDate("2099-01-01");
        AppFlow.idleUntil(() -> data.getEatRecords().isEmpty());
        eat.findViewById(R.id.iv_message).performClick();   // the rows are built again
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0大卡", text(eat, R.id.tv_total));
    }

    /** A gift name measured narrow, then wide, is shown whole again. */
    @Test
    public void giftNameFitsEachWidth() {
        FitWidthTextView name = new FitWidthTextView(RuntimeEnvironment.getApplication());
        name.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        name.setText("爱心水杯");
        int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // At exactly 1 pixel wide, the text is cut to its first character. At 1000 pixels, the
        // full name comes back, so the whole text is kept apart from what is shown.
        name.measure(View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY), any);
        assertEquals("爱", name.getText().toString());
        name.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), any);
        assertEquals("爱心水杯", name.getText().toString());
    }

    // ---- helpers ----

    /** HomeActivity's step upload. */
    private static void walk(int steps) {
        // The step upload carries uid, step count, today's date and token, plus ApiParams' common
        // parameters. The reply is parsed as LoginUserBean.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", Preferences.getInstance().getString("uid"));
        params.put("step", String.valueOf(steps));
        params.put("upday", CommonUtils.getTodayDate());
        params.put("user_token", Preferences.getInstance().getString("user_token"));
        Answer<LoginUserBean> done = new Answer<LoginUserBean>();
        AppFlow.send(new TypedRequest<LoginUserBean>("https://api.charity-app.example/user/updatewalk",
                ApiParams.addCommonParams(params), LoginUserBean.class, done), done);
    }

    /**
     * Only type and uid are sent, signed into the URL, and the reply is parsed as SetUserLoveBean.
     */
    private static void setUserLove(String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("uid", Preferences.getInstance().getString("uid"));
        Answer<SetUserLoveBean> love = new Answer<SetUserLoveBean>();
        AppFlow.send(new TypedRequest<SetUserLoveBean>(ApiParams.buildSignedUrl(
                "http://api.fitness.example/user/setUserLove", params), SetUserLoveBean.class, love), love);
    }

    /**
     * Returns the parsed task list that AppFlow.send gives back for the given date.
     */
    private static SixStatusListBean sixStatus(String date) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", Preferences.getInstance().getString("uid"));
        params.put("date", date);
        params.put("user_token", Preferences.getInstance().getString("user_token"));
        Answer<SixStatusListBean> answer = new Answer<SixStatusListBean>();
        return AppFlow.send(new TypedRequest<SixStatusListBean>(ApiParams.buildSignedUrl(
                "https://api.charityapp.example/user/sixStatus", params), SixStatusListBean.class, answer), answer);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the view with the id under root (0: root itself, or its first text). */
    private static String text(View root, int id) {
        // Id 0 takes the first TextView found depth-first, or root itself if it is one. A missing
        // view or a null root gives "" rather than throwing.
        View v = id == 0 ? withText(root, null) : root == null ? null : root.findViewById(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /** The first TextView under root showing the text (any text when null). */
    private static View withText(View root, String text) {
        // The search is depth-first, with children in index order. A null text matches any
        // TextView.
        if (root instanceof TextView && (text == null || text.equals(((TextView) root).getText().toString())))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The list row holding the view. */
    private static View row(View v) {
        // Climbs parents until the parent is a ListView, so the view must sit inside a ListView.
        while (!(v.getParent() instanceof ListView))
            v = (View) v.getParent();
        return v;
    }

    /** The child of container holding the view. */
    private static View row(View v, View container) {
        // The view must sit inside container, or the climb never stops on it.
        while (v.getParent() != container)
            v = (View) v.getParent();
        return v;
    }
}
