/*
 * Shows an incoming delivery order to a knight as a full-screen alert over the lock screen, with a
 * looping ringtone, vibration and a 30-second countdown, and lets the knight accept or refuse it.
 * The order arrives as JSON in the launching intent. initDatas parses it, reads the knight id and
 * the main screen's location fix, then registers sync listeners on the order's status and refusal
 * list and a geo query for online knights nearby. Knights found by the query are kept in a map by
 * key, a list deduplicated by id and a sorted copy; a refusal picks the next knight with enough
 * spare weight capacity from the sorted copy. Accepting, refusing or a customer cancellation seen
 * through the status listener all call removeListener, which stops the timer, sound, vibration and
 * listeners.
 */
package com.vellalor.knight.activity.base;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.vellalor.knight.R;
import com.vellalor.knight.activity.MainActivity;
import com.vellalor.knight.entity.KnightsInfo;
import com.vellalor.knight.entity.OrderInfo;
import com.vellalor.knight.geomap.GeoMapUtil;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.MyApplication;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.AppInfo;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.WilddogController;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.SyncReference;
import com.wilddog.client.ValueEventListener;
import com.wilddog.wildgeo.GeoLocation;
import com.wilddog.wildgeo.GeoQuery;
import com.wilddog.wildgeo.GeoQueryEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能描述 新进来的订单
 */
public class BaseNewOrderActivity extends BaseActivity {


    public static final String BUY_TO_ME = "2";
    public static final String SEND_TO_ME = "1";
    public static final String INSTEAD_OF_QUEUE = "3";
    public static final String CITY_CARGO = "4";
    public static final String GET_TO_ME = "5";

    /**
     * Intent extra key whose value getOrderInfo parses as the order JSON.
     */
    public static final String ORDER_INFO = "order";

    /**
     * Both are set in getOrderInfo before any listener is registered, and subclasses can read
     * them; mKnightId comes from local storage under "knight_id".
     */
    protected String mOrderId = "";
    protected String mKnightId = "";
    /**
     * Comma-separated ids of knights that already refused, as read from the order before this
     * knight's id is appended; getdriverlist skips these ids.
     */
    private String mRejectKnightId = "";
    /**
     * Kept as text and parsed only when refusing; an empty or non-numeric value counts as zero
     * weight.
     */
    private String mGoodWeight = "";//货物重量

    @BindView(R.id.neworder_type)
    TextView neworderType;
    @BindView(R.id.neworder_time)
    TextView neworderTime;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.neworder_isshare)
    TextView neworderIsshare;
    @BindView(R.id.neworder_data)
    LinearLayout neworderData;
    protected OrderInfo mOrderInfo;
    private AMapLocation gdlocation;
    private MediaPlayer mediaPlayer;//播放提示音
    private Vibrator vibrator;//振动器

    /**
     * Live geo query, created once by initWilddogListener and detached and nulled by
     * removeListener.
     */
    private GeoQuery mOnlineKnight;//ONLIE匹配骑士
    /**
     * Reference that statusListener is attached to, kept so removeListener can detach it.
     */
    private SyncReference statusWilddog;//订单本身数据

    /**
     * Centre of the knight search; 0 on both means no fix, and then no geo query is started.
     */
    private double latitude = 0;
    private double longitude = 0;
    private LatLonPoint startPoint = null;//起始点


    /**
     * Keyed by the geo query key, so onKeyExited, which only gets the key, can find the knight id
     * to remove.
     */
    private Map<String, KnightsInfo> mDriversMap = new HashMap<>();//保存total骑士的数据
    /**
     * Candidates deduplicated by knight id; every change is followed by a re-sort into
     * mSortHomeList.
     */
    private ArrayList<KnightsInfo> mKnightsInfos = new ArrayList<>();


    /**
     * Sorted copy relative to latitude and longitude; getdriverlist walks it in this order and
     * takes the first match.
     */
    private List<KnightsInfo> mSortHomeList = new ArrayList<>();

    /**
     * Counts down once per second. The first tick is posted one second after start, so the label
     * shows 30 down to 0 and the refusal fires on the 0 tick, about 31 seconds after the screen
     * opens.
     */
    private int mCountdownSeconds = 30;
    private Handler timeHandler = new Handler();
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {

            neworderTime.setText(Html.fromHtml("倒计时\n<big><font color='#fc7d45'>" + mCountdownSeconds + "</font></big>s"));

            if (mCountdownSeconds == 0) {
                timeHandler.removeCallbacks(timeRunnable);
                beforeCannel();//倒计时结束，拒单并转给下一个骑士
            } else {
                mCountdownSeconds--;
                timeHandler.postDelayed(timeRunnable, 1000);
            }
        }
    };

    private ValueEventListener statusListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                String status = dataSnapshot.getValue(String.class);
                // Status "4" is the only value acted on here. Listeners and alerts are removed
                // first, which also stops the countdown from refusing an order that is already
                // cancelled.
                if (status != null && "4".equals(status)) {
                    removeListener();
                    String mess = "有客户订单已取消,请勿前往";
                    showtts("有客户取消订单");
                    dialogdefault("温馨提示", mess, "知道了", "", view -> {
                        try {
                            ((MyApplication) getApplicationContext()).upDriverisoffline("0");
                            FutileUtils.removeValue(context, mOrderId);
                            WilddogController.getInstance().removecurrentorder(mKnightId);//移除当前订单
                            WilddogController.getInstance().updatastatusandisoffline(mKnightId, "0");//更改状态
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                    }, null);
                }
            }
        }

        @Override
        public void onCancelled(SyncError wilddogError) {

        }
    };

    private GeoQueryEventListener mOnlineDriverListener = new GeoQueryEventListener() {

        @Override
        public void onKeyEntered(final String key, final GeoLocation geoLocation) {

            LogUtil.showDLog(TAG, "online表查询到司机>>" + key);

            // Key "0" is ignored here and in onKeyExited.
            if (!"0".equals(key)) {
                try {
                    WilddogController.getInstance().queryDriver(key, new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            final String dristr = JSON.toJSONString(dataSnapshot.getValue());
                            KnightsInfo drivers = JSON.parseObject(dristr, KnightsInfo.class);
                            // A key without a knight record, or a record without an id (read as ""),
                            // cannot be matched or passed an order, so it is not listed.
                            if (drivers == null || TextUtils.isEmpty(drivers.getId())) {
                                return;
                            }
                            // The position from the geo index replaces whatever the knight record
                            // holds, so sorting uses the live location.
                            drivers.setLatitude(geoLocation.latitude + "");//手动录入
                            drivers.setLongitude(geoLocation.longitude + "");
                            mDriversMap.put(key, drivers);
                            // The first knight is added here; hasDriver then finds it at index 0,
                            // so it is not added twice.
                            if (mKnightsInfos.size() == 0) {
                                mKnightsInfos.add(drivers);
                            }
                            if (hasDriver(drivers) == -1) {//判断是否存在，不存在添加到列表
                                mKnightsInfos.add(drivers);
                            }
                            // Re-sorted on each arrival because getdriverlist reads only the
                            // sorted copy.
                            mSortHomeList = GeoMapUtil.sortdriverByValue(mKnightsInfos, latitude, longitude);
                        }

                        @Override
                        public void onCancelled(SyncError wilddogError) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onKeyExited(String key) {//骑士离开范围，从列表移除
            LogUtil.showDLog(TAG, "司机>>" + key + "退出了>>");
            if (!key.equals("0")) {
                // The map lookup recovers the knight record so removal can match by id; the key is
                // dropped from the map either way.
                KnightsInfo drivers = mDriversMap.get(key);
                if (drivers != null && drivers.getId() != null) {
                    removeDriver(drivers);
                }
                mDriversMap.remove(key);
            }
        }

        @Override
        public void onKeyMoved(String s, GeoLocation geoLocation) {

        }

        @Override
        public void onGeoQueryReady() {//查询完毕
            LogUtil.showDLog(TAG, "查询完毕");
        }

        @Override
        public void onGeoQueryError(SyncError wilddogError) {
            LogUtil.showELog(TAG, wilddogError.getMessage());
        }
    };

    @Override
    protected int bindLayout() {
        return R.layout.neworder_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {

        // getOrderInfo must run before the listeners, which are keyed on mOrderId and mKnightId,
        // and initData before initWilddogListener, which centres its query on the fix initData reads.
        initWindow();//设置窗口属性参数
        getOrderInfo();//初始化操作
        // getOrderInfo calls finish when the intent or order id is missing; returning here keeps
        // the alert, listeners and countdown from starting for a screen that is closing.
        if (isFinishing()) {
            return;
        }

        initData();
        initMediaPlayer();//开启播放音乐
        initWilddogListener();//监听订单状态
        shake();
        timeHandler.postDelayed(timeRunnable, 1000);//开始倒计时
    }

    private void initData() {
        // The location fix is taken from the main screen if it is open. Otherwise gdlocation stays
        // null, and no geo query is started unless startPoint is set.
        if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
            MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
            if (mainActivity != null) {
                gdlocation = mainActivity.getGeolocation();//获取主页面的定位
            }
        }

        mIsShareOrder = mOrderInfo.getIs_share_order();
        mGoodWeight = mOrderInfo.getGood_weight();
        // "1" shows the order as shareable; any other value, null included, shows it as not
        // shareable.
        if ("1".equals(mIsShareOrder)) {
            neworderIsshare.setText("可拼单");
        } else {
            neworderIsshare.setText("不可拼单");
        }
    }

    @OnClick({R.id.neworder_back, R.id.neworder_ok, R.id.neworder_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The back button refuses at once, without the confirmation dialog that the cancel
            // button and the system back key show.
            case R.id.neworder_back:
                beforeCannel();
                break;
            case R.id.neworder_ok:
                orderAccept();
                break;
            case R.id.neworder_cancel:
                cancelOrder();
                break;
        }
    }

    /**
     * Picks the next knight before refusing. gw stays 0 when mGoodWeight is empty, null or not a
     * number, so then any knight whose allowance is not below its current load qualifies.
     */
    private void beforeCannel() {
        double gw = 0;
        try {
            gw = Double.parseDouble(mGoodWeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String knightid = getdriverlist(gw);

        // "-1" means no eligible knight, and the refusal is then sent with an empty
        // next_knight_id.
        if (!"-1".equals(knightid)) {//发送线上消息
            orderrefused(knightid);
        } else {
            orderrefused("");
        }
    }

    private void initWilddogListener() {
        // The status listener lets a customer cancellation (status "4") close this screen while it
        // is still showing.
        statusWilddog = WilddogController.getSafeInstance().setorderidvaluelistener(mOrderId, "status", statusListener);
        // Reads the current refusal list into mRejectKnightId and writes it back with this knight
        // appended. For knight k7, "k1" becomes "k1,k7", and an empty list becomes just "k7". This
        // knight is also taken off the current order and set to status "0".
        WilddogController.getSafeInstance().queryordervalue(mOrderId, "reject_knight_id", new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    if (dataSnapshot.getValue() == null) {
                        mRejectKnightId = "";
                    } else {
                        mRejectKnightId = dataSnapshot.getValue().toString();
                    }
                    Map<String, Object> children = new HashMap<String, Object>();
                    if (mRejectKnightId != null && (!"".equals(mRejectKnightId))) {
                        children.put("reject_knight_id", mRejectKnightId + "," + mKnightId);
                    } else {
                        children.put("reject_knight_id", mKnightId);
                    }
                    try {
                        WilddogController.getInstance().updatafreshOrder(mOrderId, children);
                        WilddogController.getInstance().removecurrentorder(mKnightId);//移除当前订单
                        WilddogController.getInstance().updatastatusandisoffline(mKnightId, "0");//更改状态
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancelled(SyncError wilddogError) {

            }
        });

        // Search centre is startPoint if set, else the main screen's fix; without either, latitude
        // and longitude stay 0.
        if (startPoint != null) {
            latitude = startPoint.getLatitude();
            longitude = startPoint.getLongitude();
        } else {

            if (gdlocation != null) {

                latitude = gdlocation.getLatitude();//高德地图获取
                longitude = gdlocation.getLongitude();//高德地图
            }
        }

        if (mOnlineKnight == null && latitude != 0 && longitude != 0) {
            try {
                // Watches online knights within radius 5 of the centre; arrivals and departures
                // reach mOnlineDriverListener.
                mOnlineKnight = WilddogController.getInstance().queryOnlineDrivers(latitude, longitude, 5, mOnlineDriverListener);//设置查询范围
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void orderrefused(final String nextKnightId) {

        // Without a connection only a message is shown, and the listeners stay in place.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            // Alerts and listeners are stopped before the request, so they stay stopped even if it
            // fails and the screen remains open.
            removeListener();
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", mKnightId);
            params.addFormDataPart("order_id", mOrderId);
            params.addFormDataPart("next_knight_id", nextKnightId);
            params.addFormDataPart("appname", "示例应用");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post("https://api.example/customersv5/refused", params, new BaseHttpRequestCallback<String>() {

                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    LogUtil.showELog(TAG, "拒单>>>>" + jsonresult);
                    ((MyApplication) getApplicationContext()).upDriverisoffline("4");
                    try {
                        WilddogController.getInstance().updatastatusandisoffline(mKnightId, "4");//更改状态
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }


                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    dismissloading();
                }
            });
        }
    }

    private void orderAccept() {//确认接单
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            removeListener();
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", mKnightId);
            params.addFormDataPart("order_id", mOrderId);
            params.addFormDataPart("appname", "示例应用");
            params.addFormDataPart("company", Constants.ComPany);
            LogUtil.showELog(TAG, "url>>>" + "https://api.example/customersv2/accept");
            LogUtil.showELog(TAG, "params>>>" + params.toString());

            HttpRequest.post("https://api.example/customersv2/accept", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "接单>>" + obj.toString());
                        String result = obj.getString("result");
                        // "pass" means this knight got the order. The order JSON is saved under
                        // its id, the order count grows by one and the order screen opens with
                        // that id.
                        if ("pass".equals(result)) {
                            ((MyApplication) getApplicationContext()).upDriverisoffline("1");
                            showMessage("接单成功");
                            String orderstr = JSON.toJSONString(mOrderInfo);

                            //保存当前订单
                            FutileUtils.saveValue(context, mOrderId, orderstr);
                            AppInfo.getInstance().mOrderNumber++;//订单数加一
                            ActivityJumpControl.getInstance(activity).gotoGotoOrdersActivity(mOrderId);
                            finish();
                        } else {//不是pass,说明被抢
                            try {
                                // The server's msg is shown; if the reply has none, a fixed
                                // "taken" message is shown instead.
                                String msg = obj.getString("msg");
                                showMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showMessage("订单已被抢");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    dismissloading();
                }
            });
        }
    }

    private void getOrderInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            String order = intent.getStringExtra(ORDER_INFO);
            // The extra holds the order as JSON, which fastjson maps to OrderInfo.
            mOrderInfo = JSON.parseObject(order, OrderInfo.class);
            mOrderId = mOrderInfo.getOrder_id();

            String lastOrderIds = FutileUtils.getValue(context, "lastorder_ids");
            // Each shown order id is appended to the comma-terminated "lastorder_ids" list; for
            // order b2, "a1," becomes "a1,b2,".
            if (!"".equals(mOrderId)) {

                FutileUtils.saveValue(context, "lastorder_ids", lastOrderIds + mOrderId + ",");//保存

                ((MyApplication) getApplicationContext()).upDriverisoffline("1");//更新自己的状态为1
                // This id is used as this knight's key in every later request and sync write from
                // this screen.
                mKnightId = FutileUtils.getValue(context, "knight_id");
            } else {
                // An empty order id closes the screen, and initDatas then stops before any
                // listener starts.
                finish();
            }
        } else {
            finish();
        }
    }

    private void initWindow() {
        Window win = this.getWindow();
        // Lets the alert turn the screen on, keep it on and show over the lock screen, so a knight
        // with a locked phone still sees the order.
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    /**
     * Each call inflates one row with the given text and appends it under neworderData; nothing in
     * this class clears those rows.
     */
    protected void takeItemView(CharSequence text) {
        View view = LayoutInflater.from(context).inflate(R.layout.neworder_activity_item, null);
        TextView textView = view.findViewById(R.id.neworder_item_tv);
        textView.setText(text);
        neworderData.addView(view);
    }

    private String mIsShareOrder = "";

    /*********
     * 震动
     ******/
    private void shake() {

        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // Vibrator patterns alternate off and on times, starting with off. Repeating from index 2
        // loops 0 ms off and 3000 ms on, so after an 800 ms wait and a 50 ms pulse the phone
        // vibrates steadily until removeListener cancels it.
        long[] pattern = {800, 50, 0, 3000}; // OFF/ON/OFF/ON...
        if (vibrator != null) {
            vibrator.vibrate(pattern, 2);
        }
    }

    /*******
     * mp3响
     *****/
    private void initMediaPlayer() {
        // Loops the new-order sound on the ring stream. Any failure is only logged, which leaves
        // the alert without sound but with vibration and countdown.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setLooping(true);
            //获取res下的raw的音频
            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.new_order);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd
                    .getLength());
            afd.close();
            //设置播放的流type
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            //音频播放的准备
            mediaPlayer.prepare();
            //进行播放
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeDriver(KnightsInfo knightsInfo) { //从集合中移除此骑士
        // Removes the knight by id through hasDriver, and re-sorts only when the knight was
        // listed.
        int hd = hasDriver(knightsInfo);
        if (hd != -1) {
            mKnightsInfos.remove(hd);
            mSortHomeList = GeoMapUtil.sortdriverByValue(mKnightsInfos, latitude, longitude);
        }
    }

    /**
     * Linear scan by id that returns -1 when nothing matches; if several entries shared an id it
     * would return the last index.
     */
    private int hasDriver(KnightsInfo knightsInfo) {//判断是否存在
        int index = -1;
        for (int i = 0; i < mKnightsInfos.size(); i++) {
            if (knightsInfo.getId().equals(mKnightsInfos.get(i).getId())) {
                index = i;
            }
        }
        return index;
    }


    /**
     * Each step checks for null, and the geo query and status references are nulled after
     * detaching, so a later call, such as the one from onDestroy, detaches them at most once.
     */
    private void removeListener() {
        if (timeHandler != null) {
            timeHandler.removeCallbacks(timeRunnable);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        //移除监听
        if (mOnlineKnight != null) {
            mOnlineKnight.removeGeoQueryEventListener(mOnlineDriverListener);
            mOnlineKnight = null;
        }
        //移除订单本身的监听
        if (statusWilddog != null && statusListener != null) {
            statusWilddog.removeEventListener(statusListener);
            statusWilddog = null;
            statusListener = null;
        }
    }

    /**
     * Walks mSortHomeList in order and returns the first knight who takes shared orders (flag not
     * "0"), has spare capacity of at least goodWeight after the unit 斤 is stripped, and is neither
     * in mRejectKnightId nor this knight. Returns "-1" if none qualifies. For example, an
     * allowance of "20斤" and a load of "5斤" leave 15, enough for a 10 load.
     */
    private String getdriverlist(double goodWeight) {//goodWeight：物品重量
        if (mSortHomeList != null && mSortHomeList.size() > 0) {
            for (int i = 0; i < mSortHomeList.size(); i++) {

                KnightsInfo driversInfo = mSortHomeList.get(i);
                String isShareOrder = driversInfo.getIs_share_order();//(0:不拼单，1:拼单)

                String realWeight = driversInfo.getReal_weight();//当前重量
                realWeight = realWeight.replaceAll("斤", "");
                String allowWeight = driversInfo.getAllow_weight();
                allowWeight = allowWeight.replaceAll("斤", "");

                double rw = Double.parseDouble(realWeight);
                double aw = Double.parseDouble(allowWeight);

                if (!"0".equals(isShareOrder) && ((aw - rw) >= goodWeight)) {
                    String id = mSortHomeList.get(i).getId();
                    // mRejectKnightId holds the list read before this knight was appended, so this
                    // knight is excluded separately.
                    if (!Arrays.asList(mRejectKnightId.split(",")).contains(id) && !id.equals(mKnightId)) {//排除已拒绝的和自己
                        return id;
                    }
                }
            }
        }
        return "-1";
    }

    private void cancelOrder() {//拒绝
        // The coordinates are refreshed the same way as in initWilddogListener before the refusal
        // picks a next knight.
        if (startPoint != null) {
            latitude = startPoint.getLatitude();
            longitude = startPoint.getLongitude();
        } else {
            if (gdlocation != null) {

                latitude = gdlocation.getLatitude();//高德地图获取
                longitude = gdlocation.getLongitude();//高德地图
            }
        }

        // Only the positive button refuses; the negative button passes no action, so declining
        // leaves the countdown and alerts running.
        dialogdefault("温馨提示", "是否拒绝该订单", "是", "否", view -> beforeCannel(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches listeners and stops alerts if accepting, refusing or a cancellation has not
        // already done so; the player is then released and the references are dropped.
        removeListener();

        timeHandler = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        vibrator = null;
    }

    @Override
    public void onBackPressed() {
        // A back press asks for confirmation to refuse instead of closing the screen.
        cancelOrder();
    }
}
