package com.vellalor.knight.tools;

import android.util.Log;

import com.vellalor.knight.BuildConfig;

/**
 * Log wrappers that print only when BuildConfig.LOG_DEBUG is set. A null message prints "null".
 */
public class LogUtil {

    public static void showELog(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void showDLog(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void showILog(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
