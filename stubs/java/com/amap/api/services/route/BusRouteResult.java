package com.amap.api.services.route;

/** Stand-in for AMap search's bus result; never produced. */
public class BusRouteResult {
}
