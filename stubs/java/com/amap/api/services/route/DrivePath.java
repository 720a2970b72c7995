package com.amap.api.services.route;

import java.util.List;

/** Stand-in for AMap search's driving path. */
public class DrivePath extends Path {
    private final List<DriveStep> steps;

    DrivePath(float distance, List<DriveStep> steps) {
        super(distance);
        this.steps = steps;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
