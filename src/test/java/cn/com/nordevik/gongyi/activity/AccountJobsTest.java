/*
 * Drives the sign-in side of the app screen by screen under Robolectric, against BackendServer,
 * and after each step checks three things: which activity was started next, what the shared
 * Preferences store now holds, and which toast was shown last. Each test begins from signedOut(),
 * which the tests also call midway to drop a session before logging in again. The loginScreens
 * list lets closeLoginScreens() destroy every LoginActivity a test built. Helpers chain the
 * screens: login() types and taps, loggedIn() also waits for the screen to finish, register()
 * hands RegisterActvity's result code back to login, and bodyInfo() walks sex, weight and height.
 */
package cn.com.nordevik.gongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.com.nordevik.gongyi.AppFlow;
import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.bean.LoginUserBean;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.PrefsUtil;
import cn.smssdk.SMSSDK;
import stubs.server.BackendServer;

/** The onboarding and account jobs (issue #6), from the screens, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned in signedOut(), which runs before each test, so every test reads the same singleton
     * the app writes to.
     */
    private Preferences prefs;
    /**
     * Every controller built by loginScreen() is added here in creation order; loginScreen()
     * returns the last one, and closeLoginScreens() destroys them all after the test.
     */
    private final List<ActivityController<LoginActivity>> loginScreens = new ArrayList<>();

    /** Each test starts signed out, as after a logout. */
    @Before
    public void signedOut() throws Exception {
        prefs = Preferences.getInstance();
        // Called before each test and again on every midway call of signedOut().
        BackendServer.start();
        // Clearing the user is followed by a wait on hasUid, so no step runs while a uid is still
        // stored; the launch checks route by uid, and a leftover uid would send them to the wrong
        // screen.
        UserDataManager.getInstance(app).clearUserData();
        AppFlow.idleUntil(() -> !UserDataManager.getInstance(app).hasUid(app));
    }

    /**
     * Login screens close, as the app's do once left, and their WeChat receivers go with them; the stored
     * version code goes too (the preferences outlive a test), so a later launch is a first run again.
     */
    @After
    public void closeLoginScreens() {
        // A screen the test already finished is still destroyed here.
        for (ActivityController<LoginActivity> screen : loginScreens) {
            screen.destroy();
        }
        prefs.remove("versioncode");
    }

    // J1 (the first run to the guide is in ScreensOpenTest)
    @Test
    public void launchCachesTheFoodsAndRoutesBySignIn() throws Exception {
        // The food list is cached under key_eat in the preferences file named after the package;
        // removing it first makes the later non-null read prove that this launch fetched it.
        PrefsUtil cache = PrefsUtil.getInstance(app, "cn.com.nordevik.gongyi");
        cache.remove("key_eat");
        // A stored version code makes the splash skip the first-run guide, so with no uid the
        // launch lands on login.
        prefs.putInt("versioncode", 1);
        assertEquals(LoginActivity.class.getName(), launch());
        // The food list arrives from the server after the splash has already routed, hence the
        // wait.
        AppFlow.idleUntil(() -> cache.get("key_eat") != null);
        assertTrue(cache.get("key_eat").contains("米饭"));
        // A uid alone, with no profile stored, routes to SettingInfoActivity; a full user from
        // AppFlow.signedInUser routes home.
        prefs.putString("uid", "10001");
        assertEquals(SettingInfoActivity.class.getName(), launch());
        AppFlow.signedInUser("13900006001");
        assertEquals(HomeActivity.class.getName(), launch());
    }

    // J2
    @Test
    public void guideGoesOnFromItsLastPage() throws Exception {
        // Tapping past the last page goes to login while no one is signed in, and home once a user
        // is.
        assertEquals(LoginActivity.class.getName(), tapLastGuidePage());
        AppFlow.signedInUser("13900006002");
        assertEquals(HomeActivity.class.getName(), tapLastGuidePage());
    }

    // J3: a new user (no nickname at the replacement) is saved and goes to the nickname screen
    @Test
    public void loginSavesTheUserAndAsksANewOneForANickname() throws Exception {
        // The account is created at the server and the local session then dropped, so the login
        // below must fetch uid, token and code from the server.
        LoginUserBean user = AppFlow.signedInUser("13900006003");
        signedOut();
        assertEquals(Edit_NameActivity.class.getName(), next(loggedIn("13900006003", "secret")));
        assertEquals("https", AppFlow.schemeOf("/user/login"));
        // The three stored keys mirror the bean fields the server returned when the account was
        // made.
        assertEquals(user.getUid(), prefs.getString("uid"));
        assertEquals(user.getUser_token(), prefs.getString("user_token"));
        assertEquals(user.getCode(), prefs.getString("login_code"));
    }

    // J3 branches: validation, and an unknown mobile (10014) opens register
    @Test
    public void loginChecksItsInputAndSendsAnUnknownMobileToRegister() {
        // A seven-digit mobile is refused: an animation is set on the phone field and a toast is
        // shown.
        assertNotNull(login("1234567", "secret").findViewById(R.id.telephone).getAnimation());
        assertToast("请输入正确的手机号码");
        // A five-character password is refused the same way, on the password field, so the minimum
        // is six.
        assertNotNull(login("13900006004", "12345").findViewById(R.id.passwad).getAnimation());
        assertToast("密码不能小于6位");
        // A well-formed mobile with no account at the server is sent to RegisterActvity for a
        // result with request code 19, the same code the register link uses below.
        LoginActivity unknown = login("13900006004", "secret");
        // The register screen starts only after the server answers; peeking waits for it without
        // taking it from the queue.
        AppFlow.idleUntil(() -> shadowOf(unknown).peekNextStartedActivityForResult() != null);
        IntentForResult register = shadowOf(unknown).getNextStartedActivityForResult();
        assertEquals(RegisterActvity.class.getName(), register.intent.getComponent().getClassName());
        assertEquals(19, register.requestCode);
        assertToast("该手机号未注册");
    }

    // J7, and a failed registration
    @Test
    public void registerSendsACodeCreatesTheUserAndGoesOnToTheNickname() throws Exception {
        LoginActivity login = loginScreen();
        // The register link starts RegisterActvity for a result; Robolectric does not launch
        // started activities, so the test builds that screen itself from the same intent.
        login.findViewById(R.id.tv_register).performClick();
        IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(19, forResult.requestCode);
        RegisterActvity register = Robolectric.buildActivity(RegisterActvity.class, forResult.intent).setup().get();
        type(register, R.id.telephone, "13900006005");
        TextView sendCode = (TextView) register.findViewById(R.id.tv_send_code);
        sendCode.performClick();
        // The code request shows a loading dialog; once it closes, the label reads 重新发送(180) and
        // the button is disabled.
        AppFlow.idleUntil(() -> !register.loadingDialog.isShowing() && sendCode.getText().toString().equals("重新发送(180)"));
        assertFalse(sendCode.isEnabled());
        register(login, register, forResult);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("https", AppFlow.schemeOf("/user/reg"));
        // Having received RESULT_OK, login goes on to the nickname editor, as after a password
        // login.
        assertEquals(Edit_NameActivity.class.getName(), next(login));
        // Signing out and logging in with the password given at registration returns the same uid,
        // which shows that registration created a real account at the server.
        String uid = prefs.getString("uid");
        signedOut();
        next(loggedIn("13900006005", "secret"));
        assertEquals(uid, prefs.getString("uid"));

        // the same mobile again: the replacement refuses, and login does not go on
        LoginActivity again = loginScreen();
        again.findViewById(R.id.tv_register).performClick();
        IntentForResult retry = shadowOf(again).getNextStartedActivityForResult();
        RegisterActvity failed = Robolectric.buildActivity(RegisterActvity.class, retry.intent).setup().get();
        type(failed, R.id.telephone, "13900006005");
        register(again, failed, retry);
        assertToast("该手机号已注册");
        // The refused registration leaves RESULT_CANCELED, and login, handed that code, starts
        // nothing more: its next started activity is still the register screen from the tap.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());
        assertEquals(RegisterActvity.class.getName(), next(again)); // and nothing after it
        assertFalse(again.isFinishing());
    }

    // J8
    @Test
    public void findPasswordReplacesTheOldOne() throws Exception {
        // The account exists at the server with the password secret; the local session is then
        // dropped.
        LoginUserBean user = AppFlow.signedInUser("13900006006");
        signedOut();
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_forget).performClick();
        IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        // A forgotten password uses request code 22, distinct from register's 19.
        assertEquals(22, forResult.requestCode);
        GetPasswordMoblieActivity find = Robolectric.buildActivity(GetPasswordMoblieActivity.class, forResult.intent).setup().get();
        type(find, R.id.telephone, "13900006006");
        find.findViewById(R.id.tv_send_code).performClick();
        // The code request shows the progress dialog at once; the test waits for it to close
        // before typing the new password and code.
        assertTrue(find.progressDialog.isShowing());
        AppFlow.idleUntil(() -> !find.progressDialog.isShowing());
        type(find, R.id.passwad, "newpass1");
        type(find, R.id.code, "1234");
        find.findViewById(R.id.btn_login).performClick();
        // Submitting finishes the screen once the server has taken the new password.
        AppFlow.idleUntil(find::isFinishing);
        assertEquals("https", AppFlow.schemeOf("/user/findPasswd"));

        // The old password is now refused with a toast and the login screen stays open; the new
        // one logs in to the same uid.
        LoginActivity old = login("13900006006", "secret");
        AppFlow.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(old.isFinishing());
        next(loggedIn("13900006006", "newpass1"));
        assertEquals(user.getUid(), prefs.getString("uid"));
    }

    // J7/J8: the code screens' SMS handlers go with the screen; a failed code request closes the dialog and says so
    @Test
    public void smsCodeHandlersGoWithTheScreenAndAFailedRequestIsShown() {
        // SMSSDK keeps its event handlers in a static list, read here by reflection; its size
        // before the screens open is the baseline that must come back once they are destroyed.
        List<?> handlers = ReflectionHelpers.getStaticField(SMSSDK.class, "handlers");
        int before = handlers.size();
        ActivityController<GetPasswordMoblieActivity> find = Robolectric.buildActivity(GetPasswordMoblieActivity.class).setup();
        ActivityController<RegisterActvity> register = Robolectric.buildActivity(RegisterActvity.class).setup();
        type(find.get(), R.id.telephone, "13900006011");
        // Two taps in a row on one screen's button, then one on the other screen; all requests are
        // allowed to finish before the failure is simulated.
        find.get().findViewById(R.id.tv_send_code).performClick();
        find.get().findViewById(R.id.tv_send_code).performClick();
        register.get().findViewById(R.id.tv_send_code).performClick();
        AppFlow.idleUntil(() -> !find.get().progressDialog.isShowing() && !register.get().loadingDialog.isShowing());

        // The dialog is shown again by hand, then each screen's handler is fed a failed code event
        // directly, as the SDK reports a network error.
        find.get().progressDialog.show();
        new SmsEventHandler(find.get()).afterEvent(SMSSDK.EVENT_GET_VERIFICATION_CODE, 0, new Throwable("no network"));
        assertFalse(find.get().progressDialog.isShowing());
        assertToast("获取验证码失败");
        register.get().loadingDialog.show();
        new RegisterSmsEventHandler(register.get()).afterEvent(SMSSDK.EVENT_GET_VERIFICATION_CODE, 0, new Throwable("no network"));
        assertFalse(register.get().loadingDialog.isShowing());

        // Destroying both screens must unregister every handler they added, bringing the list back
        // to its baseline size.
        find.destroy();
        register.destroy();
        assertEquals(before, handlers.size());
    }

    // J10: the nickname and a friend's invite code; a stored nickname is skipped
    @Test
    public void nicknameAndInviteCodeMakeFriendsAndAStoredNicknameIsSkipped() throws Exception {
        // Two accounts: the first supplies the invite code, and the second, signed in last, is the
        // current user.
        LoginUserBean friend = AppFlow.signedInUser("13900006007");
        AppFlow.signedInUser("13900006008");
        Edit_NameActivity name = Robolectric.buildActivity(Edit_NameActivity.class).setup().get();
        // With no nickname stored, the button reads 确定 and the name field is editable.
        assertEquals("确定", name.confirmButton.getText().toString());
        type(name, R.id.tv_name, "小林");
        type(name, R.id.tv_code, friend.getCode());
        // Confirming saves the nickname, sends the invite code, shows the friend toast and goes
        // home; the nickname is also stored locally under key_nikename.
        name.confirmButton.performClick();
        AppFlow.idleUntil(name::isFinishing);
        assertToast("已成为好友");
        assertEquals(HomeActivity.class.getName(), next(name));
        assertEquals("小林", prefs.getString("key_nikename"));
        GoodFriendsActivity friends = Robolectric.buildActivity(GoodFriendsActivity.class).setup().get();
        // The friends list loads from the server; exactly one entry, the inviting account, is
        // expected.
        AppFlow.idleUntil(() -> friends.rankItems.size() == 1);
        assertEquals(friend.getUid(), friends.rankItems.get(0).getUid());

        // Opened again with a nickname now stored, the screen offers 跳过, locks the name field, and
        // the button finishes the screen at once, with no wait.
        Edit_NameActivity again = Robolectric.buildActivity(Edit_NameActivity.class).setup().get();
        assertEquals("跳过", again.confirmButton.getText().toString());
        assertFalse(again.nameEdit.isFocusable());
        again.confirmButton.performClick();
        assertTrue(again.isFinishing());
        assertEquals(HomeActivity.class.getName(), next(again));
    }

    // J11, and the other two routes of the password login (nickname but no body info; both)
    @Test
    public void bodyInfoIsSavedAtTheReplacementAndLoginThenGoesHome() throws Exception {
        // A nickname is saved first so that, after signing out, the password login finds a
        // nickname but no body info and routes to SettingInfoActivity.
        AppFlow.signedInUser("13900006009");
        Edit_NameActivity name = Robolectric.buildActivity(Edit_NameActivity.class).setup().get();
        type(name, R.id.tv_name, "小周");
        name.confirmButton.performClick();
        AppFlow.idleUntil(name::isFinishing);
        next(name);
        signedOut();
        LoginActivity login = loggedIn("13900006009", "secret");
        Intent sex = shadowOf(login).getNextStartedActivity();
        assertEquals(SettingInfoActivity.class.getName(), sex.getComponent().getClassName());
        // bodyInfo() walks sex, weight and height and returns only after the server has answered
        // the profile update.
        ADDHeightActivity height = bodyInfo(Robolectric.buildActivity(SettingInfoActivity.class, sex).setup().get());
        assertEquals(HomeActivity.class.getName(), next(height));
        // 1.70 is the height set by the vertical drag in bodyInfo().
        assertEquals("1.70", prefs.getString("height"));
        assertEquals("https", AppFlow.schemeOf("/user/updateprofile"));
        // After a fresh sign-out, the next login goes straight home and restores sex, weight and
        // height from the server into the preferences.
        signedOut();
        assertEquals(HomeActivity.class.getName(), next(loggedIn("13900006009", "secret")));
        assertEquals("M", prefs.getString("sex"));
        assertEquals("50.5", prefs.getString("weight"));
        assertEquals("1.70", prefs.getString("height"));
    }

    // J5, with each route of LoginCallback
    @Test
    public void qqLoginSignsInAtTheReplacementAndRoutes() throws Exception {
        // First QQ tap: the server makes a new account, so the nickname editor follows; login_type
        // 2 marks this kind of session.
        LoginActivity first = loginScreen();
        first.findViewById(R.id.btn_qq).performClick();
        AppFlow.idleUntil(first::isFinishing);
        assertEquals(Edit_NameActivity.class.getName(), next(first));
        assertEquals("2", prefs.getString("login_type"));
        assertTrue(prefs.getString("key_nikename").startsWith("QQ用户"));
        // The second login token equals the stored openid.
        assertEquals(prefs.getString("openid"), prefs.getLoginTokens()[1]);
        assertEquals("https", AppFlow.schemeOf("/user/thirdlogin"));
        String uid = prefs.getString("uid");

        // The same identity again keeps the same uid, now with a nickname but no body info, so
        // SettingInfoActivity comes next and bodyInfo() completes it.
        LoginActivity second = loginScreen();
        second.findViewById(R.id.btn_qq).performClick();
        AppFlow.idleUntil(second::isFinishing);
        assertEquals(uid, prefs.getString("uid"));
        next(bodyInfo((SettingInfoActivity) AppFlow.next(second)));

        // The third time, with nickname and body info on record, the login goes home.
        LoginActivity third = loginScreen();
        third.findViewById(R.id.btn_qq).performClick();
        AppFlow.idleUntil(third::isFinishing);
        assertEquals(HomeActivity.class.getName(), next(third));
    }

    // J6: through the WeChat stand-in, wxapi.WXEntryActivity, WeChatManager and the local broadcast
    @Test
    public void weChatLoginSignsInThroughTheEntryActivity() throws Exception {
        // The WeChat button starts wxapi.WXEntryActivity, which finishes by itself; the login
        // screen finishes afterwards, once the sign-in result reaches it.
        LoginActivity login = loginScreen();
        login.findViewById(R.id.btn_weix).performClick();
        Activity entry = AppFlow.next(login);
        assertEquals(cn.com.nordevik.gongyi.wxapi.WXEntryActivity.class, entry.getClass());
        assertTrue(entry.isFinishing());
        AppFlow.idleUntil(login::isFinishing);
        assertEquals(Edit_NameActivity.class.getName(), next(login));
        // login_type 3 marks this kind of session, and the access token kept in the gongyi
        // preferences file must equal the one stored under wecahaccess_token.
        assertEquals("3", prefs.getString("login_type"));
        assertTrue(prefs.getString("key_nikename").startsWith("微信用户"));
        assertEquals(app.getSharedPreferences("gongyi", 0).getString("wx_access_token", null),
                prefs.getString("wecahaccess_token"));
        assertFalse(prefs.getString("uid").isEmpty());
    }

    // LoginMobileActivity and LoginEmailActivity, which nothing starts
    @Test
    public void mobileLoginWorksAndEmailLoginOpens() throws Exception {
        // LoginMobileActivity returns RESULT_OK to its caller after storing the account's uid.
        LoginUserBean user = AppFlow.signedInUser("13900006010");
        signedOut();
        LoginMobileActivity mobile = Robolectric.buildActivity(LoginMobileActivity.class).setup().get();
        type(mobile, R.id.telephone, "13900006010");
        type(mobile, R.id.passwad, "secret");
        mobile.findViewById(R.id.btn_login).performClick();
        AppFlow.idleUntil(mobile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(mobile).getResultCode());
        assertEquals(user.getUid(), prefs.getString("uid"));
        assertEquals("https", AppFlow.schemeOf("/user/login"));

        // LoginEmailActivity is only opened here: with its fields empty, the login tap is refused
        // with the email toast.
        LoginEmailActivity email = Robolectric.buildActivity(LoginEmailActivity.class).setup().get();
        assertEquals("邮箱登录", ((TextView) email.findViewById(R.id.tv_titlename)).getText().toString());
        email.findViewById(R.id.btn_login).performClick();
        assertToast("请输入正确的邮箱");
    }

    /** Starts the splash, lets its animation end and returns the screen it opened. */
    private String launch() {
        // Five seconds of main-looper time, run without real waiting, is enough for the splash to
        // finish and start its next screen.
        Activity splash = Robolectric.buildActivity(FristActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        return next(splash);
    }

    private String tapLastGuidePage() {
        Guide guide = Robolectric.buildActivity(Guide.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        // Three pages, so the last is index 2.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Idling lets the pager create and attach the view for the selected page before any click
        // listener is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        // Each attached page that has a click listener is tapped; the finish asserted below shows
        // that one of them moved on.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertTrue(guide.isFinishing());
        return next(guide);
    }

    private LoginActivity loginScreen() {
        // Every login screen is built through here so that it is destroyed after the test.
        loginScreens.add(Robolectric.buildActivity(LoginActivity.class).setup());
        return loginScreens.get(loginScreens.size() - 1).get();
    }

    private LoginActivity login(String mobile, String password) {
        LoginActivity login = loginScreen();
        type(login, R.id.telephone, mobile);
        type(login, R.id.passwad, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private LoginActivity loggedIn(String mobile, String password) {
        LoginActivity login = login(mobile, password);
        // The wait ends when the screen finishes itself, so callers can then read the next started
        // activity and the stored session.
        AppFlow.idleUntil(login::isFinishing);
        return login;
    }

    /** Registers with the mobile typed in the register screen and hands its result back to login. */
    private void register(LoginActivity login, RegisterActvity register, IntentForResult forResult) {
        type(register, R.id.passwad, "secret");
        type(register, R.id.code, "1234");
        register.findViewById(R.id.btn_register).performClick();
        // The result is passed back by hand, with the original request intent and no data, because
        // Robolectric does not carry it between separately built activities.
        AppFlow.idleUntil(register::isFinishing);
        shadowOf(login).receiveResult(forResult.intent, shadowOf(register).getResultCode(), null);
    }

    /** Man, a weight of 50.5 on the wheel, a height of 1.70 on the upright wheel, 完成 (sent and answered). */
    private ADDHeightActivity bodyInfo(SettingInfoActivity sex) throws Exception {
        // Tapping the man icon stores M at once and starts the weight screen.
        sex.findViewById(R.id.ivman).performClick();
        assertEquals("M", prefs.getString("sex"));
        ADDWeightActivity weight = (ADDWeightActivity) AppFlow.next(sex);
        // Worked number: the weight wheel starts at 50.0, and a drag of 50 pixels to the left
        // moves it to 50.5.
        assertEquals("50.0", weight.valueText.getText().toString());
        drag(weight.findViewById(R.id.rrview), -50, 0);
        assertEquals("50.5", weight.valueText.getText().toString());
        weight.findViewById(R.id.btn_next).performClick();
        assertEquals("50.5", prefs.getString("weight"));
        ADDHeightActivity height = (ADDHeightActivity) AppFlow.next(weight);
        // The height wheel starts at 1.65, and a drag of 50 pixels down brings it to 1.70.
        assertEquals("1.65", height.valueText.getText().toString());
        drag(height.findViewById(R.id.rrview), 0, 50);
        final boolean[] answered = {false};
        // Volley reports each finished request to the queue's listeners; the flag is set once a
        // finished URL contains updateprofile, and |= keeps it set after later requests.
        RequestQueue.RequestFinishedListener<Object> listener = r -> answered[0] |= r.getUrl().contains("updateprofile");
        RequestQueue queue = RequestManager.getInstance(app).getRequestQueue();
        queue.addRequestFinishedListener(listener);
        height.findViewById(R.id.btn_next).performClick();
        AppFlow.idleUntil(() -> answered[0]);
        // Removed again so that later requests no longer reach this listener.
        queue.removeRequestFinishedListener(listener);
        return height;
    }

    private static void drag(View wheel, float dx, float dy) {
        // Only a down at (100, 100) and one move by dx, dy are sent, with no up; callers read the
        // wheel's value right after the move.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String next(Activity from) {
        // Takes the next started activity, and fails with a NullPointerException when the screen
        // started none.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static void assertToast(String text) {
        // Idles first so that a toast posted to the main looper has been shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
