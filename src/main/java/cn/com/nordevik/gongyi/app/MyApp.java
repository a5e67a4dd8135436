/*
 * Application class that runs once per process. It keeps its own context for static access, starts
 * a one-shot AMap location request, sets up push and SMS services, stores the phone's device id
 * and makes sure the storage root folder exists. The first location callback stops further updates
 * and, if the fix succeeded, saves the city name in Preferences. ROOT_DIR and TEMP_IMAGE_PATH give
 * the shared file locations that other classes build on.
 */
package cn.com.nordevik.gongyi.app;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;

import cn.com.nordevik.gongyi.R;
import cn.com.nordevik.gongyi.storage.Preferences;
import cn.com.nordevik.gongyi.storage.TextFileStore;
import cn.com.nordevik.gongyi.util.LogUtil;
import cn.jpush.android.api.JPushInterface;
import cn.smssdk.SMSSDK;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import java.io.File;

public class MyApp extends Application implements AMapLocationListener {

    private LocationManagerProxy locationManager;

    private static Context appContext;
    /**
     * Folder "gongyi" on external storage, ending with a separator so file names can be appended
     * directly, as TextFileStore and PhotoPickListener do.
     */
    public static final String ROOT_DIR = Environment
            .getExternalStorageDirectory().getPath()
            + File.separator + "gongyi" + File.separator;
    public static String TEMP_IMAGE_PATH = ROOT_DIR
            + "temp.jpg";

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come first, because initServices reads Preferences, whose getInstance depends
        // on getAppContext.
        appContext = this;
        initServices();
        SMSSDK.initSDK(this, getString(R.string.sms_appid), getString(R.string.sms_appsecret));
        // 获取设备的ID
        MyApp.setDeviceId(((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getDeviceId());
        TextFileStore.createRootDir();

    }


    /**
     * 初始化服务
     */
    private void initServices() {
        // 初始化地图定位
        locationManager = LocationManagerProxy.getInstance(this);
        // Asks for updates every 60000 ms or 15 m, but onLocationChanged(AMapLocation) cancels
        // them after the first callback.
        locationManager.requestLocationData("lbs", 60000L, 15.0F, this);
        locationManager.setGpsEnable(true);
        // 推送
        if(Preferences.getInstance().getInt("key_push")!=2){
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
            Preferences.getInstance().putInt("key_push",1);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Any callback, even a failed one, tears the request down, so the city is looked up at
        // most once per process.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
        if (aMapLocation != null
                && aMapLocation.getAMapException().getErrorCode() == 0) {// 定位成功回调信息，设置相关消息
            Double geoLat = aMapLocation.getLatitude();
            Double geoLng = aMapLocation.getLongitude();

            LogUtil.logInfo(aMapLocation.getCity());
            LogUtil.logInfo(aMapLocation.getAddress());
            Preferences.getInstance().putString("cityname", aMapLocation.getCity());
        }

    }

    private static String deviceId;

    public static String getTelephonyDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String deviceId) {
        MyApp.deviceId = deviceId;
    }
}
