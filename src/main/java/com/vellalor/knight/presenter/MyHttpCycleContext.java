/*
 * Extends the OkHttpFinal request-cycle context so implementers also supply an Android Context.
 */
package com.vellalor.knight.presenter;

import android.content.Context;

import cn.finalteam.okhttpfinal.HttpCycleContext;

public interface MyHttpCycleContext extends HttpCycleContext {
    Context getContext();
}
