package com.belvirel.daemon.service;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.belvirel.daemon.R;
import com.belvirel.daemon.utils.BackgroundExecutor;
import com.belvirel.daemon.utils.ServiceHelper;

public class KernelService extends BaseDaemonService {

    private MediaPlayer player;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Looping keeps the raw resource playing until stopPlayer is called.
        player = MediaPlayer.create(getApplicationContext(), R.raw.silent);
        //一直循环
        player.setLooping(true);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, so repeated starts queue repeated start() calls on the same
        // player.
        BackgroundExecutor.execute(KernelStartTask.create(this));
        return START_STICKY;
    }

    //播放
    final synchronized void startPlayer() {
        if (player != null) {
            player.start();
        }
    }

    // 停止
    private synchronized void stopPlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //停止播放
        stopPlayer();
        // Same restart rule as DaemonService: only a StopDaemonEvent prevents a new start.
        if (!getAlive()) {
            Intent service = new Intent(getApplicationContext(), KernelService.class);
            ServiceHelper.startServiceSafely(getApplicationContext(), service);
        }
    }
}
