package com.amap.api.navi;

/** Stand-in for AMap navigation view's options: keeps the flags. */
public class AMapNaviViewOptions {
    private boolean trafficInfoUpdate, cameraInfoUpdate, screenAlwaysBright, trafficBar, monitorCamera;
    private int tilt;

    public void setTrafficInfoUpdateEnabled(boolean enabled) {
        trafficInfoUpdate = enabled;
    }

    public void setCameraInfoUpdateEnabled(boolean enabled) {
        cameraInfoUpdate = enabled;
    }

    public void setScreenAlwaysBright(boolean bright) {
        screenAlwaysBright = bright;
    }

    public void setTrafficBarEnabled(boolean enabled) {
        trafficBar = enabled;
    }

    public void setMonitorCameraEnabled(boolean enabled) {
        monitorCamera = enabled;
    }

    public void setTilt(int tilt) {
        this.tilt = tilt;
    }

    public boolean isTrafficInfoUpdateEnabled() {
        return trafficInfoUpdate;
    }

    public boolean isCameraInfoUpdateEnabled() {
        return cameraInfoUpdate;
    }

    public boolean isScreenAlwaysBright() {
        return screenAlwaysBright;
    }

    public boolean isTrafficBarEnabled() {
        return trafficBar;
    }

    public boolean isMonitorCameraEnabled() {
        return monitorCamera;
    }

    public int getTilt() {
        return tilt;
    }
}
