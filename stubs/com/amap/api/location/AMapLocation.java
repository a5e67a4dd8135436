// Stand-in for the map vendor's location result (the SDK is not available): the platform's last
// known fix, with city and address from the platform Geocoder. Error code 0 means a fix, 1 none.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.List;

public class AMapLocation extends Location {

    private final AMapException exception = new AMapException();
    private String city;
    private String address;

    AMapLocation(Context context, Location fix) {
        super(fix != null ? fix : new Location("lbs"));
        exception.errorCode = fix != null ? 0 : 1;
        if (fix != null) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(getLatitude(), getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    city = found.get(0).getLocality();
                    address = found.get(0).getAddressLine(0);
                }
            } catch (Exception e) {
                // no geocoder: city and address stay unknown
            }
        }
    }

    public AMapException getAMapException() {
        return exception;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public static class AMapException {
        private int errorCode;

        public int getErrorCode() {
            return errorCode;
        }
    }
}
