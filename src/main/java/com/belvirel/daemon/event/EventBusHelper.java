/*
 * Gives the rest of the code a single lazily created singleton through which every event-bus call
 * reaches HermesEventBus.getDefault(). Callers initialize once with a context, then register
 * subscribers and post events, and unregister or destroy when they are finished.
 */
package com.belvirel.daemon.event;

import android.content.Context;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 跨进程eventbus利于进程通信
 * 基于{@link HermesEventBus}
 * 自带初始化、注册、发送、销毁的接口实现
 */
public class EventBusHelper {
    private static class EventBusHolder {
        private static final EventBusHelper INSTANCE = new EventBusHelper();
    }

    /**
     * The private constructor makes getInstance the only way to obtain an instance.
     */
    private EventBusHelper() {

    }

    public static EventBusHelper getInstance() {
        return EventBusHelper.EventBusHolder.INSTANCE;
    }

    /**
     * Each wrapper uses the default HermesEventBus. Null arguments are dropped, not passed on.
     * init must come before register or post.
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        HermesEventBus.getDefault().init(context);
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        HermesEventBus.getDefault().register(subscriber);
    }


    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        HermesEventBus.getDefault().unregister(subscriber);
    }

    public void post(Object event) {
        if (event == null) {
            return;
        }
        HermesEventBus.getDefault().post(event);
    }

    /**
     * Unlike the other wrappers, destroy takes no argument to check, so it always forwards to the
     * bus.
     */
    public void destroy() {
        HermesEventBus.getDefault().destroy();
    }
}
