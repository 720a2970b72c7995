package com.vellalor.knight.presenter;

import com.amap.api.location.AMapLocation;

/**
 * Receives the fixes that MyApplication forwards to the screen registered with setLocChangerLis.
 */
public interface LocationChangeListener {
    void LocationChanged(AMapLocation location);
}
