package com.vellalor.knight.geomap;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;

import java.util.List;

/**
 * A driving route: start and end markers, optional step markers, and its line, coloured by
 * traffic when asked.
 */
public class DrivingRouteOverLay extends RouteOverlay {
    private final DrivePath drivePath;
    private boolean nodeIconVisible = true;
    private boolean colorfulline;

    public DrivingRouteOverLay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPointList) {
        super(amap, start, end);
        this.drivePath = path;
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void setIsColorfulline(boolean colorfulline) {
        this.colorfulline = colorfulline;
    }

    public void addToMap() {
        addStartAndEndMarker();
        for (DriveStep step : drivePath.getSteps()) {
            if (nodeIconVisible && !step.getPolyline().isEmpty()) {
                addMarker(toLatLng(step.getPolyline().get(0)), null);
            }
            if (colorfulline && step.getTMCs() != null && !step.getTMCs().isEmpty()) {
                for (TMC tmc : step.getTMCs()) {
                    addPolyline(tmc.getPolyline(), trafficColor(tmc.getStatus()));
                }
            } else {
                addPolyline(step.getPolyline(), Color.BLUE);
            }
        }
    }

    private static int trafficColor(String status) {
        if ("畅通".equals(status)) {
            return Color.GREEN;
        } else if ("缓行".equals(status)) {
            return Color.YELLOW;
        } else if ("拥堵".equals(status)) {
            return Color.RED;
        } else if ("严重拥堵".equals(status)) {
            return 0xff990033;
        }
        return Color.BLUE;
    }
}
