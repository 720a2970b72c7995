package com.amap.api.maps.model;

import java.util.List;

/** Stand-in for AMap's polyline: its options, kept in the map's list of live polylines until removed. */
public final class Polyline {
    private final PolylineOptions options;
    private final List<Polyline> live;

    public Polyline(PolylineOptions options, List<Polyline> live) {
        this.options = options;
        this.live = live;
        live.add(this);
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public int getColor() {
        return options.getColor();
    }

    public void remove() {
        live.remove(this);
    }
}
