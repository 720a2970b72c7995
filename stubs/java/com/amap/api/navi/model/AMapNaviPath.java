package com.amap.api.navi.model;

/** Stand-in for AMap navigation's calculated route: length in metres, time in seconds. */
public class AMapNaviPath {
    private final int allLength;
    private final int allTime;

    public AMapNaviPath(int allLength, int allTime) {
        this.allLength = allLength;
        this.allTime = allTime;
    }
}
