// Replacement for Wilddog core's WilddogApp: the one current app and its options.
package com.wilddog.wilddogcore;

import android.content.Context;

public class WilddogApp {
    private static WilddogApp instance;
    private final WilddogOptions options;

    private WilddogApp(WilddogOptions options) {
        this.options = options;
    }

    public static synchronized WilddogApp initializeApp(Context context, WilddogOptions options) {
        instance = new WilddogApp(options);
        return instance;
    }

    public static synchronized WilddogApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("WilddogApp is not initialized");
        }
        return instance;
    }

    public WilddogOptions getOptions() {
        return options;
    }
}
