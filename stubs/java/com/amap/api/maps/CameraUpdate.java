package com.amap.api.maps;

/** Stand-in for AMap's camera update: the map draws nothing, so it carries nothing. */
public final class CameraUpdate {
    CameraUpdate() {
    }
}
