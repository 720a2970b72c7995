package com.amap.api.navi;

/** Stand-in for AMap navigation's listener, with the callbacks the stand-in engine makes. */
public interface AMapNaviListener {
    void onInitNaviSuccess();

    void onCalculateRouteSuccess(int[] routeIds);

    void onCalculateRouteFailure(int errorCode);
}
