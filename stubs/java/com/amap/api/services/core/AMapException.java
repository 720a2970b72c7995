package com.amap.api.services.core;

/** Stand-in for AMap search's exception; only its result codes are used. */
public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
}
