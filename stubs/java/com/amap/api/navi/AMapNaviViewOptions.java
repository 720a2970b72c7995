package com.amap.api.navi;

/** Stand-in for AMap navigation view's options: the view renders nothing, so the flags change nothing. */
public class AMapNaviViewOptions {
    public void setTrafficInfoUpdateEnabled(boolean enabled) {
    }

    public void setCameraInfoUpdateEnabled(boolean enabled) {
    }

    public void setScreenAlwaysBright(boolean bright) {
    }

    public void setTrafficBarEnabled(boolean enabled) {
    }

    public void setMonitorCameraEnabled(boolean enabled) {
    }

    public void setTilt(int tilt) {
    }
}
