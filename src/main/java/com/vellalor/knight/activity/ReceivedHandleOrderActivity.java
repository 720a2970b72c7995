/*
 * Shows one order to a courier: it reads the order id and a status code from the launching Intent,
 * fetches the order over HTTP, fills the detail views, and lets the user advance the order, cancel
 * it, call the contact or open navigation. The map is created in initDatas. Each location fix from
 * the application-wide listener centres the camera once. Once both the fetched order and a
 * RouteSearch exist, the next fix plans a single driving route to the order's coordinates. After
 * the order loads, a Wilddog listener on its status field reacts to remote cancellation, and
 * removeListener detaches it on cancel or destroy. The string mOrderType decides both the labels
 * shown and which endpoint the action button posts to, and each successful action replaces it with
 * the status the server returns.
 */
package com.vellalor.knight.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.google.gson.reflect.TypeToken;
import com.vellalor.knight.R;
import com.vellalor.knight.adapter.MapCancelableCallbackAdapter;
import com.vellalor.knight.adapter.OnRouteSearchListenerAdapter;
import com.vellalor.knight.entity.BaseBean;
import com.vellalor.knight.entity.CaptureOrderBean;
import com.vellalor.knight.entity.HandleOrderBean;
import com.vellalor.knight.entity.UserInfo;
import com.vellalor.knight.geomap.DrivingRouteOverLay;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.LocationChangeListener;
import com.vellalor.knight.presenter.MyApplication;
import com.vellalor.knight.tools.APPUtil;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.GsonUtil;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.SizeUtil;
import com.vellalor.knight.tools.WilddogController;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.SyncReference;
import com.wilddog.client.ValueEventListener;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Layout and setup come through the BaseActivity hooks; context, activity, showMessage,
 * showloading, dialogdefault and showtts used below are inherited.
 */
public class ReceivedHandleOrderActivity extends BaseActivity{

    private static final String TAG = ReceivedHandleOrderActivity.class.getSimpleName();
    @BindView(R.id.mapview)
    MapView mMapview;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_location)
    ImageView mIvLocation;
    @BindView(R.id.tv_order)
    TextView mTvOrder;
    @BindView(R.id.tv_order_time)
    TextView mTvOrderTime;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.tv_handle)
    TextView mTvHandle;
    @BindView(R.id.tv_order_type)
    TextView mTvOrderType;
    @BindView(R.id.tv_order_money)
    TextView mTvOrderMoney;
    @BindView(R.id.tv_func)
    TextView mTvFunc;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    @BindView(R.id.goto_ll)
    LinearLayout mGotoLl;
    @BindView(R.id.tv_bottom_line)
    TextView mTvBottomLine;

    /**
     * Sent with every request, used as the Wilddog order key, and used as the stored-preference
     * key that is removed once the order ends.
     */
    private String mOrderId;
    /**
     * Current status code as a string, of which "1", "2", "6" and "8" are handled; it starts from
     * the Intent and is replaced by the server's status after each successful action.
     */
    private String mOrderType;
    private AMap aMap;
    /**
     * Latest fix with error code 0; null until the first good fix, which is why the locate and
     * navigation buttons check it.
     */
    private AMapLocation gdlocation;
    private String mKnightId;
    /**
     * Reference returned when the status listener was attached; removeListener nulls it so
     * detaching happens at most once.
     */
    private SyncReference mStatusWilddog;
    /**
     * Null until getOrderById succeeds, and route planning waits on it.
     */
    private HandleOrderBean.OrderBean mOrderBean;
    private RouteSearch mRouteSearch;
    private DrivingRouteOverLay drivingRouteOverlay = null;
    /**
     * initStatus limits automatic camera centring to the first fix, and the locate button resets
     * it; initRoute limits route planning to one attempt per activity.
     */
    private boolean initStatus=false;
    private boolean initRoute=false;
    private LatLonPoint mStartPoint = null;
    private LatLonPoint mEndPoint = null;
    /**
     * Destination parsed from the order when the route is planned; 0 means not yet parsed or
     * missing, and the navigation button refuses while either value is 0.
     */
    private double endLatitude=0;
    private double endLongitude=0;

    @Override
    protected int bindLayout() {
        return R.layout.activity_received_handle_order;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // initView only reads the Intent, starts the async order fetch and sets labels, and
        // nothing in it touches aMap, which initMap creates next.
        initView();
        initMap(savedInstanceState);
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            mOrderId = intent.getStringExtra("order_id");
            mOrderType = intent.getStringExtra("handle_order_type");
            // The fetch is asynchronous, so mOrderBean is still null when refreshOrderState runs
            // below.
            getOrderById(mOrderId);
        }
        // Read from stored preferences and posted with every action and cancel request.
        mKnightId = FutileUtils.getValue(context, "knight_id");
        refreshOrderState(mOrderType);
    }

    /**
     * Resets the contact and address rows to clickable with phone and navigation icons, then
     * adjusts per status: "1" hides cancel and removes those icons and clicks, "2" and "6" show
     * cancel, and "8" hides the map and cancel. Statuses "2", "6" and "8" each build a fresh
     * RouteSearch, and an unknown status keeps the reset rows and leaves the title and button text
     * unchanged.
     */
    private void refreshOrderState(String order_type) {
        mTvLocation.setClickable(true);
        mTvOrder.setClickable(true);
        detailTvDrawableRight(mTvOrder, R.mipmap.icon_phone);
        detailTvDrawableRight(mTvLocation, R.mipmap.icon_navi);
        switch (order_type) {
            case "1"://1未接单
                mTvTitle.setText("抢单");
                mTvFunc.setText("抢单");
                mTvCancel.setVisibility(View.GONE);
                mTvLocation.setClickable(false);
                mTvOrder.setClickable(false);
                detailTvDrawableRight(mTvOrder, -1);
                detailTvDrawableRight(mTvLocation, -1);
                break;
            case "2"://2已接单
                mTvTitle.setText("已接单");
                mTvFunc.setText("开始服务");
                mTvCancel.setVisibility(View.VISIBLE);
                initRouteSearch();
                break;
            case "6"://6服务中
                mTvTitle.setText("服务中");
                mTvFunc.setText("结束服务");
                mTvCancel.setVisibility(View.VISIBLE);
                initRouteSearch();
                break;
            case "8"://8完成
                mTvTitle.setText("完成");
                mTvFunc.setText("上报订单");
                mMapview.setVisibility(View.GONE);
                mTvCancel.setVisibility(View.GONE);
                initRouteSearch();
                break;
            default:
                break;
        }
    }

    //控制文字显示图片
    private void detailTvDrawableRight(TextView textView, @DrawableRes int mipmap) {
        // Keeps the existing left drawable and replaces only the right one; passing -1 removes the
        // right icon.
        Drawable[] drawables = textView.getCompoundDrawables();
        if (mipmap != -1) {
            Drawable drawable = context.getResources().getDrawable(mipmap);
            // setCompoundDrawables, unlike the intrinsic-bounds variant, draws nothing without
            // explicit bounds, so the drawable is sized to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawablePadding(SizeUtil.dp2px(10));
            textView.setCompoundDrawables(drawables[0], null, drawable, null);
        } else {
            textView.setCompoundDrawables(drawables[0], null, null, null);
        }
        textView.setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mMapview!=null){
            // MapView needs the activity lifecycle forwarded to it; the null checks guard against
            // an unbound view.
            mMapview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mMapview!=null){
            mMapview.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mMapview!=null){
            mMapview.onDestroy();
        }
        // Detaching here stops status events from reaching a finished page; after a cancel the
        // listener is already gone and this does nothing.
        removeListener();
    }

    private void initMap(Bundle savedInstanceState) {
        // MapView.onCreate must receive the saved state before getMap is used.
        mMapview.onCreate(savedInstanceState);
        // aMap is assigned only here, so setUpMap runs once.
        if (aMap == null) {
            aMap = mMapview.getMap();
            setUpMap();//显示定位蓝点
        }
    }

    private void initRouteSearch() {
        // Each call replaces the searcher and its listener; later route queries use whichever
        // instance is current.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(new OnRouteSearchListenerAdapter() {
            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                // Any earlier overlay is removed before the error code is checked, so a failed
                // search also clears the old route.
                if (drivingRouteOverlay != null) {
                    drivingRouteOverlay.removeFromMap();
                }
                if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.getPaths() != null) {
                        if (result.getPaths().size() > 0) {
                            // Only the first returned path is drawn.
                            final DrivePath drivePath = result.getPaths().get(0);

                            drivingRouteOverlay = new DrivingRouteOverLay(
                                    getApplicationContext(), aMap, drivePath,
                                    result.getStartPos(),
                                    result.getTargetPos(), null);
                            drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                            drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                            drivingRouteOverlay.removeFromMap();
                            drivingRouteOverlay.addToMap();
                            // The vertical pan of 100 dp runs only after the fit-to-route
                            // animation finishes, so the two camera moves do not cancel each
                            // other.
                            drivingRouteOverlay.zoomToSpan(new MapCancelableCallbackAdapter() {
                                @Override
                                public void onFinish() {
                                    aMap.animateCamera(CameraUpdateFactory.scrollBy(0, -SizeUtil.dp2px(100)));
                                }
                            });
                        } else {
                            // An empty path list, a null result and a non-success code all show
                            // the same no-result message.
                            showMessage(getResources().getString(R.string.no_result));
                        }
                    } else {
                        showMessage(getResources().getString(R.string.no_result));
                    }
                } else {
                    showMessage(getResources().getString(R.string.no_result));
                }
            }
        });
    }

    //显示定位蓝点
    private void setUpMap() {
        //设置定位蓝点的Style
        MyLocationStyle mMyLocationStyle = new MyLocationStyle();
        // A zero stroke and a transparent fill hide the accuracy circle, leaving only the custom
        // icon.
        mMyLocationStyle.strokeWidth(0);
        mMyLocationStyle.radiusFillColor(Color.TRANSPARENT);
        mMyLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point));
        // The icon follows the heading, but the map does not keep re-centring; the location
        // listener centres the camera once instead.
        mMyLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        UiSettings mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
        mUiSettings.setZoomControlsEnabled(false);//控制缩放按钮是否显示
        mUiSettings.setMyLocationButtonEnabled(false); //设置默认定位按钮是否显示，非必需设置。
        mUiSettings.setTiltGesturesEnabled(false);//禁止倾斜
        mUiSettings.setRotateGesturesEnabled(false);//禁止旋转手势
        aMap.setMyLocationStyle(mMyLocationStyle);
        // Fixes come through the application object rather than the map, registered under a key
        // built from TAG; the locate button re-registers under the same key when no fix is known
        // yet.
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        ((MyApplication) getApplicationContext()).setLocChangerLis(locationListener, TAG + "setUpMap");
    }

    private LocationChangeListener locationListener = new LocationChangeListener() {
        @Override
        public void LocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // Fixes with a non-zero error code are ignored, so gdlocation keeps the last good
                // fix.
                if (amapLocation.getErrorCode() == 0) {
                    gdlocation = amapLocation;
                    if (!initStatus) {
                        // Zoom level 14 is shared with the locate button.
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gdlocation.getLatitude(), gdlocation.getLongitude()), 14));
                        initStatus = true;
                    }
                    // Needs the fetched order and a RouteSearch; status "1" never creates one, so
                    // no route is planned there. initRoute is set before parsing, so a missing
                    // destination is not retried on later fixes.
                    if (!initRoute && mOrderBean != null && mRouteSearch != null) {
                        initRoute = true;
                        mStartPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                        // Empty coordinates become 0, and a 0 on either axis leaves mEndPoint
                        // null, so no search is sent; for example, "31.2" with an empty longitude
                        // gives 31.2 and 0, and no route.
                        endLatitude = TextUtils.isEmpty(mOrderBean.getHandelLat()) ? 0 : Double.parseDouble(mOrderBean.getHandelLat());
                        endLongitude = TextUtils.isEmpty(mOrderBean.getHandelLng()) ? 0 : Double.parseDouble(mOrderBean.getHandelLng());
                        if (endLatitude != 0 && endLongitude != 0) {
                            mEndPoint = new LatLonPoint(endLatitude, endLongitude);
                        }
                        LogUtil.showELog(TAG, mStartPoint + "--------->" + mEndPoint);
                        if (mStartPoint != null && mEndPoint != null) {
                            // Route type 2 selects driving in searchRouteResult, and 0 is the
                            // drive mode passed into the query.
                            searchRouteResult(2, 0);// 驾车路线，模式0
                        }
                    }

                }
            }
        }
    };

    private void getOrderById(String orderId) {
        // Without a network the page closes, since it has nothing to show without the order.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            finish();
            return;
        }
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("order_id", orderId);
        params.addFormDataPart("appname", "示例应用");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post("https://api.example/customersv5/get_order_by_id_new", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(final String jsonResult) {
                // A null parse or an unsuccessful response shows no message and leaves mOrderBean
                // null, so route planning never starts.
                HandleOrderBean orderBeanBase = GsonUtil.fromJson(jsonResult, HandleOrderBean.class);
                if (orderBeanBase != null && orderBeanBase.isSuccess()) {
                    handleData(orderBeanBase.getOrder());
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

    private void handleData(HandleOrderBean.OrderBean orderBean) {
        // Storing the order lets the next location fix plan the route.
        mOrderBean = orderBean;
        mTvOrder.setText("订单编号：" + orderBean.getId());
        mTvOrderTime.setText("时：" + orderBean.getCreatedAt());
        mTvLocation.setText("地：" + orderBean.getHandelAddress());
        mTvHandle.setText(orderBean.getRemark());
        mTvOrderType.setText(orderBean.getKnightGoodName());
        mTvOrderMoney.setText(orderBean.getSubtotal() + "元");
        // The status listener is attached only after the order loads, so its handlers can read
        // mOrderBean; it watches the status child under this order id.
        mStatusWilddog = WilddogController.getSafeInstance().setorderidvaluelistener(mOrderId, "status", statusListener);
    }

    @OnClick({R.id.iv_back, R.id.iv_location, R.id.tv_cancel, R.id.tv_func, R.id.tv_location, R.id.tv_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_location:
                // Clearing initStatus lets the next fix centre the camera again as well; without
                // any fix, the listener is registered again instead.
                if (gdlocation != null) {
                    initStatus=false;
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gdlocation.getLatitude(), gdlocation.getLongitude()), 14));
                } else {
                    ((MyApplication) getApplicationContext()).setLocChangerLis(locationListener, TAG + "setUpMap");
                }
                break;
            case R.id.tv_cancel:
                dialogdefault("温馨提示", "是否取消订单", "是", "否", v -> {
                    // The permission comes from the stored login JSON, and only a
                    // knight_cancel_order value of "1" lets the cancel request go out.
                    String loginjson = FutileUtils.getValue(context, "json");
                    UserInfo info = JSON.parseObject(loginjson, UserInfo.class);
                    if ("1".equals(info.getKnight_cancel_order())) {
                        cancelOrder();
                    } else {
                        showMessage("配送员不许取消订单");
                    }
                }, null);
                break;
            case R.id.tv_func:
                // The prompt reuses the button's current label, and the action uses mOrderType as
                // it stands when the user confirms.
                dialogdefault("温馨提示", "是否" + mTvFunc.getText(), "确定", "取消", v -> handleFuncClick(mOrderType), null, true);
                break;
            case R.id.tv_location:
                if (gdlocation == null) {
                    showMessage("正在定位请稍后..");
                    return;
                }
                // Both values stay 0 until route planning parses them, so navigation also waits
                // for the order, a RouteSearch and a first fix.
                if (endLatitude==0 || endLongitude==0) {
                    showMessage("终点位置有误");
                    return;
                }
                ActivityJumpControl.getInstance(activity).gotoNaviShowActivity(gdlocation.getLatitude(), gdlocation.getLongitude(), endLatitude,endLongitude);
                break;
            case R.id.tv_order://联系委托人
                 // Status "1" is an order not yet taken, so the contact number is withheld.
                 if (mOrderType.equals("1")) {
                    showMessage("您还没有抢到该订单");
                    return;
                }
                // Nothing happens if the order has not loaded or has no phone number.
                if (mOrderBean != null && !TextUtils.isEmpty(mOrderBean.getHandelPhone())) {
                    dialogdefault("温馨提示", "是否拨打：" + mOrderBean.getHandelPhone(), "确定", "取消", view1 -> APPUtil.callPhone(mOrderBean.getHandelPhone()), null, true);
                }
                break;
        }
    }

    /**
     * 功能处理
     */
    private void handleFuncClick(String orderType) {
        // Maps each status to the endpoint for its next step; any other status leaves url empty
        // and nothing is sent.
        String url = "";
        switch (orderType) {
            case "1":
                url = "https://api.example/customersv5/accept_handle";
                break;
            case "2":
                url = "https://api.example/customersv5/start_order_handle";
                break;
            case "6"://功能按钮
                url = "https://api.example/customersv5/end_order_handle";
                break;
            case "8"://上报功能
                url = "https://api.example/customersv5/submit_order_handle";
                break;
        }
        if (!TextUtils.isEmpty(url)) {
            handleOrder(url);
        }
    }

    /**
     * 抢单，开始，结束，上报
     */
    private void handleOrder(String url) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            return;
        }
        RequestParams params = new RequestParams(this);
        // Every action endpoint receives the same four form fields; only the URL selects the step.
        params.addFormDataPart("knight_id", mKnightId);
        params.addFormDataPart("order_id", mOrderId);
        params.addFormDataPart("appname", "示例应用");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonResult) {
                // The anonymous TypeToken subclass keeps the generic BaseBean<CaptureOrderBean>
                // type for Gson, which a plain class literal would lose.
                Type typeToken = new TypeToken<BaseBean<CaptureOrderBean>>() {
                }.getType();
                BaseBean<CaptureOrderBean> captureOrder = GsonUtil.fromJson(jsonResult, typeToken);
                if (captureOrder.isSuccess()) {
                    // For example, if the response status is 2, the title becomes 已接单, cancel
                    // appears, and the next confirm posts to the start endpoint; a returned "10"
                    // relabels the page and then closes it.
                    mOrderType = String.valueOf(captureOrder.getData().getStatus());
                    refreshOrderState(mOrderType);
                    if (mOrderType.equals("10")) {
                        finish();
                    }
                } else {
                    // Any refusal shows the server's message and closes the page.
                    showMessage(captureOrder.getMessage());
                    finish();//自动退出订单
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
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode) {
        // Only routeType 2 sends a query, and both points must already be set, as the location
        // listener checks.
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        if (routeType == 2) {
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            // The result arrives asynchronously in the listener installed by initRouteSearch.
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }

    private void cancelOrder() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            return;
        }
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("knight_id", mKnightId);
        params.addFormDataPart("order_id", mOrderId);
        params.addFormDataPart("appname", "示例应用");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post("https://api.example/customersv5/driver_cancel_order", params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {

                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "取消订单>>" + obj.toString());
                    String result = obj.getString("result");
                    // Only a result of "pass" counts as cancelled; any other value shows the msg
                    // field.
                    if (result.equals("pass")) {
                        // The status listener is detached before the remote updates, so no further
                        // status events reach this page.
                        removeListener();
                        try {
                            // The Wilddog updates are wrapped so that a failure there still lets
                            // the local state reset and the page close.
                            WilddogController.getInstance().removecurrentorder(mKnightId);
                            WilddogController.getInstance().updatastatusandisoffline(mKnightId, "0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((MyApplication) getApplicationContext()).upDriverisoffline("0");
                        // Removes the stored entry keyed by this order id.
                        FutileUtils.removeValue(context, mOrderId);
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

    //订单取消或页面销毁后移除订单状态监听
    private void removeListener() {
        // Both fields are cleared after detaching, so a later call, such as from onDestroy after a
        // cancel, does nothing.
        if (mStatusWilddog != null && statusListener != null) {
            mStatusWilddog.removeEventListener(statusListener);
            mStatusWilddog = null;
            statusListener = null;
        }
    }

    private ValueEventListener statusListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // The value is compared as a string: "4" is handled as a customer cancel, "5" as an
            // administrator cancel, and any other value is ignored.
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                String status = dataSnapshot.getValue().toString();
                if ("4".equals(status)) {
                    // Detached at once, so later status events no longer reach this page.
                    removeListener();
                    String mess = "有客户订单已取消,请勿前往";
                    // Phone numbers longer than 5 characters put their last four digits in the
                    // message; for example, a number ending in 1234 gives 1234. Shorter ones keep
                    // the generic text.
                    if (mOrderBean.getHandelPhone().length() > 5) {
                        String phon = mOrderBean.getHandelPhone().substring(mOrderBean.getHandelPhone().length() - 4);
                        mess = "尾号为" + phon + "的客户订单已取消,请勿前往";
                    }
                    try {
                        showtts("有客户取消订单");
                        // Cleanup runs only when the user confirms: the current order is cleared,
                        // the status is reset, the location is pushed, the stored entry is
                        // removed, and the page closes.
                        dialogdefault("温馨提示", mess, "知道了", "", view -> {
                            try {
                                WilddogController.getInstance().removecurrentorder(mKnightId);
                                WilddogController.getInstance().updatastatusandisoffline(mKnightId, "0");
                                WilddogController.getInstance().updriverLocation("beta/knights_online", mKnightId, gdlocation.getLatitude(), gdlocation.getLongitude());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ((MyApplication) getApplicationContext()).upDriverisoffline("0");
                            FutileUtils.removeValue(context, mOrderId);
                            finish();
                        }, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("5".equals(status)) {
                    try {
                        showtts("对不起，您的订单已经被管理员取消");
                        // Same cleanup as the customer-cancel case, except the location push is
                        // skipped without a fix and the listener stays attached until onDestroy.
                        dialogdefault("温馨提示", "对不起，您的订单已经被管理员取消", "知道了", "", view -> {
                            try {
                                WilddogController.getInstance().removecurrentorder(mKnightId);
                                if (gdlocation != null) {
                                    WilddogController.getInstance().updriverLocation("beta/knights_online", mKnightId, gdlocation.getLatitude(), gdlocation.getLongitude());
                                }
                                WilddogController.getInstance().updatastatusandisoffline(mKnightId, "0");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ((MyApplication) getApplicationContext()).upDriverisoffline("0");
                            FutileUtils.removeValue(context, mOrderId);
                            finish();
                        }, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Read cancellations are not handled; the page just receives no further status changes.
        @Override
        public void onCancelled(SyncError wilddogError) {

        }
    };
}
