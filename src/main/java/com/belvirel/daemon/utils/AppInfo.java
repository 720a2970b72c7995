package com.belvirel.daemon.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.DrawableRes;

public class AppInfo {
    @DrawableRes
    public static int getIconRes(){
        return DaemonContext.get().getIconRes();
    }

    public static String getAppLabel() {
        // Requires the manifest label to be a string resource, because labelRes is 0 for a literal
        // label.
        int stringId = DaemonContext.get().getContext().getApplicationInfo().labelRes;
        return DaemonContext.get().getContext().getString(stringId);
    }

    public static String getPackageName() {
        return DaemonContext.get().getContext().getPackageName();
    }

    /**
     * Resolves the class named by the application meta-data key target_activity. A missing package
     * or class becomes a RuntimeException.
     */
    public static Class getTargetActivity() {
        PackageManager packageManager = DaemonContext.get().getContext().getPackageManager();
        ApplicationInfo applicationInfo;
        Class targetClass = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            // Precondition: the application declares meta-data, since metaData is null otherwise.
            String clazzName = applicationInfo.metaData.getString("target_activity");
            targetClass = Class.forName(clazzName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("target_activity not found");//找不到抛出异常
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("target_activity not found");//找不到抛出异常
        }
        return targetClass;
    }
}
