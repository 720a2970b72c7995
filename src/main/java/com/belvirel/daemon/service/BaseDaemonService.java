package com.belvirel.daemon.service;

import android.app.Service;

import com.belvirel.daemon.event.EventBusHelper;
import com.belvirel.daemon.event.StopDaemonEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseDaemonService extends Service {
    private final static String TAG = BaseDaemonService.class.getSimpleName();
    /**
     * Stays false unless a StopDaemonEvent arrives, so subclasses treat any other destroy as
     * unexpected and start themselves again.
     */
    protected boolean alive = false;


    @Override
    public void onCreate() {
        super.onCreate();
        //注册eventbus
        EventBusHelper.getInstance().register(this);
    }


    /**
     * 收到这个通知直接关闭服务即可
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopServices(StopDaemonEvent event) {
        // Marks this stop as intended before stopSelf, so onDestroy in subclasses skips the
        // restart.
        setAlive(true);
        stopSelf();
    }

    public boolean getAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }
}
