/*
 * Downloads a file into the shared Download folder through the system DownloadManager, reports
 * progress and the outcome to one listener, and on success passes the file to APPUtil for
 * permissions and install. Binding starts the work: onBind reads the URL, title and name extras
 * and enqueues the request. A content observer starts a single-thread pool that queries the
 * download row every two seconds and posts progress to downLoadHandler. The completion broadcast
 * shuts the pool, stops observing and posts the result. All listener calls come from
 * downLoadHandler's messages.
 */
package com.vellalor.knight.service;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.vellalor.knight.tools.APPUtil;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 下载任务主要借助 {@link android.app.DownloadManager}
 * 进度实时获取 {@link ContentObserver }的 线程池监听下载状态
 * 监听下载完成状态，借助广播 监听 {@link BroadcastReceiver}
 */

public class DownloadService extends Service {
    private static final String TAG = DownloadService.class.getSimpleName();
    public static final String BUNDLE_KEY_DOWNLOAD_URL = "download_url";
    public static final String APP_NAME = "app_name";
    public static final String TITLE = "title";
    public static final int HANDLE_DOWNLOAD = 1;
    public static final int HANDLE_SUCCESS = 2;
    public static final int HANDLE_FAIL = 3;
    public static final int HANDLE_ERR = 4;
    /**
     * Id returned by enqueue; the progress query filters on it, and the completion receiver
     * ignores broadcasts carrying any other id.
     */
    private long downloadId;
    private DownloadManager downloadManager;
    private DownloadBinder binder;
    private DownloadChangeObserver downloadObserver;
    private ScheduledExecutorService scheduledExecutorService;
    private BroadcastReceiver downLoadBroadcast;
    private String downloadUrl;
    private String appName;
    private String title;
    private Activity activity;

    /**
     * Set by a bound client through the binder; until it is set, handleMessage drops every
     * message, so progress and results sent earlier are lost.
     */
    private OnProgressListener onProgressListener;

    /**
     * 进度实时回调线程
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the pool thread, not the main thread; updateProgress only queries and posts
            // a message, so the listener itself is called on downLoadHandler's thread.
            updateProgress();
        }
    };

    /**
     * 执行下载进度回调
     */
    public Handler downLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (onProgressListener != null) {
                switch (msg.what) {
                    case HANDLE_DOWNLOAD:
                        // arg1 is bytes so far and arg2 the total size. DownloadManager reports
                        // the total as -1 until it is known, and getBytesAndStatus defaults both
                        // to -1, so this check skips such rows and avoids dividing by zero.
                        // Example: 512000 of 2048000 bytes gives 0.25.
                        if (msg.arg1 >= 0 && msg.arg2 > 0) {
                            onProgressListener.onProgress(msg.arg1 / (float) msg.arg2);
                        }
                        break;
                    case HANDLE_SUCCESS:
                        /********************
                         *  该部分在广播onReceive回调中
                         *  ******************/
                        String succmessage = (String) msg.obj;
                        // The text comes from obj, set in DownLoadBroadcast; success and both
                        // failure kinds all end in onComplete and differ only in the flag and the
                        // text.
                        onProgressListener.onComplete(true, succmessage);
                        break;
                    case HANDLE_FAIL:

                        String failmessage = (String) msg.obj;
                        onProgressListener.onComplete(false, failmessage);
                        break;
                    // HANDLE_ERR means the download finished but no non-empty file was found to
                    // install; the listener sees it as a failure.
                    case HANDLE_ERR:
                        String errmessage = (String) msg.obj;
                        onProgressListener.onComplete(false, errmessage);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The binder is created once here and returned from each onBind.
        binder = new DownloadBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        downloadUrl = intent.getStringExtra(BUNDLE_KEY_DOWNLOAD_URL);
        appName = intent.getStringExtra(APP_NAME);
        title = intent.getStringExtra(TITLE);
        LogUtil.showILog(TAG, "Apk下载路径传递成功：" + downloadUrl);
        // Binding is what starts the download, so the intent used to bind must carry all three
        // extras.
        downloadApk(getApplicationContext(), downloadUrl, title, appName);
        return binder;
    }

    /**
     * 下载Apk
     */
    private void downloadApk(Context context, String apkUrl, String title, String appName) {
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The observer is created and registered before enqueue, so the first provider change for
        // the new row is already seen and starts polling.
        downloadObserver = new DownloadChangeObserver();
        registerContentObserver();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        // Allows Wi-Fi or mobile data, but, together with the roaming flag below, not while
        // roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        //通知栏可见且下载完成后仍可见
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedOverRoaming(false);
        request.setVisibleInDownloadsUi(true);
        //设置下载后文件存放的位置
        File saveFile = new File(Environment.getExternalStorageDirectory() + "/Download", appName + ".apk");
        request.setDestinationUri(Uri.fromFile(saveFile));
        request.setTitle(title);
        request.setDescription("下载完成后点击打开");
        downloadId = downloadManager.enqueue(request);
        // The receiver is registered only after enqueue, so downloadId already holds the new id
        // when any completion broadcast is handled.
        registerBroadcast();
    }

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Notification clicks are also delivered, but onReceive has a case only for completion, so
        // they do nothing.
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        downLoadBroadcast = new DownLoadBroadcast();
        registerReceiver(downLoadBroadcast, intentFilter);
    }

    /**
     * 解除绑定广播
     */
    private void unregisterBroadcast() {
        // The null check and reset let a second call return at once instead of passing
        // unregisterReceiver a receiver that is no longer registered, which would throw.
        if (downLoadBroadcast != null) {
            unregisterReceiver(downLoadBroadcast);
            downLoadBroadcast = null;
        }
    }

    /**
     * 主要用于监听下载进度
     */
    private class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver() {
            // Passing downLoadHandler makes onChange run on that handler's thread. The pool is
            // created here, so it exists as soon as downloadApk builds the observer.
            super(downLoadHandler);
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            // Each call runs updateProgress at once and then every two seconds on the single pool
            // thread, until close shuts the pool down.
            scheduledExecutorService.scheduleAtFixedRate(
                    progressRunnable, 0, 2, TimeUnit.SECONDS);
        }
    }


    /**
     * 移除DownloadChangeObserver
     */
    private void unregisterContentObserver() {
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
        }
    }

    /**
     * 下载完成的广播接收者
     */
    private class DownLoadBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the fallback when the intent carries no id; the check below rejects it along
            // with any id other than downloadId.
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            switch (intent.getAction()) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                    if (downloadId == downId && downId != -1L && downloadManager != null) {
                        /**************************************************
                         * 注意：需要关闭线程池
                         ************************************************/
                        Uri downIdUri = downloadManager.getUriForDownloadedFile(downloadId);
                        // close runs before any result is posted because it removes all pending
                        // messages from downLoadHandler; posting first would let it drop the
                        // result along with stale progress. A null URI from
                        // getUriForDownloadedFile is reported as a failed download.
                        close();
                        if(downIdUri != null){
                            if (downLoadHandler != null) {
                                Message message = new Message();
                                message.what = HANDLE_SUCCESS;
                                message.obj = "下载完成";
                                downLoadHandler.sendMessage(message);
                            }
                            LogUtil.showILog(TAG, "广播监听下载完成，APK存储路径为 ：" + downIdUri.getPath());
                            File file = new File(downIdUri.getPath());
                            // A file with no bytes, or one missing at that path, has length 0, so
                            // the path built in downloadApk is tried instead.
                            if(file.length() <= 0){
                                file = new File(Environment.getExternalStorageDirectory() + "/Download/"+ appName + ".apk");
                            }
                            LogUtil.showILog(TAG, "广播监听下载完成，file.getPath() ：" + file.getPath());
                            LogUtil.showILog(TAG, "广播监听下载完成，file.length() ：" + file.length());
                            // The chosen path is stored under download.path even when the file
                            // then turns out to be empty.
                            FutileUtils.saveValue(context,"download.path",file.getPath());
                            // Install is attempted only for a non-empty file; otherwise the
                            // listener gets HANDLE_ERR after HANDLE_SUCCESS was already sent, so
                            // it sees onComplete twice.
                            if(file.length() > 0){
                                APPUtil.setPermission(file.getPath());
                                APPUtil.installNormal(context,file.getPath());
                            }else{
                                if (downLoadHandler != null) {
                                    Message message = new Message();
                                    message.what = HANDLE_ERR;
                                    message.obj = "文件打开失败,请在通知栏手动打开";
                                    downLoadHandler.sendMessage(message);
                                }
                            }
                        }else{
                            if (downLoadHandler != null) {
                                Message message = new Message();
                                message.what = HANDLE_FAIL;
                                message.obj = "下载失败";
                                downLoadHandler.sendMessage(message);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 关闭线程池. It also stops watching the downloads provider, so no later change is scheduled
     * on the closed pool.
     */
    private void close() {
        // The isShutdown check keeps the call from onDestroy, after an earlier close on
        // completion, from shutting the pool down again.
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }
        unregisterContentObserver();
        if (downLoadHandler != null) {
            // A null token clears every queued progress message and callback on this handler.
            downLoadHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 更新下载进度
     */
    private void updateProgress() {
        // When no row is found, the array keeps its defaults, which handleMessage ignores.
        int[] bytesAndStatus = getBytesAndStatus(downloadId);
        // The status from index 2 travels as obj; handleMessage reads only arg1 and arg2.
        downLoadHandler.sendMessage(downLoadHandler.obtainMessage(HANDLE_DOWNLOAD, bytesAndStatus[0], bytesAndStatus[1],
                bytesAndStatus[2]));
    }


    /**
     * 通过查询Id，获取当前下载的状态，已下载进度、文件总大小、下载状态
     */
    private int[] getBytesAndStatus(long downloadId) {
        /********************
         * index 0 ：当前进度
         * index 1 ：总进度
         * index 2 ：下载状态
         *******************/
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        // The query is limited to this one id, so only the first row is read.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                //当前进度
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

                //文件总大小
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                //下载状态
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            // The cursor is closed even when a column lookup throws.
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    /**
     * 注册内容观察者
     */
    private void registerContentObserver() {
        if (downloadObserver != null) {
            // notifyForDescendants is false, so only changes reported on this exact URI reach the
            // observer.
            getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"),
                    false, downloadObserver);
        }
    }

    /**
     * 设置Activity
     */
    public void setTargetActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Clients call this after getService on the binder returned by onBind.
     */
    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }


    /**
     * 可供其他类做的一些回调
     */
    public interface OnProgressListener {

        void onProgress(float progress);

        void onComplete(boolean isSuccess, String msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered first, then close runs; its own checks let it run again
        // after the close done on completion.
        unregisterBroadcast();
        close();
        LogUtil.showILog(TAG, "下载任务服务销毁");
    }
}
