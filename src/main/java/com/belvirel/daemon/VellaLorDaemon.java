/*
 * Starts and stops the host app's keep-alive mechanisms and sends the user to battery-optimization
 * settings. init must run first, with the application and a small icon resource. startDaemon is
 * called from an activity and does four things: it registers a screen listener that starts the
 * single-pixel activity on screen-off and finishes it on screen-on, schedules a job, and starts
 * DaemonService and KernelService. stopDaemon cancels the job, posts StopDaemonEvent on the event
 * bus and unregisters the screen listener. The manager fields are shared singleton state, and only
 * startDaemon assigns them.
 */
package com.belvirel.daemon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.Keep;

import com.belvirel.daemon.dialog.BatteryDialogs;
import com.belvirel.daemon.event.EventBusHelper;
import com.belvirel.daemon.event.StopDaemonEvent;
import com.belvirel.daemon.service.DaemonService;
import com.belvirel.daemon.service.KernelService;
import com.belvirel.daemon.utils.DaemonContext;
import com.belvirel.daemon.utils.JobSchedulerManager;
import com.belvirel.daemon.utils.ScreenManager;
import com.belvirel.daemon.utils.ScreenReceiverUtil;
import com.belvirel.daemon.utils.ServiceHelper;

/**
 * 保活工具：JobScheduler、保活服务、锁屏时的1像素activity，
 * 并提供电池优化白名单管理。
 *
 * @see #init(Application, int)
 */
@Keep
public class VellaLorDaemon {

    private JobSchedulerManager mJobManager;//JobScheduler
    private  ScreenReceiverUtil mScreenReceiverUtil;//屏幕开关监听
    private  ScreenManager mScreenManager;//1像素activity

    /**
     * This listener reads mScreenManager, so it works only after startDaemon has set that field.
     * onUserPresent deliberately does nothing.
     */
    private ScreenReceiverUtil.ScreenStateListener mScreenStateListener = new ScreenReceiverUtil.ScreenStateListener()
    {
        @Override
        public void onScreenOn() {
            mScreenManager.finishActivity();
        }

        @Override
        public void onScreenOff() {
            mScreenManager.startSinglePixelActivity();
        }

        @Override
        public void onUserPresent() {

        }
    };

    /**
     * The holder class creates INSTANCE the first time getInstance touches it, and JVM class
     * initialization guarantees this happens only once.
     */
    public static class VellaLorDaemonHolder {
        static final VellaLorDaemon INSTANCE = new VellaLorDaemon();
    }
    @Keep
    public static VellaLorDaemon getInstance() {
        return VellaLorDaemonHolder.INSTANCE;
    }

    /**
     * You should call this method, because it is the first step of the entire initialization,
     * all work in this library depends on this step.
     * 必须初始化
     */
    @Keep
    public void init(Application application, @DrawableRes int smallIconResId) {
        // Must run before startDaemon. If application is null, init returns without setting up
        // the event bus.
        EventBusHelper.getInstance().init(application);
        DaemonContext.getInstance().init(application, smallIconResId);
    }



    /**
     * 在activity中调用
     */
    @Keep
    public void startDaemon(Activity activity) {
        // mScreenManager is assigned before register, so the listener never finds it null if a
        // screen event arrives right away.
        mScreenReceiverUtil = new ScreenReceiverUtil(activity);
        mScreenManager = ScreenManager.getInstance(activity);
        mScreenReceiverUtil.register(mScreenStateListener);
        mJobManager = JobSchedulerManager.getInstance(activity);
        mJobManager.scheduleJob();
        // The two services start after the job is scheduled, and each start goes through
        // ServiceHelper.startServiceSafely.
        startDaemonService(activity);
        startPlayMusicService(activity);
    }

    @Keep
    public void stopDaemon() {
        // This needs a prior startDaemon call, because mJobManager and mScreenReceiverUtil are
        // assigned only there and are null before it.
        mJobManager.cancelJob();
        EventBusHelper.getInstance().post(new StopDaemonEvent());
        mScreenReceiverUtil.unregister();
    }

    /**
     * Show the white list matters dialog and request to ignore battery optimizations.
     */
    @Keep
    public void whiteListMatters(Activity activity,String reason) {

        // A null activity makes this call do nothing. Otherwise ignoreBattery runs as soon as
        // BatteryDialogs.show returns, without waiting for any button press.
        if (activity != null) {
            BatteryDialogs.show(activity,reason);
            ignoreBattery(activity);
        }
    }

    /**
     * Below API 23 (M) nothing is launched. If the package is already exempt, the general
     * battery-optimization list opens. If it is not exempt, or PowerManager is null, the system
     * exemption request opens for a URI such as package:com.example.app.
     */
    public void ignoreBattery(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = activity.getPackageName();
            Intent intent = new Intent();
            PowerManager powerManager = ((PowerManager) activity.getSystemService(Context.POWER_SERVICE));
            if (powerManager != null && powerManager.isIgnoringBatteryOptimizations(packageName)) {
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            } else {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Both helpers build an explicit Intent for their service class and pass it to
     * ServiceHelper.startServiceSafely.
     */
    private void startPlayMusicService(Activity activity) {
        ServiceHelper.startServiceSafely(activity, new Intent(activity, KernelService.class));
    }
    private void startDaemonService(Activity activity) {
        ServiceHelper.startServiceSafely(activity, new Intent(activity, DaemonService.class));
    }
}
