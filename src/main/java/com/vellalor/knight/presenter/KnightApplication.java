package com.vellalor.knight.presenter;

import android.app.Application;

/**
 * Base of MyApplication. It adds nothing: MyApplication sets up the app in its own onCreate.
 */
public class KnightApplication extends Application {
}
