package com.belvirel.daemon.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import android.os.Message;

/**
 * @Desc 使用JobScheduler, 5.0以后可用
 */
@TargetApi(21)
public class AliveJobService extends JobService {
    private static final int JOB_ID = 1;
    /**
     * Set in onStartJob and cleared when the service is destroyed.
     */
    private static volatile Service instance = null;
    private Handler handler = new Handler(JobMessageCallback.create(this));

    public static boolean isRunning() {
        return instance != null;
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        instance = this;
        //如果App没有起来, 那就拉活
        Message message = Message.obtain(handler, JOB_ID, jobParameters);
        handler.sendMessage(message);
        // True keeps the job open until the handler calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        //这里如果返回true. 那么系统会自动retry执行任务. 需要根据需要判断
        handler.removeMessages(JOB_ID);
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
