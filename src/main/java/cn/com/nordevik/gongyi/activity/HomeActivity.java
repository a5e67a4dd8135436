/*
 * Hosts the app's four main tabs and starts background work for the logged-in user. onCreate wires
 * the RadioGroup so each tab change hides every fragment and then shows or lazily adds the chosen
 * one. It also schedules morning, evening and live alarms, uploads the stored step count once, and
 * starts a Timer task that runs first after 5 s, then every 15 s. The activity registers with
 * UserDataManager and FeedStateNotifier, and a feed refresh opens the rules dialog. onDestroy
 * cancels the timer and clears both listener sets, and back press shows an exit dialog instead of
 * closing.
 */
package cn.com.nordevik.gongyi.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.app.MyApp;
import cn.com.nordevik.gongyi.bean.LoginUserBean;
import cn.com.nordevik.gongyi.happiness.ExerciseFragment;
import cn.com.nordevik.gongyi.happiness.HomeFragment;
import cn.com.nordevik.gongyi.happiness.MineFragment;
import cn.com.nordevik.gongyi.happiness.PackageFragment;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.seceiver.FeedStateNotifier;
import cn.com.nordevik.gongyi.seceiver.SysytemSerivice;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.AlarmScheduler;
import cn.com.nordevik.gongyi.util.CommonUtils;
import cn.com.nordevik.gongyi.view.ExitDialog;

import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, UserDataManager.PlainListener,
        FeedStateNotifier.FeedRefreshListener {

    private RadioGroup tabGroup;
    /**
     * Each tab fragment is created on first selection and kept here, so later switches show the
     * same instance instead of adding another.
     */
    private Fragment homeFragment;
    private Fragment mineFragment;
    private Fragment happinessFragment;
    private Fragment exerciseFragment;

    // 延迟5秒后每15秒执行一次
    private TimerTask stepTask;
    /**
     * java.util.Timer runs stepTask on its own background thread, not the UI thread.
     */
    private final Timer timer = new Timer();

    static public void start(Context context) {
        final Intent intent = new Intent(context, HomeActivity.class);
        // CLEAR_TASK combined with NEW_TASK removes every activity in the target task so
        // HomeActivity becomes its root; NEW_TASK also lets a non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stepTask is assigned in onCreate, so this teardown relies on onCreate having run.
        timer.cancel();
        stepTask.cancel();
        // Undoes the two registrations made in onCreate.
        UserDataManager.getInstance(this).clearListeners();
        FeedStateNotifier.getInstance(this).clearListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tabGroup = (RadioGroup) findViewById(R.id.tab_container);
        tabGroup.setOnCheckedChangeListener(this);
        // The listener is set first, so this check fires onCheckedChanged and adds the first tab's
        // fragment.
        tabGroup.check(R.id.homepage);
        // schedule alarm here
        AlarmScheduler.scheduleMorningAlarm(this);
        AlarmScheduler.scheduleEveningAlarm(this);

        // update step data to server
        this.updateSteps();

        UserDataManager.getInstance(this).addMarkerListener(this);
        FeedStateNotifier.getInstance(this).addRefreshListener(this);
        // updateSteps above calls Preferences.getInstance() directly, so it does not depend on
        // this field being set yet.
        preferences = Preferences.getInstance();

        stepTask = new HomeStepTimerTask(this);
        // First run after 5000 ms, then every 15000 ms until cancelled.
        timer.schedule(stepTask, 5000, 15000);
        // An intent carrying key_eat=true opens EatActivity on top of the home screen straight
        // away.
        if (getIntent().getBooleanExtra("key_eat", false)) {
            startActivity(new Intent(this, EatActivity.class));
        }

        UmengUpdateAgent.update(this);
        // These long-lived schedules are given the application context rather than the activity.
        AlarmScheduler.scheduleLiveAlarm(MyApp.getAppContext());
        SysytemSerivice.startKeepRegister(MyApp.getAppContext());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // getFragments may return null when nothing has been added yet, hence the check.
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // Everything is hidden first, so at most one fragment ends up visible; an
                // unmatched id leaves all of them hidden.
                transaction.hide(fragment);
            }
        }
        switch (checkedId) {
            case R.id.homepage:
                if (homeFragment == null) {
                    // The homepage tab holds a PackageFragment, while the happinesspackage tab
                    // below holds a HomeFragment.
                    homeFragment = PackageFragment.newInstance();
                    transaction.add(R.id.content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case R.id.happinesspackage:
                if (happinessFragment == null) {
                    happinessFragment = HomeFragment.newInstance();
                    transaction.add(R.id.content, happinessFragment);
                } else {
                    transaction.show(happinessFragment);
                }
                break;
            case R.id.exercise:
                if (exerciseFragment == null) {
                    exerciseFragment = ExerciseFragment.newInstance();
                    transaction.add(R.id.content, exerciseFragment);
                } else {
                    transaction.show(exerciseFragment);
                }
                break;
            case R.id.mine:
                if (mineFragment == null) {
                    mineFragment = MineFragment.newInstance();
                    transaction.add(R.id.content, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                break;
        }
        transaction.commit();
    }

    private void updateSteps() {
        int step = Preferences.getInstance().getInt("current_setp");
        // A stored count of 0 skips the upload entirely; for example, 4321 is sent as step=4321
        // together with today's date from CommonUtils.
        if (step != 0) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", Preferences.getInstance().getString("uid"));
            params.put("step", String.valueOf(step));
            params.put("upday", CommonUtils.getTodayDate());
            params.put("user_token", Preferences.getInstance().getString("user_token"));
            // Unlike the list screens, these parameters go into a request body built by
            // addCommonParams rather than into a signed URL.
            Map<String, Object> body = ApiParams.addCommonParams(params);
            // Unlike the other calls, no request tag is given.
            TypedRequest<LoginUserBean> typedRequest = new TypedRequest<>("https://api.charity-app.example/user/updatewalk", body, LoginUserBean.class, new HomeKeepCallback(
                    this, this));
            RequestManager.getInstance(this).addRequest(typedRequest, null);
        }
    }

    Preferences preferences;
    AlertDialog dialog;
    Handler handler = new Handler();

    /**
     * @param type 1->登录奖励，2->运动奖励，3->规则说明
     */
    private void showRewardDialog(int type) {
        // One AlertDialog is reused across calls; an open one is dismissed before it is shown
        // again with new content.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).create();
        } else {
            dialog.dismiss();
        }
        // AlertDialog installs its own content when shown, so the reward layout is set on the
        // window after show() to replace it.
        dialog.show();
        final Window window = dialog.getWindow();
        switch (type) {
            case 1:
                window.setContentView(R.layout.popu_login_reward);
                break;
            case 2:
                window.setContentView(R.layout.popu_sport_reward);
                break;
            case 3:
                window.setContentView(R.layout.popu_guize_reward2);
                break;
        }
        // Looked up after setContentView, so btn_close is found in the chosen reward layout.
        dialog.findViewById(R.id.btn_close).setOnClickListener(new HomeDismissClickListener(this));
        // Makes the dialog window fill the screen in both directions.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so what happens next is left to HomeDialogListener.
        new ExitDialog(this, new HomeDialogListener(this)).show();
    }

    @Override
    public void onRefresh() {
        // Every feed refresh from FeedStateNotifier shows the rules dialog, type 3.
        showRewardDialog(3);
    }
}
