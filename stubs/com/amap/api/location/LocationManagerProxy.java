// Stand-in for the map vendor's location client (the SDK is not available): a request is answered
// once, on the main thread, with the platform's last known fix (GPS first when enabled, then
// network), or with "no fix" when there is none.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

    private final Context context;
    private boolean gpsEnable;
    private AMapLocationListener listener;

    private LocationManagerProxy(Context context) {
        this.context = context;
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /**
     * This stub ignores provider, minTime and minDistance, while the vendor client uses them to
     * pick the source and pace of updates.
     */
    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener l) {
        listener = l;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(new AMapLocation(context, lastFix()));
                }
            }
        });
    }

    private Location lastFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            if (gpsEnable) {
                fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (RuntimeException e) {
            // no permission or provider: no fix
        }
        return fix;
    }

    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    public void removeUpdates(AMapLocationListener l) {
        if (listener == l) {
            listener = null;
        }
    }

    public void destory() {
        listener = null;
    }
}
