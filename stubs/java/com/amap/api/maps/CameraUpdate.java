package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/** Stand-in for AMap's camera update: a new target and/or zoom, or a scroll by pixels. */
public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final float scrollX, scrollY;

    CameraUpdate(LatLng target, float zoom, float scrollX, float scrollY) {
        this.target = target;
        this.zoom = zoom;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    CameraPosition apply(CameraPosition current) {
        LatLng t = target != null ? target : current.target;
        float z = Float.isNaN(zoom) ? current.zoom : zoom;
        double degreesPerPixel = 360 / (256 * Math.pow(2, z));
        return CameraPosition.fromLatLngZoom(new LatLng(
                t.latitude - scrollY * degreesPerPixel * Math.cos(Math.toRadians(t.latitude)),
                t.longitude + scrollX * degreesPerPixel), z);
    }
}
