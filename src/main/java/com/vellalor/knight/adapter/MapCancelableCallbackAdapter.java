/*
 * Supplies empty onFinish and onCancel bodies for AMap's cancelable camera callback, so a subclass
 * overrides only the event it needs.
 */
package com.vellalor.knight.adapter;

import com.amap.api.maps.AMap;

public abstract class MapCancelableCallbackAdapter implements AMap.CancelableCallback {
    @Override
    public void onFinish() {

    }

    @Override
    public void onCancel() {

    }

}
