package cn.com.nordevik.gongyi;

import cn.com.nordevik.gongyi.app.MyApp;

/** The app as each test starts it (robolectric.properties): a new install, that keeps nothing of an earlier test. */
public class FreshApp extends MyApp {

    @Override
    public void onCreate() {
        // Must come before super.onCreate, so singletons built there belong to this application.
        AppFlow.freshApp();
        super.onCreate();
    }
}
