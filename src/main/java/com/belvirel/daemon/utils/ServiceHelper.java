package com.belvirel.daemon.utils;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public class ServiceHelper {
    private ServiceHelper(){}

    public static void startServiceSafely(Context context, Intent intent){
        if(context == null){
            return;
        }
        try{
            //开启自己
            context.startService(intent);
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    public static void unbindServiceSafely(Context context, ServiceConnection serviceConnection){
        if(context == null || serviceConnection == null){
            return;
        }
        try{
            context.unbindService(serviceConnection);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
