package com.belvirel.daemon.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.belvirel.daemon.service.AliveJobService;

public class JobSchedulerManager {
    /**
     * The first context passed is kept for the process lifetime, and later arguments are ignored.
     */
    @SuppressLint("StaticFieldLeak")
    private static JobSchedulerManager instance;
    private Context context;
    private static final int JOB_ID = 1;
    private JobScheduler jobScheduler;

    private JobSchedulerManager(Context context) {
        this.context = context;
        if(!isPreLollipop()){
            jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        }
    }

    public static JobSchedulerManager getInstance(Context context) {
        if (instance == null) {
            instance = new JobSchedulerManager(context);
        }
        return instance;
    }

    @TargetApi(21)
    public void scheduleJob() {
        // Scheduling is skipped once AliveJobService has started in this process, because that
        // flag is never reset.
        if (!isPreLollipop() && !AliveJobService.isRunning()) {
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID,
                    new ComponentName(context, AliveJobService.class));

            // On API 24 and above the system raises this to its minimum period of 15 minutes.
            builder.setPeriodic(3 * 1000);//3s
            // Persisting across reboots requires the RECEIVE_BOOT_COMPLETED permission, and
            // schedule throws without it.
            builder.setPersisted(true);
            // The job runs only while the device is charging.
            builder.setRequiresCharging(true);

            JobInfo jobInfo = builder.build();
            if (jobScheduler != null) {
                // Reusing JOB_ID replaces any job already scheduled under it.
                jobScheduler.schedule(jobInfo);
            }
        }
    }

    @TargetApi(21)
    public void cancelJob() {
        if(!isPreLollipop()) {
            if (jobScheduler != null) {
                // Cancels every job of this app, not only JOB_ID.
                jobScheduler.cancelAll();
            }
        }
    }

    /**
     * 是否是5.0之前
     */
    private boolean isPreLollipop() {
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP;
    }
}
