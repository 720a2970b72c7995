/*
 * A callback that receives whether a requested permission was granted.
 */
package com.vellalor.knight.presenter;

public interface RequestPermissionsListener {
    void onPermissionResult(boolean granted);
}
