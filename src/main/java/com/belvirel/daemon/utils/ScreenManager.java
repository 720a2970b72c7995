package com.belvirel.daemon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belvirel.daemon.activity.SinglePixelActivity;

import java.lang.ref.WeakReference;

public class ScreenManager {

    private static final String TAG = "ScreenManager";
    /**
     * Keeps the first context passed. Starting an activity from it needs NEW_TASK when it is not
     * an activity.
     */
    private Context context;
    private static ScreenManager instance;
    private WeakReference<Activity> activityRef;

    private ScreenManager(Context context){
        this.context = context;
    }

    public static ScreenManager getInstance(Context context){
        if(instance == null){
            instance = new ScreenManager(context);
        }
        return instance;
    }

    public void setActivity(Activity activity){
        // The weak reference does not keep the activity alive, and finishActivity does nothing
        // once it has been collected.
        activityRef = new WeakReference<>(activity);
    }

    //启动单像素Activity, 将这个单像素的Activity放到前台来
    public void startSinglePixelActivity(){
        Intent intent = new Intent(context, SinglePixelActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //结束1像素Activity
    public void finishActivity(){
        if(activityRef != null){
            Activity activity = activityRef.get();
            if(activity != null){
                activity.finish();
            }
        }
    }

}
