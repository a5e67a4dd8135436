package cn.com.nordevik.gongyi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.com.nordevik.gongyi.bean.LoginUserBean;
import cn.com.nordevik.gongyi.http.ApiParams;
import cn.com.nordevik.gongyi.http.BaseRequest;
import cn.com.nordevik.gongyi.http.RequestManager;
import cn.com.nordevik.gongyi.http.ResponseCallback;
import cn.com.nordevik.gongyi.http.TypedRequest;
import cn.com.nordevik.gongyi.seceiver.FeedStateNotifier;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.storage.UserDataManager;
import cn.com.nordevik.gongyi.util.ImageLoader;
import cn.com.nordevik.gongyi.util.ThumbnailLoader;
import stubs.server.BackendServer;

/** What the job tests share: the backend replacement, waiting for the app's requests, following screens. */
public final class AppFlow {

    private AppFlow() {
    }

    /** A callback that keeps the parsed answer. */
    public static class Answer<T> extends ResponseCallback<T> {
        public T bean;
        public boolean done;

        public Answer() {
            // The callback's context is the current test's application.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        protected void onSuccess(String tag, T response) {
            // bean is set only here, on success; otherwise it stays null.
            bean = response;
        }

        @Override
        public void onFinish() {
            // send polls this flag.
            done = true;
        }
    }

    /**
     * The app's singletons keep the application they were made with (its preferences, request queue, image
     * loaders and local broadcasts): before each test's app starts, they are let go, so it starts as a new
     * install would.
     */
    static void freshApp() {
        for (Class<?> type : new Class<?>[]{Preferences.class, UserDataManager.class, RequestManager.class,
                ThumbnailLoader.class, ImageLoader.class, FeedStateNotifier.class}) {
            // Each of these classes must keep its singleton in a static field named instance, or
            // setStaticField fails.
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        // The support library's LocalBroadcastManager holds its singleton in mInstance.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /**
     * Runs the main looper (where Volley delivers, some of it delayed) until the condition holds, for 10 s at
     * most.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // 1000 rounds of 10 ms give about 10 s of both wall-clock time and looper time.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            try {
                // Real time lets Volley's network and cache threads, which run off the looper,
                // make progress.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Advancing the looper clock lets delayed posts run, not only pending ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Fails the test instead of returning with the condition still false.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Sends a request as the app does and waits for its answer. */
    @SuppressWarnings("unchecked")
    public static <T> T send(BaseRequest request, Answer<T> answer) {
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).addRequest(request, null);
        idleUntil(() -> answer.done);
        // Null if the request did not succeed.
        return answer.bean;
    }

    /** Opens the screen that the given one started last. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        // The started intent is consumed. If none was started, this is null and the next line
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Built with the same intent, so its extras reach the new screen. setup takes it through
        // create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /** The scheme, http or https, that the backend replacement last served the path over. */
    public static String schemeOf(String path) {
        // The key is "stub.scheme" plus the path, for example stub.scheme/user/login. It is null
        // if the path was never served.
        return System.getProperty("stub.scheme" + path);
    }

    /**
     * A user registered at the backend replacement (with the register and login requests the app sends) and
     * saved as the login screen saves it, with body info.
     */
    @SuppressWarnings("unchecked")
    public static LoginUserBean signedInUser(String mobile) throws Exception {
        // Started here as well, so this works in tests that have not started it.
        BackendServer.start();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("password", "secret");
        params.put("code", "1234");
        Answer<LoginUserBean> registered = new Answer<LoginUserBean>();
        TypedRequest<LoginUserBean> register = new TypedRequest<LoginUserBean>(true,
                "https://api.charitysteps.example/user/reg", LoginUserBean.class, registered);
        register.setParams(ApiParams.addCommonParams(params));
        send(register, registered);
        // A new map, so login sends only mobile and password plus the common params.
        params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("password", "secret");
        Answer<LoginUserBean> login = new Answer<LoginUserBean>();
        LoginUserBean user = send(new TypedRequest<LoginUserBean>("https://api.donation-platform.example/user/login",
                ApiParams.addCommonParams(params), LoginUserBean.class, login), login);
        // Saved as the login screen saves it, so screens started afterwards see a signed-in user.
        Preferences.getInstance().saveLoginUser(user);
        // With sex, weight and height stored, a launch goes to HomeActivity, as
        // launchCachesTheFoodsAndRoutesBySignIn checks.
        Preferences.getInstance().putString("sex", "M");
        Preferences.getInstance().putString("weight", "60.0");
        Preferences.getInstance().putString("height", "1.70");
        return user;
    }
}
