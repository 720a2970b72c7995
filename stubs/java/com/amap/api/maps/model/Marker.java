package com.amap.api.maps.model;

import java.util.List;

/** Stand-in for AMap's marker: its options, kept in the map's list of live markers until removed. */
public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> live;

    public Marker(MarkerOptions options, List<Marker> live) {
        this.options = options;
        this.live = live;
        live.add(this);
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void remove() {
        live.remove(this);
    }
}
