package com.belvirel.daemon.service;

import android.content.Intent;
import android.app.job.JobParameters;
import android.os.Handler;
import android.os.Message;

import com.belvirel.daemon.utils.AppInfo;
import com.belvirel.daemon.utils.AppRunningChecker;

final class JobMessageCallback implements Handler.Callback {
    private final AliveJobService service;

    private JobMessageCallback(AliveJobService service) {
        this.service = service;
    }

    public static Handler.Callback create(AliveJobService service) {
        return new JobMessageCallback(service);
    }

    /**
     * Runs on the main thread through the service's Handler. It opens the target activity only
     * when the app is not running, and then always finishes the job without a reschedule.
     */
    @Override
    public boolean handleMessage(Message msg) {
        //判断程序是否在前台运行, 没有就start
        if (!AppRunningChecker.isAppRunning(service.getApplicationContext(), AppInfo.getPackageName())) {
            Intent intent = new Intent(service.getApplicationContext(), AppInfo.getTargetActivity());
            // NEW_TASK is required because the start comes from a service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
        }
        service.jobFinished((JobParameters) msg.obj, false);
        return true;
    }
}
