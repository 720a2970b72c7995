package com.amap.api.navi;

/** Stand-in for AMap navigation view's listener. */
public interface AMapNaviViewListener {
    void onNaviCancel();

    boolean onNaviBackClick();
}
