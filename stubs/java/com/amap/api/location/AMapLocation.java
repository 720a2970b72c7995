package com.amap.api.location;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;

/** Stand-in for AMap's location fix: an Android fix with error code 0, its place named by the device's geocoder. */
public class AMapLocation extends Location {
    private final Geocoder geocoder;
    private String poiName;

    public AMapLocation(Location location, Geocoder geocoder) {
        super(location);
        this.geocoder = geocoder;
    }

    public int getErrorCode() {
        return 0;
    }

    /** The first address's feature name that the geocoder finds for this fix; "" when none or when it fails. */
    public String getPoiName() {
        if (poiName == null) {
            poiName = "";
            try {
                List<Address> found = geocoder.getFromLocation(getLatitude(), getLongitude(), 1);
                if (found != null && !found.isEmpty() && found.get(0).getFeatureName() != null) {
                    poiName = found.get(0).getFeatureName();
                }
            } catch (IOException | IllegalArgumentException e) {
                // no geocoder answer: no place name
            }
        }
        return poiName;
    }
}
