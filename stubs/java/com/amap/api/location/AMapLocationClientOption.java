package com.amap.api.location;

/** Stand-in for AMap's location options: the fix interval. */
public class AMapLocationClientOption {
    private long interval = 2000L;

    public long getInterval() {
        return interval;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
