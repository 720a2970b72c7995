package com.belvirel.daemon.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.belvirel.daemon.utils.AppInfo;
import com.belvirel.daemon.utils.ServiceHelper;

/**
 * Posts an ongoing notification and starts itself again when destroyed without a StopDaemonEvent.
 */
public class DaemonService extends BaseDaemonService {
    private static final String TAG = DaemonService.class.getSimpleName();
    public static final int NOTIFICATION_ID = 1;
    public static final String CHANNEL_ID = "com.belvirel.daemon";


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSmallIcon(AppInfo.getIconRes());
        builder.setContentTitle(AppInfo.getAppLabel());
        builder.setContentText(AppInfo.getAppLabel() + "正在后台运行");
        builder.setAutoCancel(false);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setOngoing(true);

        Intent targetIntent = new Intent(this, AppInfo.getTargetActivity());
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, targetIntent, 0);
        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager nothing is posted, but the service keeps running.
        if (notificationManager != null) {
            // 创建通知渠道
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Uses the same id as the builder. Creating a channel whose id already exists
                // leaves its importance unchanged, so repeating this on every onCreate is
                // harmless.
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "daemon", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // 构建一个Notification对象，并发送通知
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after its process is killed. The intent may then
        // be null, and it is not read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(NOTIFICATION_ID);
            }
        }
        //如果是由于其他原因造成的Service关闭, 那就自己启动自己
        if (!getAlive()) {
            Intent service = new Intent(getApplicationContext(), DaemonService.class);
            ServiceHelper.startServiceSafely(getApplicationContext(), service);
        }
    }
}
