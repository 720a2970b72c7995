package com.amap.api.services.route;

/** Stand-in for AMap search's route path: distance in metres. */
public class Path {
    private final float distance;

    Path(float distance) {
        this.distance = distance;
    }

    public float getDistance() {
        return distance;
    }
}
