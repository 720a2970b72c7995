/*
 * Shows a courier the order they have just accepted, while they travel to the pickup, purchase or
 * queueing address, and moves the order to its next stage when they confirm arrival. The screen
 * loads the order from the server by the id in the launch intent, caches the JSON locally and
 * fills the views according to the order's knight_type. It also subscribes to realtime status
 * fields for the order so that a cancellation, or the customer paying a price difference,
 * interrupts the screen. Location fixes from the application-level listener center the map once
 * and then trigger a single riding-route search from the current position to the first stop. The
 * route result is drawn by the overlay callbacks. Confirming, cancelling and price edits each post
 * a form request, and on success they clean up realtime listeners, cached data and shared maps
 * before finishing or opening the next screen.
 */
package com.vellalor.knight.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.vellalor.knight.R;
import com.vellalor.knight.adapter.MapCancelableCallbackAdapter;
import com.vellalor.knight.entity.OrderInfo;
import com.vellalor.knight.entity.UserInfo;
import com.vellalor.knight.geomap.DrivingRouteOverLay;
import com.vellalor.knight.geomap.RideRouteOverlay;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.LocationChangeListener;
import com.vellalor.knight.presenter.MyApplication;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.SizeUtil;
import com.vellalor.knight.tools.TimeUtils;
import com.vellalor.knight.tools.WilddogController;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.SyncReference;
import com.wilddog.client.ValueEventListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已接单，前往取件/购买/排队地点
 */
public class GotoOrdersActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    @BindView(R.id.goto_toptv)
    TextView gotoToptv;
    @BindView(R.id.goto_map)
    MapView mapView;
    @BindView(R.id.goto_cancel)
    TextView gotoCancel;
    @BindView(R.id.goto_type)
    TextView gotoType;
    @BindView(R.id.goto_listtime)
    TextView gotoListtime;
    @BindView(R.id.goto_orderid)
    TextView gotoOrderid;
    @BindView(R.id.goto_orderdis)
    TextView gotoOrderdis;
    @BindView(R.id.goto_goodsname)
    TextView gotoGoodsname;
    @BindView(R.id.goto_start)
    TextView gotoStart;
    @BindView(R.id.goto_end)
    TextView gotoEnd;
    @BindView(R.id.goto_cusphone)
    TextView gotoCusphone;
    @BindView(R.id.goto_remark)
    TextView gotoRemark;
    @BindView(R.id.tv_bottom_line)
    TextView mTvBottomLine;
    @BindView(R.id.goto_xiugaidj)
    TextView gotoXiugaidj;
    @BindView(R.id.goto_ok)
    TextView gotoOk;

    /**
     * Created in initDatas with this activity as listener, so every route result comes back
     * through the on...RouteSearched callbacks below.
     */
    private RouteSearch mRouteSearch;
    private AMap aMap;
    /**
     * Last fix with error code 0 from locationListener; stays null until the first good fix, which
     * is why navigation, re-centering and the status "4" and "5" cleanup paths depend on it.
     */
    private AMapLocation gdlocation;
    /**
     * Read from local storage in initDatas and sent with every server request and realtime update
     * in this screen.
     */
    private String knight_id = "";
    private String order_id = "";
    /**
     * Copied from the loaded order in updataui; "1", "4" and "5" follow the pickup flow, "2" the
     * buying flow and "3" the queueing flow. Before the order loads it is empty, so the type
     * switches match no case.
     */
    private String knight_type = "";
    /**
     * Recomputed from the order for the current knight_type just before each use; if the type
     * matches no case, the previous value is kept.
     */
    private String phone = "";
    /**
     * Coordinates of the first stop; 0 means unknown. They are set from mEndPoint on the first
     * routed fix or from the receiver-address picker, and the navigation button refuses to start
     * while either is 0.
     */
    private double endLatitude = 0;
    private double endLongitude = 0;
    /**
     * Set only by the start-address picker (request 10000); a 0 latitude tells the
     * receiver-address branch to fall back to the order's sender point as the route start.
     */
    private double startLatitude = 0;
    private double startLongitude = 0;
    /**
     * Null until getorderbyid succeeds; the click handlers for confirm, phone and goods name and
     * the status listener read it.
     */
    private OrderInfo orderinfo;
    private AlertDialog dialog;
    private TextView input2_yzmet;
    private String remark;
    /**
     * Handles returned by WilddogController when listeners are attached; they are kept so
     * removelistener can detach the same listener objects.
     */
    private SyncReference statuswilddog;
    private SyncReference wilddogdifference;
    /**
     * Becomes true once the price-difference status reports "1". From then on cancelling is
     * blocked, the price-edit button does nothing and confirming a buy order with a positive
     * difference is allowed.
     */
    private boolean isok = false;
    /**
     * Watches the order's price_difference_status field, which updataui attaches only for buy
     * orders ("2").
     */
    private ValueEventListener difference_status = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null) {
                if (dataSnapshot.getValue() == null) {
                    return;
                }
                String status = dataSnapshot.getValue().toString();
                // On "1" the price-edit button is hidden and the notice dialog appears only if
                // isok was still false; the listener then detaches itself, so the notice and
                // speech are not repeated on later updates.
                if (status.equals("1")) {
                    gotoXiugaidj.setVisibility(View.GONE);
                    if (!isok) {
                        dialogdefault("温馨提示", "客户已支付物品差价"
                                , "知道了", "", null, null);

                    }
                    showtts("客户已支付物品差价");
                    if (wilddogdifference != null) {
                        wilddogdifference.removeEventListener(difference_status);
                        wilddogdifference = null;
                    }
                    isok = true;
                }
            }
        }

        @Override
        public void onCancelled(SyncError wilddogError) {

        }
    };
    /**
     * Watches the order's status field; "4" shows the customer-cancelled message and "5" the
     * administrator-cancelled message. Any other value is ignored.
     */
    private ValueEventListener statuslistener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null) {
                if (dataSnapshot.getValue() == null) {
                    return;
                }
                String status = dataSnapshot.getValue().toString();
                if (status.equals("4")) {
                    // Listeners are detached before the dialog so further status changes cannot
                    // stack extra dialogs.
                    removelistener();
                    switch (knight_type) {
                        case "4":
                        case "1":
                        case "5":
                            phone = orderinfo.getSender_phone();
                            break;
                        case "2":
                            phone = orderinfo.getBuy_phone();
                            break;
                        case "3":
                            phone = orderinfo.getList_phone();
                            break;
                    }
                    String mess = "有客户订单已取消,请勿前往";
                    // Only the last four digits are spoken in the message, and only when the
                    // number is longer than five characters; for example "13800001234" gives
                    // "1234", while a short or empty phone keeps the generic text.
                    if (phone.length() > 5) {
                        String phon = phone.substring(phone.length() - 4);
                        mess = "尾号为" + phon + "的客户订单已取消,请勿前往";
                    }

                    try {
                        showtts("有客户取消订单");
                        dialogdefault("温馨提示", mess, "知道了", ""
                                , v -> {
                                    try {
                                        WilddogController.getInstance().removecurrentorder(knight_id);
                                        WilddogController.getInstance().updatastatusandisoffline(knight_id, "0");
                                        // Unlike the status "5" branch, this call has no null
                                        // check on gdlocation; any exception it throws is caught
                                        // by the surrounding catch, so the later cleanup still
                                        // runs.
                                        WilddogController.getInstance().updriverLocation("beta/knights_online", knight_id, gdlocation.getLatitude(), gdlocation.getLongitude());
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    ((MyApplication) getApplicationContext()).upDriverisoffline("0");

                                    FutileUtils.removeValue(context, order_id);
                                    Constants.IS_SHARE_ORDER_MAP.remove(order_id);
                                    finish();
                                }, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (status.equals("5")) {
                    try {
                        showtts("对不起，您的订单已经被管理员取消");
                        dialogdefault("温馨提示", "对不起，您的订单已经被管理员取消", "知道了", ""
                                , v -> {
                                    try {
                                        WilddogController.getInstance().removecurrentorder(knight_id);
                                        if (gdlocation != null) {
                                            WilddogController.getInstance().updriverLocation("beta/knights_online", knight_id, gdlocation.getLatitude(), gdlocation.getLongitude());
                                        }
                                        WilddogController.getInstance().updatastatusandisoffline(knight_id, "0");
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    ((MyApplication) getApplicationContext()).upDriverisoffline("0");

                                    FutileUtils.removeValue(context, order_id);
                                    Constants.IS_SHARE_ORDER_MAP.remove(order_id);
                                    finish();
                                }, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onCancelled(SyncError wilddogError) {

        }
    };

    /**
     * True once the camera has been centered on a fix; the locate button resets it so the next fix
     * centers the camera again.
     */
    private boolean initStatus = false;

    /**
     * Ensures the route is searched once from the first fix that arrives after the order has
     * loaded; nothing in this screen resets it.
     */
    private boolean initRoute = false;

    @Override
    protected int bindLayout() {
        return R.layout.gotoorders_activity;
    }

    /**
     * Order matters here: mapView.onCreate must run before getMap, and the map and RouteSearch
     * must exist before the order request can lead to location-driven route searches. The order id
     * from the intent is required; a null or empty id closes the screen with an error message.
     */
    @Override
    protected void initDatas(Bundle savedInstanceState) {
        ((MyApplication) getApplicationContext()).upDriverisoffline("1");
        knight_id = FutileUtils.getValue(context, "knight_id");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification posted under this id, if one is showing.
        notificationManager.cancel(65533);
        mapView.onCreate(savedInstanceState);

        // aMap is null on each new instance, so the map is configured once per activity creation.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            order_id = intent.getStringExtra("order_id");

            LogUtil.showELog(TAG, "order_id" + (order_id == null));

            if (order_id != null && !order_id.equals("")) {
                // If starting the request throws, it is tried once more; a second throw is not
                // caught here.
                try {
                    getorderbyid();
                } catch (Exception e) {
                    e.printStackTrace();
                    getorderbyid();
                }
            } else {
                showMessage("订单有误....");
                finish();
            }
        } else {
            showMessage("订单有误....");
            finish();
        }

        ((MyApplication) getApplicationContext()).upDriverisoffline("1");
    }


    /**
     * Single handler for all bound clicks; several cases read orderinfo and therefore assume the
     * order has already loaded.
     */
    @OnClick({R.id.goto_back, R.id.goto_cusphone, R.id.goto_ok
            , R.id.goto_start, R.id.goto_cancel, R.id.goto_remark,
            R.id.goto_dingwei,R.id.goto_xiugaidj,R.id.goto_goodsname})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goto_back://返回
                this.finish();
                break;
            case R.id.goto_cancel://取消
                // Cancelling is offered only before the customer pays a price difference. Even
                // then, the saved login JSON must grant knight_cancel_order "1" before the request
                // is sent.
                if (!isok) {
                    dialogdefault("温馨提示", "是否取消订单", "是", "否"
                            , v -> {
                                String loginjson = FutileUtils.getValue(context, "json");

                                UserInfo userInfo = JSON.parseObject(loginjson, UserInfo.class);

                                if (userInfo.getKnight_cancel_order().equals("1")) {
                                    cancel_order();
                                } else {
                                    showMessage("配送员不许取消订单");
                                }
                            }, null);

                }else{
                    dialogdefault("温馨提示", "客户已支付差价,订单不可以取消!"
                            , "知道了", "", null, null);
                    showMessage("客户已支付差价,订单不可以取消!");
                }
                break;
            case R.id.goto_cusphone://拨打客户电话
                // Picks the contact number for the order type: sender for pickup-style types,
                // buyer for type "2" and queue contact for type "3".
                switch (knight_type) {
                    case "4":
                    case "1":
                    case "5":
                        phone = orderinfo.getSender_phone();
                        break;
                    case "2":
                        phone = orderinfo.getBuy_phone();
                        break;
                    case "3":
                        phone = orderinfo.getList_phone();
                        break;
                }
                // ACTION_DIAL only opens the dialer with the number filled in, so the courier
                // still has to press call themselves.
                dialogdefault("温馨提示", "是否拨打：" + phone, "确定", "取消"
                        , view1 -> {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + phone);
                            intent.setData(data);
                            startActivity(intent);
                        }, null, true);
                break;
            case R.id.goto_ok://确认提交
                // Taps before the order has loaded are ignored.
                if (orderinfo == null) {
                    break;
                }
                //如果该订单有价格差异并且物品费用：可填写-才需验证；
                if (Double.parseDouble(orderinfo.getPrice_difference()) <= 0 || "4".equals(orderinfo.getSource())
                        || "0".equals(orderinfo.getSource())) {
                    //没有物品差价或来源为4、0的订单，不用验证客户支付差价
                    dialogdefault("温馨提示", "确认" + gotoOk.getText() + "吗?", "确认"
                            , "取消", v -> confirmgood(), null);
                    return;
                }

                if (isok) {
                    dialogdefault("温馨提示", "确认" + gotoOk.getText() + "吗?", "确认"
                            , "取消", v -> confirmgood(), null);
                } else {
                    showMessage("用户还未支付差价!");
                }
                break;
            case R.id.goto_remark://订单备注
                dialogdefault("订单备注", remark, "知道了", "", null, null);
                break;
            case R.id.goto_start:
                // Navigation needs both a current fix and a known first stop; endLatitude and
                // endLongitude stay 0 until the first route or an address edit sets them.
                if (gdlocation == null) {
                    showMessage("正在定位请稍后..");
                } else {
                    if (endLatitude == 0 || endLongitude == 0) {
                        showMessage("路线规划尚未成功，请稍后重试");
                    } else {
                        ActivityJumpControl.getInstance(activity).gotoNaviShowActivity(gdlocation.getLatitude(), gdlocation.getLongitude(), endLatitude, endLongitude);
                    }
                }
                break;
            case R.id.goto_dingwei:
                // Re-centers at zoom 14; clearing initStatus makes the next fix center the camera
                // again as well. Without a fix, the location listener is registered again under
                // the same key used by setUpMap.
                if (gdlocation != null) {
                    initStatus = false;
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gdlocation.getLatitude(), gdlocation.getLongitude()), 14));
                } else {
                    ((MyApplication) getApplicationContext()).setLocChangerLis(locationListener, TAG + "setUpMap");
                }
                break;
            case R.id.goto_xiugaidj:
                // Price editing stays available only until the customer has paid the difference.
                if (!isok) {
                    showtimedialog();
                }
                break;
            case R.id.goto_goodsname:
                // Only types "1", "2", "4" and "5" produce text; for type "3" goodname stays empty
                // and no dialog is shown.
                String goodname = "";
                //按跑腿类型提示物品信息
                switch (knight_type) {
                    case "4":
                    case "1":
                        goodname = "配送的物品有:" + orderinfo.getKnight_good_name();
                        break;
                    case "2":
                        goodname = "购买的物品有:" + orderinfo.getKnight_good_name();
                        break;
                    case "5":
                        goodname = "帮取的物品有:" + orderinfo.getKnight_good_name();
                        break;
                }
                if (!goodname.equals(""))
                    dialogdefault("温馨提示", goodname, "知道了", "", null, null, true);

                break;
        }
    }

    /**
     * Called from the order response. It attaches the status listener, stores knight_type and
     * fills the views, reusing some of them with different labels per type.
     */
    private synchronized void updataui(OrderInfo orderinfo) {
        this.orderinfo = orderinfo;
        try {
            // The status listener is attached only after orderinfo is set, so the cancel handlers
            // can read the phone numbers from it.
            statuswilddog = WilddogController.getInstance().setorderidvaluelistener(order_id, "status", statuslistener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        knight_type = orderinfo.getKnight_type();
        String distance = orderinfo.getDistance();
        // If the distance cannot be formatted, "0" is shown instead of failing the whole screen.
        try {
            distance = FutileUtils.getbignum(distance, 1);
        } catch (Exception e) {
            e.printStackTrace();
            distance = "0";
        }
        String start_time = orderinfo.getStart_time();
        remark = orderinfo.getRemark();

        gotoRemark.setVisibility(View.VISIBLE);
        uptvforhtml(gotoRemark, "订单备注:", remark);
        // Pickup types "1", "4" and "5" show sender and receiver addresses; type "2" shows the buy
        // address and item price; type "3" hides the order id, distance and remark rows.
        switch (knight_type) {
            case "4":
            case "5":
            case "1":
                gotoOk.setText("我已取件");
                gotoToptv.setText("取件中");

                String good_name = orderinfo.getKnight_good_name();
                String sendaddress = orderinfo.getSender_address();
                String recieveraddress = orderinfo.getReciever_address();
                String sendphone = orderinfo.getSender_phone();
                String ktstr = "";
                // Only the type label and goods label differ among the three pickup types; an
                // empty goods name is shown as a default text.
                if ("1".equals(knight_type)) {//如果是帮我送
                    ktstr = "帮我送";
                    uptvforhtml(gotoGoodsname, "物品名称:", TextUtils.isEmpty(good_name) ? "其他" : good_name);
                } else if ("4".equals(knight_type)) {//如果是同城货运
                    ktstr = "同城货运";
                    uptvforhtml(gotoGoodsname, "订单内容:", TextUtils.isEmpty(good_name) ? "其他" : good_name);
                } else if ("5".equals(knight_type)) {//如果是帮我取
                    ktstr = "帮我取";
                    uptvforhtml(gotoGoodsname, "物品名称:", TextUtils.isEmpty(good_name) ? "其他" : good_name);
                }
                uptvforhtml(gotoOrderid, "订单编号:", order_id);
                uptvforhtml(gotoOrderdis, "订单距离:", distance + "km");
                gotoXiugaidj.setVisibility(View.GONE);
                uptvforhtml(gotoType, "跑腿类型:", ktstr);

                uptvforhtml(gotoListtime, "出发时间:", start_time);
                uptvforhtml(gotoStart, "发货地址:", sendaddress);
                uptvforhtml(gotoEnd, "收货地址:", recieveraddress);
                uptvforhtml(gotoCusphone, "客户电话:", sendphone);
                break;
            case "2":
                // Only buy orders can carry a price difference, so the payment-status listener is
                // attached only here.
                addpricestatus();
                gotoOk.setText("购买完成");
                gotoToptv.setText("购买中");

                String buyphone = orderinfo.getBuy_phone();
                String buyaddress = orderinfo.getBuy_address();
                String good_name2 = orderinfo.getKnight_good_name();
                orderinfo.getFront_money();//预付金额

                String goodCharge = orderinfo.getGood_charge();

                gotoXiugaidj.setText("修改价格");
                gotoXiugaidj.setVisibility(View.VISIBLE);
                // The start-time row is hidden for buy orders, even though it is still filled a
                // few lines below.
                gotoListtime.setVisibility(View.GONE);
                uptvforhtml(gotoOrderid, "订单编号:", order_id);
                uptvforhtml(gotoOrderdis, "订单距离:", distance + "km");
                uptvforhtml(gotoCusphone, "客户电话:", buyphone);
                uptvforhtml(gotoType, "跑腿类型:", "帮我买");
                uptvforhtml(gotoGoodsname, "购买物品:", TextUtils.isEmpty(good_name2) ? "随意购" : good_name2);
                uptvforhtml(gotoListtime, "出发时间:", start_time);
                uptvforhtml(gotoStart, "购买地址:", buyaddress);
                // For buy orders the end row shows the item price, which updategoodcharge later
                // rewrites after an edit.
                uptvforhtml(gotoEnd, "物品价格:", goodCharge + "元");
                break;
            case "3":
                gotoOk.setText("我已排队");
                gotoToptv.setText("前往排队");

                mTvBottomLine.setVisibility(View.GONE);
                gotoRemark.setVisibility(View.GONE);

                String listphone = orderinfo.getList_phone();
                String list_address = orderinfo.getList_address();
                String listcontent = orderinfo.getList_content();
                String listtime = orderinfo.getList_time();
                // list_time must be an integer string, otherwise parseInt throws and the remaining
                // views are not filled; the value is then shown as a duration through
                // TimeUtils.FormatTime2.
                int mtime = Integer.parseInt(listtime);
                String ltime = TimeUtils.FormatTime2(mtime);

                gotoListtime.setVisibility(View.VISIBLE);
                gotoXiugaidj.setVisibility(View.GONE);
                gotoOrderid.setVisibility(View.GONE);
                gotoOrderdis.setVisibility(View.GONE);

                uptvforhtml(gotoCusphone, "客户电话:", listphone);
                uptvforhtml(gotoType, "跑腿类型:", "代排队");

                // For queue orders the goods-name row shows the order number; the order id row
                // itself is hidden above.
                uptvforhtml(gotoGoodsname, "订单编号:", order_id);

                uptvforhtml(gotoListtime, "排队时长:", ltime);
                uptvforhtml(gotoStart, "排队地址:", list_address);
                uptvforhtml(gotoEnd, "排队内容:", TextUtils.isEmpty(listcontent) ? "万能排队" : listcontent);
                break;
        }
    }

    /**
     * Every label-and-value row goes through this helper, which formats the label and the content
     * with two fixed gray colors.
     */
    private void uptvforhtml(TextView textView, String tip, String content) {
        FutileUtils.uptvforhtml(textView, tip, content, "#b2b2b2", "#4a4a4a");
    }

    /**
     * Handles address-picker results: 10000 replaces the start or buy address and 10001 replaces
     * the receiver address. Both update the in-memory order, cache it and replan the route when
     * both endpoints are known.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            //可以根据上个Activity传递的requestCode确认是从Activity传回的数据。
            if (requestCode == 10000) {
                String startaddress = bundle.getString("title");
                startLatitude = bundle.getDouble("lat", 0);
                startLongitude = bundle.getDouble("lon", 0);
                // For pickup types the picked place becomes the sender. The route then runs from
                // it to the receiver, unless a receiver was already picked, in which case the
                // existing end point is kept.
                if (knight_type.equals("1") || knight_type.equals("4") || knight_type.equals("5")) {
                    orderinfo.setSender_address(startaddress);
                    orderinfo.setSender_lat("" + startLatitude);
                    orderinfo.setSender_lng("" + startLongitude);
                    uptvforhtml(gotoStart, "发货地址:", startaddress);

                    mStartPoint = new LatLonPoint(startLatitude, startLongitude);
                    if (endLatitude == 0) {
                        mEndPoint = orderinfo.getRecieverPoint();
                    }
                } else if (knight_type.equals("2")) {
                    orderinfo.setBuy_address(startaddress);
                    orderinfo.setBuy_lat("" + startLatitude);
                    orderinfo.setBuy_lng("" + startLongitude);
                    uptvforhtml(gotoStart, "购买地址:", startaddress);

                    mEndPoint = new LatLonPoint(startLatitude, startLongitude);
                }
                // The edited order is cached before replanning, so the stored JSON already holds
                // the new address even if the route search fails.
                updataorder();
                LogUtil.showELog(TAG, "mStartPoint != null>>>>" + (mStartPoint != null));
                LogUtil.showELog(TAG, "mEndPoint != null>>>>" + (mEndPoint != null));
                if (mStartPoint != null && mEndPoint != null) {
                    // Both edit branches request a riding route (type 1, mode 0), the same as the
                    // first route from locationListener.
                    searchRouteResult(1, 0);
                }
            } else if (requestCode == 10001) {
                String endaddress = bundle.getString("title");
                endLatitude = bundle.getDouble("lat", 0);
                endLongitude = bundle.getDouble("lon", 0);
                if (knight_type.equals("1") || knight_type.equals("4") || knight_type.equals("5")) {
                    uptvforhtml(gotoEnd, "收货地址:", endaddress);
                }
                // The receiver fields are written for every order type, but the visible label is
                // updated only for pickup types, because buy and queue orders use that row for
                // other data.
                orderinfo.setReciever_address(endaddress);
                orderinfo.setReciever_lat("" + endLatitude);
                orderinfo.setReciever_lng("" + endLongitude);
                updataorder();
                mEndPoint = new LatLonPoint(endLatitude, endLongitude);
                //修改收货地址后，重新规划到收货地址的路线
                if (startLatitude == 0) {
                    mStartPoint = orderinfo.getSenderPoint();
                }
                LogUtil.showELog(TAG, "mStartPoint != null>>>>" + (mStartPoint != null));
                LogUtil.showELog(TAG, "mEndPoint != null>>>>" + (mEndPoint != null));
                if (mStartPoint != null && mEndPoint != null) {
                    searchRouteResult(1, 0);
                }
            }
        }
    }

    /**
     * Stores the returned reference so difference_status can detach itself and removelistener can
     * detach it on exit.
     */
    private void addpricestatus() {
        try {
            wilddogdifference = WilddogController.getInstance().setorderidvaluelistener
                    (order_id, "price_difference_status", difference_status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the own-location marker with a custom icon and no accuracy circle, turns off zoom,
     * tilt, rotate and my-location controls, and then starts receiving fixes through
     * locationListener.
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeWidth(0);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.gps_point));
        // LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER keeps the camera from following each fix, so
        // centering is handled by initStatus instead.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        ((MyApplication) getApplicationContext()).setLocChangerLis(locationListener, TAG + "setUpMap");
    }

    /**
     * Shows a non-cancelable input dialog for a new goods price. An empty entry is treated as a
     * cancellation; otherwise updategoodcharge is called and the edit button is hidden straight
     * away, before the server answers.
     */
    private void showtimedialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input2, null);
        dialog = new AlertDialog.Builder(context, R.style.myDialog_style).create();
        dialog.setView(view);
        dialog.setCancelable(false);
        dialog.show();
        input2_yzmet = view.findViewById(R.id.input2_yzmet);
        view.findViewById(R.id.input2_cancel).setOnClickListener(v -> {
            showKeyboard(false);
            showMessage("取消定金修改");
            dialog.dismiss();
        });
        view.findViewById(R.id.input2_ok).setOnClickListener(v -> {
            showKeyboard(false);
            String frontmoney = input2_yzmet.getText().toString().trim();
            if (frontmoney.equals("")) {
                showMessage("取消定金修改");
            } else {
                updategoodcharge(frontmoney);
                gotoXiugaidj.setVisibility(View.GONE);

            }
            dialog.dismiss();
        });
        // Every way of dismissing the dialog also hides the keyboard.
        dialog.setOnDismissListener(dialog -> showKeyboard(false));
        showKeyboardDelayed(input2_yzmet);
    }

    /**
     * Asks the server to release the order. A "pass" result triggers the same sync-service and
     * local cleanup as the realtime cancel paths; other results show the server's "msg" text.
     */
    private void cancel_order() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            return;
        }
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("knight_id", knight_id);
        params.addFormDataPart("order_id", order_id);
        params.addFormDataPart("appname", "麒麟出行");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post("https://api.courier.example/customersv5/driver_cancel_order", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "取消订单>>" + obj.toString());
                    if (obj.getString("result").equals("pass")) {
                        // Listeners are detached first so later status changes for this order no
                        // longer reach this screen while it is closing.
                        removelistener();
                        try {
                            WilddogController.getInstance().removecurrentorder(knight_id);
                            WilddogController.getInstance().updatastatusandisoffline(knight_id, "0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((MyApplication) getApplicationContext()).upDriverisoffline("0");
                        FutileUtils.removeValue(context, order_id);
                        Constants.IS_SHARE_ORDER_MAP.remove(order_id);
                        finish();
                    } else {
                        String message = obj.getString("msg");
                        showMessage(message);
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

    /**
     * Sends the new goods price. On "pass" it updates the price row and stores the server's new
     * price_difference, the goods charge and a subtotal of goods plus courier charge; for example
     * "30" and "8" give 38.0 before formatting. The order is then re-cached. The server's
     * "message" text is shown whether the result is pass or not.
     */
    private void updategoodcharge(final String good_charge) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            return;
        }
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("knight_id", knight_id);
        params.addFormDataPart("order_id", order_id);
        params.addFormDataPart("good_charge", good_charge);
        params.addFormDataPart("appname", "麒麟出行");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post("https://api.courier.example/customersv2/update_good_charge", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "帮买修改定金>>" + obj.toString());
                    if (obj.getString("result").equals("pass")) {
                        showKeyboard(false);
                        uptvforhtml(gotoEnd, "物品价格:", good_charge + "元");
                        orderinfo.setPrice_difference(obj.getString("price_difference"));
                        orderinfo.setGood_charge(good_charge);
                        orderinfo.setSubtotal("" + FutileUtils.getbignum("" + (Double.parseDouble(good_charge) + Double.parseDouble(orderinfo.getKnight_charge())), 0));
                        updataorder();
                    }
                    String message = obj.getString("message");
                    showMessage(message);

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

    private void updatetimecharge(final String time_charge) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            return;
        }
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("knight_id", knight_id);
        params.addFormDataPart("order_id", order_id);
        params.addFormDataPart("knight_charge", time_charge);
        params.addFormDataPart("appname", "麒麟出行");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post("https://api.courier.example/customersv2/submit_order_list", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "帮买修改定金>>" + obj.toString());
                    if (obj.getString("result").equals("pass")) {
                        showKeyboard(false);
                        orderinfo.setKnight_charge(time_charge);
                        orderinfo.setSubtotal("" + FutileUtils.getbignum("" + (Double.parseDouble(time_charge) + Double.parseDouble(orderinfo.getKnight_charge())), 0));
                        updataorder();
                    }
                    String message = obj.getString("message");
                    showMessage(message);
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

    /**
     * Reports arrival or completion of the first stage. The endpoint and extra fields depend on
     * knight_type: queue orders send the list address, buy orders send the full buyer, receiver
     * and goods data including any edits made here, and the other types send only the ids.
     */
    private void confirmgood() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            return;
        }
        String url;
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("knight_id", knight_id);
        params.addFormDataPart("order_id", order_id);

        switch (knight_type) {
            case "3"://跑腿类型=代排队
                url = "https://api.courier.example/knights/arrived_listaddress";
                params.addFormDataPart("list_address", orderinfo.getList_address());
                params.addFormDataPart("list_address_lat", orderinfo.getList_address_lat());
                params.addFormDataPart("list_address_lng", orderinfo.getList_address_lng());
                break;
            case "2"://跑腿类型=帮我买
                url = "https://api.courier.example/customersv4/confirm_good_buy";
                params.addFormDataPart("buy_phone", orderinfo.getBuy_phone());
                params.addFormDataPart("buy_address", orderinfo.getBuy_address());
                params.addFormDataPart("buy_latitude", orderinfo.getBuy_lat());
                params.addFormDataPart("buy_longitude", orderinfo.getBuy_lng());
                params.addFormDataPart("reciever_phone", orderinfo.getReciever_phone());
                params.addFormDataPart("reciever_address", orderinfo.getReciever_address());
                params.addFormDataPart("reciever_latitude", orderinfo.getReciever_lat());
                params.addFormDataPart("reciever_longitude", orderinfo.getReciever_lng());

                params.addFormDataPart("good_name", orderinfo.getKnight_good_name());
                params.addFormDataPart("good_weight", orderinfo.getGood_weight());
                params.addFormDataPart("subtotal", orderinfo.getSubtotal());
                params.addFormDataPart("distance", orderinfo.getDistance());
                params.addFormDataPart("remark", orderinfo.getRemark());
                break;
            default://跑腿类型=帮我送，帮我取，同城货运等
                url = "https://api.courier.example/knights/arrived_sender";
                break;
        }
        params.addFormDataPart("appname", "麒麟出行");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    LogUtil.showELog(TAG, "确认接口>>" + jsonresult);
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "确认接口>>" + obj.toString());
                    if (obj.getString("result").equals("pass")) {
                        // Listeners are detached before leaving, so a status change during the
                        // switch to the next screen does not open the cancel dialog.
                        removelistener();
                        // Freight orders ("4") go to the goods-confirmation screen and types "1"
                        // and "5" to the submit-order screen; buy and queue orders go to the
                        // in-progress screen after their own spoken prompt.
                        if (orderinfo.getKnight_type().equals("1") || orderinfo.getKnight_type().equals("4")
                                || orderinfo.getKnight_type().equals("5")) {
                            showtts("您已就位,请确认物品信息,并及时完成配送");
                            if ("4".equals(knight_type)) {//同城货运
                                ActivityJumpControl.getInstance(activity).gotoConfirmGoodsActivity(order_id);
                            } else {
                                ActivityJumpControl.getInstance(activity).gotoSubmitOrderActivity(order_id);
                            }

                        } else {
                            if (knight_type.equals("2")) {
                               showtts("物品购买完成,请尽快完成配送");
                            } else if (knight_type.equals("3")) {
                                showtts("您已抵达排队位置,请核实排队信息,并及时完成排队内容");
                            }
                            ActivityJumpControl.getInstance(activity).gotoDoOrdersActivity(order_id);
                        }

                        finish();
                    } else {
                        String message = obj.getString("message");
                        showMessage(message);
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

    /**
     * Loads the order by id. Without a network connection the screen closes immediately. On "pass"
     * the raw order JSON is cached under the order id and then parsed into OrderInfo for updataui;
     * on any other result only the message is shown and the views stay empty.
     */
    private void getorderbyid() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            removelistener();
            finish();
            return;
        }
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("order_id", order_id);
        params.addFormDataPart("appname", "麒麟出行");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post("https://api.courier.example/customersv5/get_order_by_id_new", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "根据订单号获取订单信息>>" + obj.toString());
                    if (obj.getString("result").equals("pass")) {
                        String order = obj.getString("order");
                        FutileUtils.saveValue(context, order_id, order);
                        orderinfo = JSON.parseObject(order, OrderInfo.class);
                        updataui(orderinfo);
                    } else {
                        String message = obj.getString("msg");
                        showMessage(message);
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

    /**
     * Releases the map and detaches both realtime listeners so callbacks stop after the activity
     * is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        removelistener();
    }

    /**
     * Serializes the whole in-memory order over the cache entry that getorderbyid created, under
     * the same order-id key.
     */
    private void updataorder() {
        String orderstr = JSON.toJSONString(orderinfo);
        FutileUtils.saveValue(context, order_id, orderstr);
    }

    /**
     * Detaches both realtime listeners. Because statuslistener is set to null, a second call skips
     * the first block, and the difference reference may already be null after payment.
     */
    private void removelistener() {
        if (statuswilddog != null && statuslistener != null) {
            statuswilddog.removeEventListener(statuslistener);
            statuswilddog = null;
            statuslistener = null;
        }
        if (wilddogdifference != null) {
            wilddogdifference.removeEventListener(difference_status);
            wilddogdifference = null;
        }
    }

    /**
     * Ignores fixes with a non-zero error code. The first good fix centers the camera at zoom 14;
     * the first good fix after the order has loaded sets the route start to the current position
     * and the end to the type's first stop, then searches a route.
     */
    private LocationChangeListener locationListener = new LocationChangeListener() {
        @Override
        public void LocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    gdlocation = amapLocation;
                    if (!initStatus) {
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), 14));
                        initStatus = true;
                    }

                    if (!initRoute && orderinfo != null) {
                        initRoute = true;
                        mStartPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                        switch (orderinfo.getKnight_type()) {
                            case "4":
                            case "1":
                            case "5":
                                mEndPoint = orderinfo.getSenderPoint();
                                break;
                            case "2":
                                mEndPoint = orderinfo.getBuyPoint();
                                break;
                            case "3":
                                mEndPoint = orderinfo.getListPoint();
                                break;
                        }

                        // Recording the end coordinates here is what enables the navigation
                        // button.
                        if (mEndPoint != null) {
                            endLatitude = mEndPoint.getLatitude();
                            endLongitude = mEndPoint.getLongitude();
                        }

                        LogUtil.showELog(TAG, "mStartPoint != null>>>>" + (mStartPoint != null));
                        LogUtil.showELog(TAG, "mEndPoint != null>>>>" + (mEndPoint != null));

                        //起点或终点为null时不规划路线
                        if (mStartPoint != null && mEndPoint != null) {
                            //规划两点之间路线
                            searchRouteResult(1, 0);
                        }
                    }
                }
            }
        }
    };
    /**
     * Shared with onActivityResult, which replaces either point when the courier edits an address.
     */
    private LatLonPoint mStartPoint = null;//起点
    private LatLonPoint mEndPoint = null;//终点
    /**
     * Kept so a new driving result can remove the previous driving overlay first.
     */
    private DrivingRouteOverLay drivingRouteOverlay = null;

    /**
     * Starts an asynchronous search from mStartPoint to mEndPoint; routeType 2 searches a driving
     * route using mode, routeType 1 a riding route with mode unused, and any other value does
     * nothing. Every call in this screen passes 1 and 0.
     */
    public void searchRouteResult(int routeType, int mode) {
        LogUtil.showELog(TAG, "开始搜索路径规划方案>>>" + (mStartPoint != null && mEndPoint != null));
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);

        if (routeType == 2) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode,
                    null, null, "");
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划行车模式查询
        } else if (routeType == 1) {// 骑行路径规划
            RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
            mRouteSearch.calculateRideRouteAsyn(query);// 异步路径规划骑行模式查询
        }
    }

    /**
     * Required by the listener interface; this screen never requests bus routes.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    /**
     * Replaces any earlier driving overlay with the first returned path and fits the camera to it.
     * When zooming ends, the view is shifted vertically by 100 dp.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        if (drivingRouteOverlay != null) {
            drivingRouteOverlay.removeFromMap();
        }
        // A failed search, a null result and an empty path list all show the same no-result
        // message.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    final DrivePath drivePath = result.getPaths().get(0);
                    drivingRouteOverlay = new DrivingRouteOverLay(
                            getApplicationContext(), aMap, drivePath,
                            result.getStartPos(),
                            result.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan(new MapCancelableCallbackAdapter() {
                        @Override
                        public void onFinish() {
                            aMap.animateCamera(CameraUpdateFactory.scrollBy(0, -SizeUtil.dp2px(100)));
                        }
                    });
                } else {
                    showMessage(getResources().getString(R.string.no_result));
                }
            } else {
                showMessage(getResources().getString(R.string.no_result));
            }
        } else {
            showMessage(getResources().getString(R.string.no_result));
        }
    }

    /**
     * Required by the listener interface; walking routes are never requested here.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

    }

    /**
     * Clears every overlay on the map before drawing the first riding path and zooming to fit it,
     * so replanning after an address edit replaces the old route.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    final RidePath ridePath = result.getPaths().get(0);
                    RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(
                            this, aMap, ridePath,
                            result.getStartPos(),
                            result.getTargetPos());
                    rideRouteOverlay.removeFromMap();
                    rideRouteOverlay.addToMap();
                    rideRouteOverlay.zoomToSpan();

                } else {
                    showMessage(getResources().getString(R.string.no_result));
                }
            } else {
                showMessage(getResources().getString(R.string.no_result));
            }
        } else {
            showMessage(getResources().getString(R.string.no_result));
        }
    }
}
