package com.amap.api.services.route;

/** Stand-in for AMap search's walking result; never produced. */
public class WalkRouteResult {
}
