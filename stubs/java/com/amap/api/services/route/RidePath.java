package com.amap.api.services.route;

import java.util.List;

/** Stand-in for AMap search's riding path. */
public class RidePath extends Path {
    private final List<RideStep> steps;

    RidePath(float distance, List<RideStep> steps) {
        super(distance);
        this.steps = steps;
    }

    public List<RideStep> getSteps() {
        return steps;
    }
}
