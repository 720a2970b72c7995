/*
 * Shows one incoming delivery order to the courier as a full-screen prompt that can appear over
 * the lock screen, with a looping ringtone, vibration and a visible countdown, and lets the
 * courier accept or refuse it. initDatas parses the order JSON from the intent, and setview then
 * fills the screen through upuidata, starts sound and vibration, watches the order's status node
 * and starts the countdown. A geo query around the order's start point gathers nearby online
 * couriers into a distance-sorted list. Refusing, whether by button, by confirmed dialog or by the
 * countdown running out, picks the nearest suitable courier from that list as the next recipient
 * and posts the refusal. Accepting posts to the server and opens the order-tracking screen;
 * removeListener stops the timer, sound, vibration and both listeners before either request.
 */
package com.vellalor.knight.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.vellalor.knight.tools.TimeUtils;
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
 * Full-screen prompt for one incoming order; the order data lives in orderinfo, and the candidate
 * couriers for reassignment live in homeListlist and sorthomeListlist.
 */
public class NewOrderActivity extends BaseActivity {

    /**
     * Intent extra key; its value is the order serialized as a JSON string of OrderInfo, not a
     * bare order number.
     */
    public static final String ORDER_INFO = "order";
    /**
     * Order type codes compared against orderinfo.getKnight_type(); upuidata and the two switches
     * in statuslistener and orderaccept branch on them.
     */
    public static final String SEND_TO_ME = "1";//帮我送
    public static final String BUY_TO_ME = "2"; //可以帮我买
    public static final String INSTEAD_OF_QUEUE = "3";//代排队
    public static final String CITY_CARGO = "4"; //同城货运
    public static final String GET_TO_ME = "5";//帮我取

    @BindView(R.id.neworder_goodname)
    TextView neworderGoodname;
    @BindView(R.id.neworder_isshare)
    TextView neworderIsshare;
    @BindView(R.id.neworder_type)
    TextView neworderType;
    @BindView(R.id.neworder_data)
    LinearLayout neworderData;

    @BindView(R.id.neworder_time)
    TextView neworderTime;

    /**
     * Own courier id, read from stored preferences in initDatas; it is sent with every request and
     * excluded as a reassignment target.
     */
    private String knight_id = "";
    private String order_id = "";
    /**
     * Comma-separated courier ids read from the order's reject_knight_id node; getdriverlist skips
     * any id in it.
     */
    private String reject_knight_id = "";
    private String knight_type = "";
    private String is_share_order = "";
    /**
     * Order weight as text; beforecannel parses it to a double and falls back to 0 when parsing
     * fails.
     */
    private String good_weight = "";
    private String remote_charge = "";
    private String car_type = "";

    /**
     * Last known device location, taken from MainActivity if that screen exists; it is used as the
     * query centre only when the order has no start point.
     */
    private AMapLocation gdlocation;

    //倒计时
    private int countdownSeconds = 30;
    /**
     * Drives the countdown; onDestroy sets it to null, so the checks before posting or removing
     * callbacks matter after destruction.
     */
    private Handler timeHandler = new Handler();
    /**
     * Countdown tick: shows the current value, then either reschedules itself one second later or,
     * at zero, triggers the automatic refusal. Starting from 30 with a first delay of 1000 ms, the
     * screen shows 30 after one second and 0 after 31 seconds, and beforecannel runs on that last
     * tick.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            neworderTime.setText(Html.fromHtml("倒计时\n<big><font color='#fc7d45'>" + countdownSeconds + "</font></big>s"));
            if (countdownSeconds != 0) {
                countdownSeconds--;
                timeHandler.postDelayed(timeRunnable, 1000);
            } else {
                // Nothing is pending at this point because the tick has already run; the refusal
                // path also clears callbacks through removeListener.
                timeHandler.removeCallbacks(timeRunnable);
                beforecannel();
            }
        }
    };
    String knight_good_name;
    /**
     * Reference returned when subscribing to the order's status node; removeListener needs it to
     * unsubscribe statuslistener.
     */
    private SyncReference statuswilddog;
    private OrderInfo orderinfo;
    /**
     * Where the courier would go first, which depends on the order type; it becomes the centre of
     * the nearby-courier query and of the distance sort.
     */
    private LatLonPoint startPoint = null;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;

    /**
     * 启动订单详情页面
     *
     * @param activity
     * @param ordernum
     */
    public static void launchNewOrder(Activity activity, String ordernum) {
        //判断order是否关闭
        if (ActivityJumpControl.isActivityExist(NewOrderActivity.class)) {
            // Only one prompt is kept: an existing instance is finished before the new order's
            // screen starts.
            NewOrderActivity neworderact = ActivityJumpControl.getActivity(NewOrderActivity.class);
            if (neworderact != null) {
                neworderact.finish();
            }
        }

        Intent intent = new Intent(activity, NewOrderActivity.class);
        // The extra carries the order JSON even though the parameter is named ordernum; initDatas
        // parses it with fastjson.
        intent.putExtra(ORDER_INFO, ordernum);
        activity.startActivity(intent);
        LogUtil.showELog("launchNewOrder", "launchNewOrder>>>>");
    }


    @Override
    protected int bindLayout() {
        return R.layout.neworder_activity;
    }

    /**
     * Reads the order, records it and starts the prompt, or finishes at once when there is no
     * intent or the order id is empty.
     */
    @Override
    protected void initDatas(Bundle savedInstanceState) {
        LogUtil.showELog(TAG, "initDatas>>>>");

        // These flags wake the screen, dismiss the keyguard, show the window over the lock screen
        // and keep the screen on while the prompt is visible.
        Window win = this.getWindow();
        // 设置此页面再锁屏状态上面相当于 在AndroidManifest.xml中配置属性 android:showWhenLocked="true"
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);  //设置窗口宽度为充满全屏

        Intent intent = getIntent();
        if (null != intent) {
            String order = intent.getStringExtra(ORDER_INFO);
            // The extra is expected to be OrderInfo JSON; the fields read below come from this
            // parsed object.
            orderinfo = JSON.parseObject(order, OrderInfo.class);
            knight_good_name = orderinfo.getKnight_good_name();
            order_id = orderinfo.getOrder_id();
            // lastorder_ids is an ever-growing comma-terminated list: an existing "a," becomes
            // "a,b," when order b arrives.
            String lastorder_ids = FutileUtils.getValue(context, "lastorder_ids");

            if (!"".equals(order_id)) {
                //保存order_nums
                FutileUtils.saveValue(context, "lastorder_ids", lastorder_ids + order_id + ",");
                //改变在线状态
                ((MyApplication) getApplicationContext()).upDriverisoffline("1");
                knight_id = FutileUtils.getValue(context, "knight_id");

                // setview depends on order_id, knight_id and orderinfo being set first.
                setview();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * The back key never just closes the screen; it asks for confirmation through cancelorder, the
     * same as the cancel button.
     */
    @Override
    public void onBackPressed() {
        cancelorder();
    }

    /**
     * The back button refuses immediately through beforecannel without a dialog, cancel asks
     * first, and ok accepts.
     */
    @OnClick({R.id.neworder_back, R.id.neworder_cancel, R.id.neworder_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.neworder_cancel:
                cancelorder();
                break;
            case R.id.neworder_back:
                beforecannel();
                break;
            case R.id.neworder_ok:
                orderaccept();
                break;
        }
    }

    /**
     * Builds the screen, then starts vibration, the status subscription, the countdown and the
     * looping ringtone, in that order.
     */
    private void setview() {

        upuidata();

        // Created before the status subscription so removeListener can stop it if a cancel arrives
        // early.
        mediaPlayer = new MediaPlayer();
        zhenDong();
        try {
            // Subscribes statuslistener to the order's status node so a customer cancel reaches
            // this screen while it is open; a failure is only logged.
            statuswilddog = WilddogController.getInstance().setorderidvaluelistener(order_id, "status", statuslistener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("麒麟出行".equals("E车出行")) {
            countdownSeconds = 60;
        } else {
            countdownSeconds = 30;
        }
        // The first tick runs one second from now and shows the full countdown value.
        if (timeHandler != null) {
            timeHandler.postDelayed(timeRunnable, 1000);
        }
        try {
            // 设置声音
            mediaPlayer.setLooping(true);

            // The ringtone is played from a raw resource through its file descriptor, played on
            // the ring stream and looped until removeListener stops it.
            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.new_order);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            // Closing the descriptor after setDataSource is fine because the player has already
            // taken the data source.
            afd.close();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            try {
                // A failed prepare or start only loses the sound; the countdown and vibration
                // still run.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one text row and appends it to the details container, so rows appear in call order.
     */
    private void takeitemview(CharSequence text) {
        View view = LayoutInflater.from(context).inflate(R.layout.neworder_activity_item, null);
        TextView textView = view.findViewById(R.id.neworder_item_tv);
        textView.setText(text);
        neworderData.addView(view);
    }

    /**
     * Fills the screen according to the order type, adds this courier to the order's reject list,
     * then starts the nearby-courier query around the start point.
     */
    @SuppressLint("SetTextI18n")
    private void upuidata() {
        // The location comes from MainActivity only when that screen exists; otherwise gdlocation
        // stays null and the start point must supply the coordinates.
        if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
            MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
            if (mainActivity != null)
                gdlocation = mainActivity.getGeolocation();
        }

        knight_type = orderinfo.getKnight_type();
        is_share_order = orderinfo.getIs_share_order();
        good_weight = orderinfo.getGood_weight();
        remote_charge = orderinfo.getRemote_charge();
        car_type = orderinfo.getKnight_car_type();

        String start_time = orderinfo.getStart_time();
        String remark = orderinfo.getRemark();
        String subtotal = orderinfo.getSubtotal();
        String distance = orderinfo.getDistance();
        String distance1;
        // The distance is formatted with getbignum at scale 2; if that throws, "0.00" is shown
        // instead.
        try {
            distance1 = FutileUtils.getbignum(distance, 2);
        } catch (Exception e) {
            e.printStackTrace();
            distance1 = "0.00";
        }
        String recieveraddress = orderinfo.getReciever_address();


        // Only the value "1" counts as a shareable order; any other value, null included, shows
        // not shareable.
        if ("1".equals(is_share_order)) {
            neworderIsshare.setText("可拼单");
        } else {
            neworderIsshare.setText("不可拼单");
        }

        // Each type sets its own start point and rows; an unknown type leaves the rows empty and
        // startPoint null.
        if (INSTEAD_OF_QUEUE.equals(knight_type)) {
            neworderType.setText("代排队");
            String list_content = orderinfo.getList_content();
            String list_address = orderinfo.getList_address();
            startPoint = orderinfo.getListPoint();
            String list_time = orderinfo.getList_time();
            String front_money = orderinfo.getFront_money();

            neworderGoodname.setText("订单号:" + order_id);
            takeitemview("排队内容:" + list_content);
            takeitemview("排队地址:" + list_address);
            takeitemview("定金:" + front_money + "元");

            // list_time is expected to be an integer; if it does not parse or format, the raw
            // string is shown instead.
            String time = list_time;
            try {
                time = TimeUtils.FormatTime2(Integer.parseInt(list_time));
            } catch (Exception e) {
                e.printStackTrace();
            }
            takeitemview("排队时间:" + time);
            takeitemview("出发时间:" + start_time);

        } else if (BUY_TO_ME.equals(knight_type)) {
            String buyaddress = orderinfo.getBuy_address();
            startPoint = orderinfo.getBuyPoint();
            String front_money = orderinfo.getFront_money();
            String knight_charge = orderinfo.getKnight_charge();

            neworderType.setText("帮我买");
            neworderGoodname.setText("订单号:" + order_id);
            takeitemview("购买地址:" + buyaddress);
            takeitemview("收货地址:" + recieveraddress);
            takeitemview("订单距离:" + distance1 + "公里");
            takeitemview("定金:" + front_money + "元");
            takeitemview("配送费:" + knight_charge + "元");
            takeitemview("总金额:" + subtotal + "元");
            takeitemview("备注:" + remark);


        } else if (SEND_TO_ME.equals(knight_type)) {
            String sendaddress = orderinfo.getSender_address();
            startPoint = orderinfo.getSenderPoint();

            neworderType.setText("帮我送");
            neworderGoodname.setText("订单号:" + order_id);
            takeitemview("发货地址:" + sendaddress);
            takeitemview("收货地址:" + recieveraddress);
            takeitemview("订单距离:" + distance1 + "公里");
            takeitemview("重量:" + good_weight + "公斤");

            // For this type the delivery fee and the total both show subtotal.
            takeitemview("配送费:" + subtotal + "元");
            takeitemview("总金额:" + subtotal + "元");
            takeitemview("备注:" + remark);

        } else if (CITY_CARGO.equals(knight_type)) {
            String sendaddress = orderinfo.getSender_address();
            startPoint = orderinfo.getSenderPoint();

            neworderType.setText("同城货运");
            // Cargo orders put the goods name in the header and move the order number into the
            // rows.
            neworderGoodname.setText("商品类型:" + orderinfo.getKnight_good_name());
            takeitemview("订单号:" + order_id);
            takeitemview("发车时间:" + start_time);
            takeitemview("发货地址:" + sendaddress);
            takeitemview("收货地址:" + recieveraddress);
            takeitemview("代收费:" + remote_charge + "元");
            takeitemview("车辆类型：" + car_type);
            takeitemview("重量:" + good_weight + "公斤");

            takeitemview("配送费:" + subtotal + "元");
            takeitemview("备注:" + remark);

        } else if (GET_TO_ME.equals(knight_type)) {
            String sendaddress = orderinfo.getSender_address();
            startPoint = orderinfo.getSenderPoint();

            neworderType.setText("帮我取");
            neworderGoodname.setText("订单号:" + order_id);
            takeitemview("取货地址:" + sendaddress);
            takeitemview("收货地址:" + recieveraddress);
            takeitemview("订单距离:" + distance1 + "公里");
            takeitemview("重量:" + good_weight + "公斤");

            takeitemview("配送费:" + subtotal + "元");
            takeitemview("总金额:" + subtotal + "元");
            takeitemview("备注:" + remark);

        }

        try {
            //将自己加入该订单的拒单列表
            WilddogController.getInstance().queryordervalue(order_id, "reject_knight_id", new ValueEventListener() {
                // Reads the current reject list once, appends this courier's id and writes it
                // back. For example, an existing "7,9" and courier 12 give "7,9,12", while an
                // empty or missing value gives just "12".
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot != null) {
                        if (dataSnapshot.getValue() == null) {
                            reject_knight_id = "";
                        } else {
                            reject_knight_id = dataSnapshot.getValue().toString();
                        }

                        Map<String, Object> children = new HashMap<String, Object>();
                        if (reject_knight_id == null || "".equals(reject_knight_id)) {
                            children.put("reject_knight_id", knight_id);
                        } else {
                            children.put("reject_knight_id", reject_knight_id + "," + knight_id);
                        }
                        try {
                            // After recording the reject entry, the courier's current order is
                            // removed and their status is set to "0" in the realtime store; these
                            // run as soon as the node is read, without waiting for a decision.
                            WilddogController.getInstance().updatafreshOrder(order_id, children);
                            WilddogController.getInstance().removecurrentorder(knight_id);
                            WilddogController.getInstance().updatastatusandisoffline(knight_id, "0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onCancelled(SyncError wilddogError) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The query centre is the order's start point, falling back to the device location; if
        // both are missing, latitude and longitude stay 0 and no query starts.
        if (startPoint != null) {
            latitude = startPoint.getLatitude();
            longitude = startPoint.getLongitude();
        } else if (gdlocation != null) {
            latitude = gdlocation.getLatitude();
            longitude = gdlocation.getLongitude();
        }

        //在线骑手查询
        if (onlineknight == null && latitude != 0 && longitude != 0) {
            // The query runs only once per screen, while onlineknight is null and the coordinates
            // are non-zero; matches arrive through onlinedriverListener with a radius of 100.
            try {
                onlineknight = WilddogController.getInstance().queryOnlineDrivers(latitude, longitude, 100, onlinedriverListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Vibration alternates off and on times: it waits 800 ms, buzzes 50 ms, then repeats from
     * index 2, meaning 0 ms off and 3000 ms on. The result is near-continuous vibration until
     * removeListener cancels it.
     */
    private void zhenDong() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {800, 50, 0, 3000};
        vibrator.vibrate(pattern, 2);
    }

    //取消订单
    private void cancelorder() {
        // Refreshes the sort centre the same way upuidata does before asking the courier to
        // confirm the refusal.
        if (startPoint != null) {
            latitude = startPoint.getLatitude();
            longitude = startPoint.getLongitude();
        } else if (gdlocation != null) {
            latitude = gdlocation.getLatitude();
            longitude = gdlocation.getLongitude();
        }
        // Only a confirmation leads to beforecannel; declining closes the dialog and leaves the
        // prompt running.
        dialogdefault("温馨提示", "是否拒绝该订单", "是", "否", view -> beforecannel(), null);

    }


    //取消后派单的司机
    private GeoQuery onlineknight;
    /**
     * Centre used to sort candidate couriers by distance; it stays 0 when neither a start point
     * nor a location exists.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Courier records keyed by the geo query key, so onKeyExited can find the record to remove.
     */
    private Map<String, KnightsInfo> driversmap = new HashMap<>();

    //返回一个需要派单的id
    public String getdriverlist(double good_weight, String is_share_order) {
        //按距离排序
        if (null != sorthomeListlist && sorthomeListlist.size() > 0) {

            // Walks couriers nearest first and returns the first one whose free capacity covers
            // the order and who is neither in the reject list nor this courier. For example, allow
            // "100斤" and real "40斤" leave 60 free, which takes a 50 order. The is_share_order
            // argument is not used here.
            for (int i = 0; i < sorthomeListlist.size(); i++) {//遍历按距离排序后的列表
                KnightsInfo driversInfo = sorthomeListlist.get(i);//第i个人
                // Weights are stored with a 斤 suffix, which is stripped before parsing; a value
                // that still does not parse throws NumberFormatException out of the loop.
                String real_weight = driversInfo.getReal_weight().replaceAll("斤", "");
                String allow_weight = driversInfo.getAllow_weight().replaceAll("斤", "");

                double rw = Double.parseDouble(real_weight);
                double aw = Double.parseDouble(allow_weight);
                if (aw - rw >= good_weight) {
                    String id = sorthomeListlist.get(i).getId();
                    if (!Arrays.asList(reject_knight_id.split(",")).contains(id) && !id.equals(knight_id)) {//不在拒绝中也不是自己
                        return id;
                    }
                }

            }
        }
        // "-1" means no candidate; beforecannel then sends an empty next courier id.
        return "-1";
    }

    /**
     * Drops a courier from the unordered list and rebuilds the sorted list around the current
     * centre; unknown couriers are ignored.
     */
    public void removeDriver(KnightsInfo messageitem) {
        int hd = hasdriver(messageitem);
        if (hd != -1) {
            homeListlist.remove(hd);
            sorthomeListlist = GeoMapUtil.sortdriverByValue(homeListlist, latitude, longitude);
        }
    }

    private List<KnightsInfo> sorthomeListlist = new ArrayList<>();//有序列表

    /**
     * Linear search by courier id; it returns the last matching index, or -1 when none matches.
     */
    private int hasdriver(KnightsInfo messageitem) {
        int index = -1;
        for (int i = 0; i < homeListlist.size(); i++) {
            if (messageitem.getId().equals(homeListlist.get(i).getId())) {//找到了
                index = i;
            }
        }
        return index;
    }

    /**
     * Unordered candidates in arrival order; sorthomeListlist is always rebuilt from it rather
     * than edited directly.
     */
    private ArrayList<KnightsInfo> homeListlist = new ArrayList<>();//无序列表

    /****在线 司机 查询监听器*/
    private GeoQueryEventListener onlinedriverListener = new GeoQueryEventListener() {
        //查询到司机id
        @Override
        public void onKeyEntered(final String key, final GeoLocation geoLocation) {
            LogUtil.showDLog(TAG, "online表查询到司机>>" + key);
            // Key "0" is skipped here and in onKeyExited.
            if (!"0".equals(key)) {
                try {
                    WilddogController.getInstance().queryDriver(key, new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // The record is converted to JSON and back so the raw node value
                            // becomes a KnightsInfo; empty or id-less records are dropped.
                            String dristr = JSON.toJSONString(dataSnapshot.getValue());
                            KnightsInfo drivers = JSON.parseObject(dristr, KnightsInfo.class);
                            if (drivers == null || TextUtils.isEmpty(drivers.getId())) {//没有资料或没有id的不派
                                return;
                            }
                            // Coordinates come from the geo index rather than from the stored
                            // record, so sorting uses the position the query matched.
                            drivers.setLatitude(geoLocation.latitude + "");
                            drivers.setLongitude(geoLocation.longitude + "");
                            driversmap.put(key, drivers);
                            // The first courier is added here, and hasdriver then finds it, so it
                            // is not added twice; any later courier is added only once per id.
                            if (homeListlist.size() == 0) {
                                homeListlist.add(drivers);
                            }
                            if (hasdriver(drivers) == -1) {
                                homeListlist.add(drivers);
                            }
                            // The list is re-sorted on every arrival so getdriverlist reads it
                            // nearest first.
                            sorthomeListlist = GeoMapUtil.sortdriverByValue(homeListlist, latitude, longitude);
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
        public void onKeyExited(String key) {
            LogUtil.showDLog(TAG, "司机>>" + key + "退出了>>");
            //移除一个
            if (!key.equals("0")) {
                // Only couriers whose record was loaded can be removed; the map entry is dropped
                // in any case.
                KnightsInfo drivers = driversmap.get(key);
                if (drivers != null && drivers.getId() != null) {
                    removeDriver(drivers);
                }
                driversmap.remove(key);
            }
        }

        @Override
        public void onKeyMoved(String s, GeoLocation geoLocation) {
        }

        @Override
        public void onGeoQueryReady() {
            LogUtil.showDLog(TAG, "查询完毕");
        }

        @Override
        public void onGeoQueryError(SyncError wilddogError) {
            LogUtil.showELog(TAG, wilddogError.getMessage());
        }
    };

    /**
     * Customer phone used only to build the last-four-digit cancel message.
     */
    private String phone = "";
    /**
     * Reacts to the order's status node; only status "4" is acted on, as a customer cancel, and
     * other values are ignored.
     */
    private ValueEventListener statuslistener = new ValueEventListener() {
        @Override
        public void onDataChange(final DataSnapshot snapshot) {
            if (snapshot != null && snapshot.getValue() != null) {
                String status = snapshot.getValue(String.class);
                if (status != null && "4".equals(status)) {
                    // Stops the countdown, sound, vibration and both listeners first, so no
                    // automatic refusal fires while the notice is shown.
                    removeListener();
                    // GET_TO_ME has no case here, so for that type phone stays empty and the
                    // generic message is used.
                    switch (knight_type) {
                        case SEND_TO_ME:
                        case CITY_CARGO:
                            phone = orderinfo.getSender_phone();
                            break;
                        case BUY_TO_ME:
                            phone = orderinfo.getBuy_phone();
                            break;
                        case INSTEAD_OF_QUEUE:
                            phone = orderinfo.getList_phone();
                            break;
                    }
                    String mess = "有客户订单已取消,请勿前往";
                    // Phones longer than five characters are shortened to their last four; for
                    // example "12345678" gives "5678".
                    if (phone.length() > 5) {
                        String phon = phone.substring(phone.length() - 4);
                        mess = "尾号为" + phon + "的客户订单已取消,请勿前往";
                    }

                    showtts("有客户取消订单");
                    // After the courier acknowledges, they go back to state "0", the stored copy
                    // of this order and its share flag are removed, and the screen closes.
                    dialogdefault("温馨提示", mess, "知道了", "", view -> {
                        try {
                            ((MyApplication) getApplicationContext()).upDriverisoffline("0");
                            FutileUtils.removeValue(context, order_id);//删除当前订单
                            Constants.IS_SHARE_ORDER_MAP.remove(order_id);
                            WilddogController.getInstance().removecurrentorder(knight_id);//删除当前订单
                            WilddogController.getInstance().updatastatusandisoffline(knight_id, "0");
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

    /**
     * Unsubscribes and releases the player; the handler is set to null, so later ticks and
     * callbacks are guarded by null checks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        removeListener();
        timeHandler = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        vibrator = null;

    }

    /**
     * Safe to call more than once: each resource is checked, and the query and status references
     * are cleared after removal, so a second call does nothing for them.
     */
    private void removeListener() {
        // 移除监听
        if (timeHandler != null) {
            timeHandler.removeCallbacks(timeRunnable);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }

        // The geo query is cleared so no more couriers are added to the candidate lists after a
        // decision.
        if (onlineknight != null) {
            onlineknight.removeGeoQueryEventListener(onlinedriverListener);
            onlineknight = null;
        }
        // statuslistener is set to null here, so a later subscription would need a new listener.
        if (statuswilddog != null && statuslistener != null) {
            statuswilddog.removeEventListener(statuslistener);
            statuswilddog = null;
            statuslistener = null;
        }
    }

    /**
     * Chooses the next courier for reassignment and sends the refusal; an unparsable weight counts
     * as 0, so any courier with non-negative free capacity can qualify.
     */
    public void beforecannel() {
        //再查询一个司机进行派单
        double gw = 0;
        try {
            gw = Double.parseDouble(good_weight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The returned id is passed on as the next courier; "-1" becomes an empty string.
        String knightid = getdriverlist(gw, is_share_order);
        if (!"-1".equals(knightid)) {
            orderrefused(knightid);
        } else {
            orderrefused("");
        }
    }

    //拒绝订单
    private void orderrefused(String next_knight_id) {
        // Without a network connection only a message is shown; the countdown, sound and listeners
        // stay as they are.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            // Everything is stopped before the request so the countdown cannot send a second
            // refusal while this one is in flight.
            removeListener();
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("order_id", order_id);
            // The chosen reassignment target goes to the server; an empty value means no nearby
            // candidate was found.
            params.addFormDataPart("next_knight_id", next_knight_id);
            params.addFormDataPart("appname", "麒麟出行");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post("https://beta.courier.example/customersv5/refused", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    LogUtil.showELog(TAG, "拒单>>>>" + jsonresult);
                    // The share flag for this order is dropped after the server confirms the
                    // refusal.
                    Constants.IS_SHARE_ORDER_MAP.remove(order_id);

                    // Only a courier with no accepted orders in this session moves to state "4";
                    // couriers with active orders keep their current state.
                    if (AppInfo.getInstance().mOrderNumber == 0) {
                        ((MyApplication) getApplicationContext()).upDriverisoffline("4");
                        try {
                            WilddogController.getInstance().updatastatusandisoffline(knight_id, "4");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The screen closes only on success; on failure a message is shown, the prompt
                    // stays open, and the countdown is already stopped.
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

    //接受订单
    private void orderaccept() {
        // Same network guard as refusing: without a connection only a message is shown.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            // The prompt is silenced and unsubscribed before the request, so a failed accept
            // leaves a quiet screen the courier can still act on.
            removeListener();
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("appname", "麒麟出行");
            params.addFormDataPart("company", Constants.ComPany);
            LogUtil.showELog(TAG, "url>>>https://beta.courier.example/customersv2/accept");
            LogUtil.showELog(TAG, "params>>>" + params.toString());
            HttpRequest.post("https://beta.courier.example/customersv2/accept", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    JSONObject obj;
                    try {
                        obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "接单>>" + obj.toString());
                        // Only the result "pass" counts as accepted; any other result shows the
                        // server's msg, or a taken-order notice if msg is missing.
                        if (obj.getString("result").equals("pass")) {

                            String isoffline;
                            // A non-shareable order ("0") puts the courier in state "1", while a
                            // shareable or unknown value puts them in "0".
                            if ("0".equals(orderinfo.getIs_share_order())) {
                                isoffline = "1";
                            } else {
                                isoffline = "0";
                            }
                            ((MyApplication) getApplicationContext()).upDriverisoffline(isoffline);

                            showMessage("接单成功");
                            switch (knight_type) {
                                case SEND_TO_ME:
                                case CITY_CARGO:
                                    showtts("您已接单,请尽快前往发货地址");
                                    break;
                                case BUY_TO_ME:
                                    showtts("您已接单,请尽快前往购买地址");
                                    break;
                                case INSTEAD_OF_QUEUE:
                                    showtts("您已接单,请尽快前往排队地址");
                                    break;
                                case GET_TO_ME:
                                    showtts("您已接单,请尽快前往取货地址");
                                    break;
                            }

                            // The accepted order is stored under its own id; the customer-cancel
                            // path removes this same key.
                            String orderstr = JSON.toJSONString(orderinfo);
                            FutileUtils.saveValue(context, order_id, orderstr);//保存order

                            // Session order count; orderrefused reads it to decide whether to
                            // change the courier's state.
                            AppInfo.getInstance().mOrderNumber++;//接单数量+1

                            // Opens the tracking screen for this order before closing the prompt.
                            ActivityJumpControl activityJumpControl = ActivityJumpControl.getInstance(activity);
                            activityJumpControl.gotoGotoOrdersActivity(order_id);
                            finish();


                        } else {
                            try {
                                String msg = obj.getString("msg");
                                showMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showMessage("订单已被抢..");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Shown when the response is not valid JSON or has no result field.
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
}
