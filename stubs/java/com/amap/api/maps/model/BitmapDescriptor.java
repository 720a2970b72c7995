package com.amap.api.maps.model;

import android.view.View;

/** Stand-in for AMap's marker icon; the stand-in map draws nothing, so it holds only the view it was made from. */
public final class BitmapDescriptor {
    private final View view;

    BitmapDescriptor() {
        this(null);
    }

    BitmapDescriptor(View view) {
        this.view = view;
    }

    /** Not in AMap: the view given to fromView (null for other icons), to read what the marker shows. */
    public View getView() {
        return view;
    }
}
