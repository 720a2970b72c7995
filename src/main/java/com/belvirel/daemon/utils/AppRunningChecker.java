package com.belvirel.daemon.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * The job runs in the main process, so a process check would always pass there: the app counts
 * as running when one of its tasks has an activity of packageName.
 */
public class AppRunningChecker {
    private AppRunningChecker(){}

    @TargetApi(21)
    public static boolean isAppRunning(Context context, String packageName) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                ComponentName base = task.getTaskInfo().baseActivity;
                if (base != null && base.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
