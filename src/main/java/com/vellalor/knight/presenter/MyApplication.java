/*
 * Acts as the app-wide singleton. On start-up it sets up the daemon, the Wilddog sync app and
 * OkHttpFinal, registers a connection listener and restores the saved offline status. AMap
 * location fixes are cached in gdlocation, forwarded to the one page listener, and written to the
 * Wilddog online or busy table depending on is_offline. knight_id, is_offline and gdlocation are
 * shared by all of these paths. Status changes are saved, start or stop GetOrderService through
 * intentService, and move the knight between Wilddog lists, so onCreate must have run first.
 */
package com.vellalor.knight.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.vellalor.knight.R;
import com.vellalor.knight.service.GetOrderService;
import com.vellalor.knight.tools.AppInfo;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.TimeUtils;
import com.vellalor.knight.tools.UpDriverLocOnWilddog;
import com.vellalor.knight.tools.WilddogController;
import com.belvirel.daemon.VellaLorDaemon;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.SyncReference;
import com.wilddog.client.ValueEventListener;
import com.wilddog.wilddogcore.WilddogApp;
import com.wilddog.wilddogcore.WilddogOptions;

public class MyApplication extends KnightApplication implements MyHttpCycleContext {

    /**
     * Assigned in onCreate, so getInstance returns null until then.
     */
    public static MyApplication sInstance;
    private String TAG = "MyApplication";
    private AMapLocationClient locationClient = null;//定位

    private AMapLocationClientOption locationOption = null;
    /**
     * Holds the last fix whose error code was 0. addOnline, addToBusy and updriverloc read it, and
     * stoploc does not clear it.
     */
    private AMapLocation gdlocation = null;// 定位数据

    public static final String Wilddog_URL = "https://sync-test.example/";

    /**
     * isdriverid treats null, "" and "0" as no knight, which disables the Wilddog writes.
     */
    public String knight_id = "";
    public String order_id = "";
    /**
     * This default is replaced in onCreate by the saved value, or by "4" when nothing is saved.
     */
    public String is_offline = "4";
    private boolean connectionReported = false;

    private SyncReference connectedRef = null;

    /**
     * The first connection report shows no toast because connectionReported is still false; later
     * reports do.
     */
    private ValueEventListener connectedRefListener = new ValueEventListener() {

        @Override
        public void onDataChange(DataSnapshot snapshot) {
            // The null checks come before the Boolean is unboxed, so an empty snapshot is ignored.
            if (null != snapshot && snapshot.getValue() != null) {
                boolean connected = snapshot.getValue(Boolean.class);
                if (connected) {
                    if (connectionReported) {
                        Toast.makeText(getApplicationContext(), "连接正常", Toast.LENGTH_SHORT).show();
                    }
                    connectionReported = true;
                    updataforwild();
                } else {
                    // When the connection drops but the device still has a network, handlers and
                    // position are pushed again instead of showing a toast.
                    if (!NetworkUtil.isNetAvailable(getApplicationContext())) {
                        if (connectionReported) {
                            Toast.makeText(getApplicationContext(), "断开连接", Toast.LENGTH_SHORT).show();
                        }
                        connectionReported = true;
                    } else {
                        updataforwild();
                    }
                }
            }
        }

        @Override
        public void onCancelled(SyncError error) {
        }
    };

    private LocationChangeListener locationChangeListener;
    private String lastorderIds = "";
    private SyncReference order_id_current = null;
    private UpDriverLocOnWilddog upDriverLocOnWilddog = null;
    private boolean isoffchange = true;
    private AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Failed fixes (non-zero error code) are dropped, so the previous good fix stays
            // cached.
            if (null != amapLocation && amapLocation.getErrorCode() == 0) {
                gdlocation = amapLocation;
                if (null != locationChangeListener) {
                    locationChangeListener.LocationChanged(gdlocation);
                }

                // Created lazily here because updriverloc calls it without a null check.
                if (upDriverLocOnWilddog == null) {
                    upDriverLocOnWilddog = new UpDriverLocOnWilddog();
                }
                updriverloc(gdlocation);
            }
        }
    };

    public AMapLocationClientOption getLocationOption() {
        return locationOption;
    }

    public boolean LocisStarted() {
        // True only when a client exists and has been started.
        return !(locationClient == null || !locationClient.isStarted());
    }

    /**
     * Interval takes effect only when a new client is built; an existing client keeps its first
     * interval until stoploc clears it.
     */
    public void startloc(long Interval) {
        LogUtil.showELog(TAG, "开始定位>>>");
        if (locationClient == null) {
            setgeolocation(Interval);
        }
        if (!locationClient.isStarted()) {
            locationClient.startLocation();
        }
    }

    // 注册定位回调监听
    public void setLocChangerLis(@NonNull LocationChangeListener locationChangeListener, String ACTTAG) {
        this.locationChangeListener = locationChangeListener;
        LogUtil.showELog(TAG, "添加页面定位监听回调>>>" + ACTTAG);
        // Only one listener is kept, and a new one replaces the old. If a running client already
        // has a fix, it is delivered at once; otherwise location starts with an 8000 ms interval.
        if (null == locationClient || !locationClient.isStarted() || null == gdlocation) {
            startloc(8 * 1000);
        } else {
            locationChangeListener.LocationChanged(gdlocation);
        }
    }

    public void stoploc() {
        LogUtil.showELog(TAG, "停止定位>>>");
        // Clearing the client makes the next startloc build a new one, so a new interval can take
        // effect.
        locationChangeListener = null;
        if (null != locationClient) {
            if (locationClient.isStarted()) {
                locationClient.stopLocation();
            }
            locationClient = null;
        }
    }

    private Intent intentService;

    /**
     * An empty or "0" id stops GetOrderService. The id is then saved and the cached fix is pushed
     * under it.
     */
    public void upDriverid(String knightid) {
        knight_id = knightid;
        if (!isdriverid()) {
            stopService(intentService);
        }
        FutileUtils.saveValue(getApplicationContext(), "knight_id", knight_id);
        updriverloc(gdlocation);
    }

    public void upDriverisoffline(String isoffline) {
        // Without a valid knight id the status is forced to "4".
        if (isdriverid()) {
            is_offline = isoffline;
        } else {
            is_offline = "4";
        }
        FutileUtils.saveValue(getApplicationContext(), "is_offline", is_offline);
        isOfflineChange();
    }

    /**
     * Clears the stored location data before acting on the new status. "0" passes order and knight
     * data to GetOrderService and starts it. "", "4" and "5" remove the knight from both lists and
     * stop the service. "1" moves the knight to busy unless knight_wilddog_busy is "0". Any other
     * value removes the knight from both lists but leaves the service alone.
     */
    private void isOfflineChange() {
        if (upDriverLocOnWilddog == null) {
            upDriverLocOnWilddog = new UpDriverLocOnWilddog();
        }
        upDriverLocOnWilddog.clearlocationdata();
        switch (is_offline) {
            case "0":
                intentService.putExtra("order_id", order_id);
                intentService.putExtra("lastorderIds", lastorderIds);
                intentService.putExtra("knight_id", knight_id);
                intentService.putExtra("is_offline", is_offline);
                startService(intentService);
                break;
            case "":
            case "4":
            case "5":
                removeFromBusy();
                removeFromOnline();
                stopService(intentService);
                break;
            case "1":
                if (!"0".equals(AppInfo.getInstance().knight_wilddog_busy)) {// 0空闲 1
                    // 繁忙
                    removeFromOnline();
                    addToBusy();
                }
                break;
            default:
                removeFromOnline();
                removeFromBusy();
                break;
        }
    }

    public void removeFromBusy() {
        try {
            // On error the callback calls removeFromBusy again, so each failed removal sends a new
            // request.
            WilddogController.getInstance().removebusyOnline(knight_id, (wilddogError, wilddog) -> {
                LogUtil.showELog(TAG, "change-remove-online>>" + knight_id + ";" + wilddog.toString());
                if (null != wilddogError) {
                    removeFromBusy();
                    LogUtil.showELog(TAG, "change-remove" + wilddogError.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addToBusy() {
        try {
            // Does nothing until a fix exists; errors are only printed.
            if (null != gdlocation) {
                WilddogController.getInstance().uponbusyLocation(knight_id, gdlocation.getLatitude(),
                        gdlocation.getLongitude());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addOnline() {
        try {
            if (null != gdlocation) {
                WilddogController.getInstance().uponlineLocation(knight_id, gdlocation.getLatitude(),
                        gdlocation.getLongitude());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only for a valid knight. It registers disconnect handlers for both the online and busy
     * entries, then, with status "0" and a known fix, writes the position to busy when
     * mOrderNumber is non-zero and to online otherwise.
     */
    private void updataforwild() {
        if (isdriverid()) {
            // A null status is reloaded from storage; an empty stored value becomes "4".
            if (null == is_offline) {
                is_offline = FutileUtils.getValue(getApplicationContext(), "is_offline");
                if ("".equals(is_offline)) {
                    is_offline = "4";
                }
            }
            try {
                WilddogController.getInstance().addOnlineDisconnect(knight_id);
                WilddogController.getInstance().addBusyDisconnect(knight_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (is_offline.equals("0") && null != gdlocation) {
                try {
                    if (AppInfo.getInstance().mOrderNumber != 0) {
                        addToBusy();
                    } else {
                        addOnline();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setgeolocation(long time) {
        // A new option is built from the given interval each time a client is created.
        locationOption = null;
        locationClient = new AMapLocationClient(this);
        locationOption = FutileUtils.getdefLocationOption(time);
        locationClient.setLocationListener(locationListener);
        locationClient.setLocationOption(locationOption);
    }

    public void updriverloc(AMapLocation gdlocation) {

        if (!isdriverid() || null == gdlocation) {
            return;
        }
        String time = TimeUtils.getdata("yyyy-MM-dd HH:mm:ss");
        // Status "0" writes to the online table. "4" and "5" write nothing. Any other value,
        // including "" or "1", writes to the busy table.
        if ("0".equals(is_offline)) {
            LogUtil.showELog(TAG, "updriverloc>>>is_offline>>>" + is_offline + "更新online表位置>>>" + knight_id);
            isoffchange = true;
            String writemess = upDriverLocOnWilddog.updateLocation(WilddogController.Knights_Online, gdlocation.getLatitude(),
                    gdlocation.getLongitude(), knight_id);
            writeLogFile(time + TAG + writemess + " 更新online表位置 \n");
        } else if (!"4".equals(is_offline) && !"5".equals(is_offline)) {
            LogUtil.showELog(TAG, "updriverloc>>>is_offline>>>" + is_offline + "更新busy表位置>>>" + knight_id);
            isoffchange = true;
            String writemess = upDriverLocOnWilddog.updateLocation(WilddogController.Knights_Busy, gdlocation.getLatitude(),
                    gdlocation.getLongitude(), knight_id);
            writeLogFile(time + TAG + writemess + " 更新busy表位置 \n");
        }
    }

    private void clearwilddog() {
        try {
            WilddogController.getInstance().removecurrentorder(knight_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeFromOnline() {
        try {
            // Like removeFromBusy, an error in the callback starts another removal attempt.
            WilddogController.getInstance().removeFromOnline(knight_id, new SyncReference.CompletionListener() {
                @Override
                public void onComplete(SyncError wilddogError, SyncReference wilddog) {
                    LogUtil.showELog(TAG, "change-remove-online>>" + MyApplication.this.knight_id + ";"
                            + wilddog.toString());
                    if (null != wilddogError) {
                        removeFromOnline();
                        LogUtil.showELog(TAG, "change-remove" + wilddogError.toString());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isdriverid() {
        // For example, "" or "0" gives false and "12" gives true.
        return null != knight_id && !knight_id.equals("") && !knight_id.equals("0");
    }

    // 日志写入文件已停用
    private void writeLogFile(String mess) {
    }

    @Override
    public void onCreate() {
        // Wilddog is initialised before addconnectedlistener needs it. The connectedRef check
        // registers the listener only once, and intentService is created last, before any status
        // change can use it.
        super.onCreate();
        VellaLorDaemon.getInstance().init(this, R.mipmap.ic_launcher);
        sInstance = this;
        WilddogOptions options = new WilddogOptions.Builder().setSyncUrl(Wilddog_URL).build();
        WilddogApp.initializeApp(getApplicationContext(), options);
        OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
        OkHttpFinal.getInstance().init(builder.build());
        if (connectedRef == null) {
            try {
                connectedRef = WilddogController.getInstance().addconnectedlistener(connectedRefListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The status is restored from storage; an empty value becomes "4".
        is_offline = FutileUtils.getValue(getApplicationContext(), "is_offline");
        if ("".equals(is_offline)) {
            is_offline = "4";
        }
        intentService = new Intent(getApplicationContext(), GetOrderService.class);
    }

    /**
     * Built from hashCode, so each instance returns its own key from getHttpTaskKey.
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();

    @Override
    public String getHttpTaskKey() {
        return HTTP_TASK_KEY;
    }

    @Override
    public Context getContext() {
        return this;
    }

    public static MyApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
