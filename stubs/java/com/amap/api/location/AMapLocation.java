package com.amap.api.location;

import android.location.Location;

/** Stand-in for AMap's location fix: an Android fix with error code 0 and no address data. */
public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return 0;
    }

    public String getPoiName() {
        return "";
    }
}
