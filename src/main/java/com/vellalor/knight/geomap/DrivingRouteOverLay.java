package com.vellalor.knight.geomap;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.List;

/**
 * A driving route: start and end markers, optional step markers, and its line in one colour.
 */
public class DrivingRouteOverLay extends RouteOverlay {
    private final DrivePath drivePath;
    private boolean nodeIconVisible = true;

    public DrivingRouteOverLay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPointList) {
        super(amap, start, end);
        this.drivePath = path;
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    /** The route search gives no traffic data, so the line keeps one colour. */
    public void setIsColorfulline(boolean colorfulline) {
    }

    public void addToMap() {
        addStartAndEndMarker();
        for (DriveStep step : drivePath.getSteps()) {
            if (nodeIconVisible && !step.getPolyline().isEmpty()) {
                addMarker(toLatLng(step.getPolyline().get(0)), null);
            }
            addPolyline(step.getPolyline(), Color.BLUE);
        }
    }
}
