/*
 * Builds an order-creation screen that prices a delivery, a purchase-and-deliver errand or a
 * queue-waiting job as the user types, then posts the order to the server. Startup is a chain:
 * initDatas asks the server for load weights, whose success builds the three input views and
 * requests the price tables, whose reply fills the six current prices and picks the first
 * available order type. A popup changes the type; its dismiss listener applies the choice and
 * resets the inputs. Picked addresses trigger an asynchronous ride route search whose distance
 * feeds back into the price, and confirming sends the displayed total with per-type parameters.
 */
package com.vellalor.knight.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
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
import com.vellalor.knight.adapter.TextWatcherAdapter;
import com.vellalor.knight.entity.CreateWeightBean;
import com.vellalor.knight.entity.Price;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.MyApplication;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.AppInfo;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.view.creatorder.BwmView;
import com.vellalor.knight.view.creatorder.BwsView;
import com.vellalor.knight.view.creatorder.DpdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own route-search listener, so ride and drive route results come back to this
 * activity's callbacks.
 */
public class CreatOrderActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {

    @BindView(R.id.creord_typell)
    LinearLayout creordTypell;
    @BindView(R.id.creord_knight_type)
    TextView creordKnightType;
    @BindView(R.id.creord_wancheng)
    TextView creordWancheng;
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    @BindView(R.id.tv_charge)
    TextView mTvCharge;
    /**
     * Input views for the three kinds of order; they stay null until the load-weight request
     * succeeds, and the rest of the class checks them before use.
     */
    private BwsView mBwsView;
    private DpdView mDpdView;
    private BwmView mBwmView;
    private RouteSearch mRouteSearch;

    /**
     * Total to send with the order, taken from the charge text when the user confirms; null until
     * then or until refreshData sets it to "0".
     */
    private String subtotal = null;

    private String knight_id = "";
    private String house_number = "";
    /**
     * Whole parsed price lists from the server; the six single prices below are the entries whose
     * current-price flag is "1".
     */
    private List<Price> share_pricelist = new ArrayList<>();
    private List<Price> pricelist = new ArrayList<>();
    /**
     * The share prices below are used for share orders (isShare true) and the plain prices for the
     * others; a null price means that option is hidden in the popup and its charge shows "0元".
     */
    private Price sharePriceSend = null; //当前价格
    private Price sharePriceBuy = null;
    private Price sharePriceQueue = null;
    private Price priceSend = null; //当前价格
    private Price priceBuy = null;
    private Price priceQueue = null;

    /**
     * Kept as numeric strings that default to "0", because setTvSubtotal feeds them straight to
     * the pricing helpers and Double.parseDouble, and an empty string would not parse there.
     */
    private String inputwei = "0"; // 壹货重量
    private String inputdis = "0"; // 壹货距离
    /**
     * Last computed charges, sent as order parameters by the addParams helpers, so they reflect
     * whatever price was shown last.
     */
    private String knight_charge = "0"; // 壹货总计
    private String weight_charge = "0";
    private String distance_charge = "0";
    /**
     * Wait time in the units the user types; setTvSubtotalQueue and createOrder multiply it by 60
     * before use.
     */
    private String listTime = "0";// 代排队时长
    private String goodPrice = "0";// 壹买商品价格

    private String startaddress = "";
    private String endaddress = "";
    /**
     * Coordinates returned by the address picker; they are sent with the order even when still
     * 0.0.
     */
    private double endLatitude = 0.0;
    private double endLongitude = 0.0;
    private double startLatitude = 0.0;
    private double startLongitude = 0.0;

    /**
     * Both points must be set before a route search runs; refreshData clears them, so after a type
     * change both addresses have to be picked again to get a distance.
     */
    private LatLonPoint mStartPoint = null;
    private LatLonPoint mEndPoint = null;

    /**
     * Local type code "1" to "6": 1/2 send, 3/4 buy, 5/6 queue, odd codes being share and even
     * codes non-share; server prices and orders use "1" send, "2" buy, "3" queue instead.
     */
    private String knight_type = "1";
    /**
     * Pending type chosen in the popup; it only becomes knight_type when the popup is dismissed.
     */
    private String last_type = "1";
    private boolean isShare = true;

    @Override
    protected int bindLayout() {
        return R.layout.creatorder_activity;
    }

    /**
     * Created lazily on first open and reused afterwards, so option visibility is decided by the
     * prices known at that first opening.
     */
    private PopupWindow popupWindow;

    /**
     * Starts the request chain; the route search is ready right away, but the input views and
     * prices appear only after both network replies arrive.
     */
    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // The stored id is sent with every request in this class.
        knight_id = FutileUtils.getValue(context, "knight_id");
        getCreateWeight();
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
    }

    /**
     * 创建各类型的输入View，输入变化时重新计算价格
     */
    private void initView(int create_weight, int real_weight) {
        // Send-order input: each weight edit stores the text (empty becoming "0") and recomputes
        // with the share or plain send price according to isShare.
        mBwsView = new BwsView(this, new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                inputwei = editable.toString();
                if (inputwei.equals("")) {
                    inputwei = "0";
                }
                // isShare rather than knight_type picks the price here, so the result matches the
                // type last applied by refreshData or initOrderView.
                if (isShare) {
                    setTvSubtotal(sharePriceSend);
                } else {
                    setTvSubtotal(priceSend);
                }
            }
        }, create_weight, real_weight);

        // Queue input: the wait-time text is stored and priced through setTvSubtotalQueue, which
        // ignores weight and distance.
        mDpdView = new DpdView(this, new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable editable) {
                listTime = editable.toString(); // 排队时长
                if (listTime.equals("")) {
                    listTime = "0";
                }
                if (isShare) {
                    setTvSubtotalQueue(sharePriceQueue);
                } else {
                    setTvSubtotalQueue(priceQueue);
                }
            }
        });

        // Buy-order input has two watchers: the first writes the shared inputwei field also used
        // by the send view, the second writes goodPrice.
        mBwmView = new BwmView(this, new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                inputwei = s.toString();
                if("".equals(inputwei)){
                    inputwei = "0";
                }
                if (isShare) {
                    setTvSubtotal(sharePriceBuy);
                } else {
                    setTvSubtotal(priceBuy);
                }
            }
        },new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                goodPrice = editable.toString();
                // A lone "." is mapped to "0" as well as empty text, since Double.parseDouble
                // would throw on "." while the user is starting to type a decimal.
                if (TextUtils.isEmpty(goodPrice) || ".".equals(goodPrice)){
                    goodPrice = "0";
                }
                if (isShare) {
                    setTvSubtotal(sharePriceBuy);
                } else {
                    setTvSubtotal(priceBuy);
                }
            }
        }, create_weight, real_weight);

        // The send view is shown first; refreshData later swaps in the view for the chosen type.
        showView(mBwsView.getView());
    }

    /**
     * 显示某项选择的View
     *
     * @param view
     */
    public void showView(View view) {
        // The container holds exactly one input view at a time, so the previous one is removed
        // before adding.
        mFlContainer.removeAllViews();
        mFlContainer.addView(view);
    }

    /**
     * The keyboard is hidden for every click before the action is chosen.
     */
    @OnClick({R.id.creord_typell, R.id.creord_wancheng, R.id.creord_back, R.id.tv_charge})
    public void onViewClicked(View view) {
        // 隐藏键盘
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.creord_back:
                finish();
                break;
            case R.id.creord_typell:
                // Marks the type row as selected while the popup is open; the popup's dismiss
                // listener clears it.
                creordTypell.setSelected(true);
                showPopupWindow(creordKnightType);
                break;
            case R.id.creord_wancheng:
                //选完类型之后
                dialogdefault("温馨提示", "确认生成订单吗?", "确认", "取消", v -> {
                    // The total comes from the visible charge text, e.g. "15.83元" becomes "15.83",
                    // so the server receives exactly what the user saw.
                    subtotal = mTvCharge.getText().toString().replace("元", "").trim();
                    createOrder();
                }, v -> {
                    dismissdefaultdialog();
                }, false);
                break;
            default:
                break;
        }
    }

    /**
     * Applies a newly chosen type: clears every input view and the shared inputs, drops both route
     * points, shows the matching view and recomputes the charge from the price for that type.
     */
    private void refreshData(){
        //要重置输入框
        if (mBwsView != null) {
            mBwsView.resetParams();
        }
        if (mDpdView != null) {
            mDpdView.resetParams();
        }
        if (mBwmView != null) {
            mBwmView.resetParams();
        }
        // goodPrice and listTime are not reset here; their values remain as last set by the text
        // watchers.
        inputwei = "0"; // 壹货重量
        inputdis = "0"; // 壹货距离
        subtotal = "0";
        mStartPoint = null;
        mEndPoint = null;

        // Codes 1 to 4 go through setTvSubtotal with the send or buy price, codes 5 and 6 through
        // setTvSubtotalQueue; a missing price shows "0元".
        switch (knight_type){
            case "1":
                if (mBwsView != null) {
                    showView(mBwsView.getView());
                }
                creordWancheng.setEnabled(true);
                setTvSubtotal(sharePriceSend);
                break;
            case "2":
                if (mBwsView != null) {
                    showView(mBwsView.getView());
                }
                creordWancheng.setEnabled(true);
                setTvSubtotal(priceSend);
                break;
            case "3":
                if (mBwmView != null) {
                    showView(mBwmView.getView());
                }
                creordWancheng.setEnabled(true);
                setTvSubtotal(sharePriceBuy);
                break;
            case "4":
                if (mBwmView != null) {
                    showView(mBwmView.getView());
                }
                creordWancheng.setEnabled(true);
                setTvSubtotal(priceBuy);
                break;
            case "5":
                if (mDpdView != null) {
                    showView(mDpdView.getView());
                }
                creordWancheng.setEnabled(true);
                setTvSubtotalQueue(sharePriceQueue);
                break;
            case "6":
                if (mDpdView != null) {
                    showView(mDpdView.getView());
                }
                creordWancheng.setEnabled(true);
                setTvSubtotalQueue(priceQueue);
                break;
            default:
                break;
        }
    }

    /**
     * Picks the first type in the order send, buy, queue, share before non-share, whose current
     * price exists, and sets its label; with no prices at all it falls back to code "1" without
     * changing the label.
     */
    private void initOrderView() {
        //默认看是有哪种。有就默认用哪个
        if (sharePriceSend != null) {
            knight_type = "1";
            isShare = true;
            creordKnightType.setText(getResources().getString(R.string.bwsk));
        } else if (priceSend != null) {
            knight_type = "2";
            isShare = false;
            creordKnightType.setText(getResources().getString(R.string.bwsb));
        } else if (sharePriceBuy != null) {
            knight_type = "3";
            isShare = true;
            creordKnightType.setText(getResources().getString(R.string.bwmk));
        } else if (priceBuy != null) {
            knight_type = "4";
            isShare = false;
            creordKnightType.setText(getResources().getString(R.string.bwmb));
        } else if (sharePriceQueue != null) {
            knight_type = "5";
            isShare = true;
            creordKnightType.setText(getResources().getString(R.string.dpdk));
        } else if (priceQueue != null) {
            knight_type = "6";
            isShare = false;
            creordKnightType.setText(getResources().getString(R.string.dpdb));
        } else {
            //都没有，默认
            knight_type = "1";
        }
        // Keeps the pending popup choice in step, so dismissing the popup without picking
        // re-applies this default.
        last_type = knight_type;
    }

    /**
     * Adds weight charge, distance charge, the user's goods price and the base price; e.g. base
     * 10, goods 0, weight 2.5 and distance 3.333 give 15.833, shown as "15.83元".
     */
    private void setTvSubtotal(Price knight_price) {
        if (knight_price != null) {
            String pricestr = JSON.toJSONString(knight_price);
            LogUtil.showELog(TAG, "pricestr>>" + pricestr);
            // Base price arrives as a string in the price entry and must parse as a number here.
            double basePrice = Double.parseDouble(knight_price.getPrice());
            double userGoodPrice = Double.parseDouble(goodPrice);
            double wei = FutileUtils.getWeightMoney(inputwei, knight_price);
            double dis = FutileUtils.getDistanceMoney(inputdis, knight_price);
            LogUtil.showELog(TAG, "basePrice-------->" + basePrice);
            LogUtil.showELog(TAG, "userGoodPrice-------->" + userGoodPrice);
            LogUtil.showELog(TAG, "wei-------->" + wei);
            LogUtil.showELog(TAG, "dis-------->" + dis);
            // goodPrice is included for every type priced here, so it only adds to the total when
            // it is not "0".
            double subTotal = wei + dis + userGoodPrice + basePrice;
            // Rounds to two decimals: 15.833 * 100 = 1583.3, Math.round gives 1583, divided by
            // 100.0 gives 15.83.
            knight_charge = "" +  Math.round(subTotal * 100) / 100.0;
            weight_charge = "" + wei;
            distance_charge = "" + dis;
            LogUtil.showELog(TAG, "knight_charge-------->" + knight_charge);
            mTvCharge.setText(knight_charge + "元");
        } else {
            mTvCharge.setText("0元");
        }
    }

    /**
     * Receives picked addresses: request code 10000 is the queue address, 10001 the start and
     * 10002 the end, each carrying a title plus "lat" and "lon" extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle;
        // Cancelled pickers return without RESULT_OK and leave all address state unchanged.
        if (resultCode == RESULT_OK) {
            bundle = data.getExtras();
            // The queue address only updates the queue view and the start coordinates; it creates
            // no route point, so no route search follows.
            if (requestCode == 10000) {
                startaddress = bundle.getString("title");
                if (mDpdView != null) {
                    mDpdView.setQueueAddress(startaddress);
                }
                startLatitude = bundle.getDouble("lat", 0.0);
                startLongitude = bundle.getDouble("lon", 0.0);
            } else if (requestCode == 10001) {
                startaddress = bundle.getString("title");
                startLatitude = bundle.getDouble("lat", 0.0);
                startLongitude = bundle.getDouble("lon", 0.0);
                if (mBwsView != null) {
                    mBwsView.setStartAddress(startaddress);
                }
                if (mBwmView != null) {
                    mBwmView.setStartAddress(startaddress);
                }
                // Sets the start point and searches only if an end point already exists, so the
                // search runs once, after whichever address is picked second.
                mStartPoint = new LatLonPoint(startLatitude, startLongitude);
                if (mEndPoint != null) {
                    searchRouteResult(2, 0);
                }
            } else if (requestCode == 10002) {
                // The end address is copied to both the send and buy views, keeping them
                // consistent whichever is visible.
                endaddress = bundle.getString("title");
                endLatitude = bundle.getDouble("lat", 0.0);
                endLongitude = bundle.getDouble("lon", 0.0);
                if (mBwsView != null) {
                    mBwsView.setEndAddress(endaddress);
                }
                if (mBwmView != null) {
                    mBwmView.setEndAddress(endaddress);
                }
                mEndPoint = new LatLonPoint(endLatitude, endLongitude);
                if (mStartPoint != null) {
                    searchRouteResult(2, 0);
                }
            }
        }
    }

    /**
     * Queue charge converts the wait time by multiplying by 60, and the helper's result is
     * truncated by intValue; e.g. a result of 12.7 becomes 12 and shows "12.0元" because it is
     * stored as a double.
     */
    private void setTvSubtotalQueue(Price knight_price) {
        if (knight_price != null) {
            // listTime must hold an integer string here, as Integer.parseInt is applied to it.
            double knicharge = FutileUtils.calculatedListPrice(Integer.parseInt(listTime) * 60 + "", knight_price).intValue();
            knight_charge = knicharge + "";
            mTvCharge.setText(knight_charge + "元");
        } else {
            mTvCharge.setText("0元");
        }
    }

    /**
     * 获取荷载重量，成功后初始化页面并获取价格表
     */
    private void getCreateWeight() {
        // Without a network the chain stops here: no input views are built and no prices are
        // fetched.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            // The only request field is the stored id.
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            HttpRequest.post("https://api.example/customersv5/knight_get_real_weight", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonResult) {
                    CreateWeightBean bean = CreateWeightBean.objectFromData(jsonResult);
                    // Only code 200 builds the input views, passing the create and real weights
                    // from the reply; any other code leaves the views null, which createOrder
                    // later reports.
                    if (bean.getCode() == 200) {
                        initView(bean.getData().getCreate_weight(), bean.getData().getReal_weight());
                        // Prices are requested only after the views exist, so the refreshData that
                        // follows the price reply can show and reset them.
                        getPrice();
                    } else {
                        Toast.makeText(context, "获取荷载重量失败", Toast.LENGTH_SHORT).show();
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

    /**
     * 获取价格表
     */
    private void getPrice() {
        // Sends the id, the app name and the company constant; the reply holds separate share and
        // non-share price arrays.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("appname", "麒麟出行");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post("https://api.example/customersv5/get_price_new", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonResult) {
                    try {
                        JSONObject obj = new JSONObject(jsonResult);
                        LogUtil.showELog(TAG, "获取价格表>>" + obj.toString());
                        // Only a "pass" result fills the prices; otherwise the server's message is
                        // shown.
                        if ("pass".equals(obj.getString("result"))) {
                            assignmentSharePrice(obj.getString("knight_share_prices"));

                            assignmentPrice(obj.getString("knight_prices"));
                        } else {
                            String message = obj.getString("message");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                    // Runs after pass, failure message or JSON error alike, so the screen always
                    // settles on a type; with no prices it shows "0元".
                    initOrderView();
                    refreshData();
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

    /**
     * Parses the share price array and keeps, for each server type, the entry flagged as current;
     * a later current entry of the same type replaces an earlier one.
     */
    private void assignmentSharePrice(String prices) {
        share_pricelist = JSON.parseArray(prices, Price.class);
        for (int i = 0; i < share_pricelist.size(); i++) {
            Price pw = share_pricelist.get(i);
            //获取当前价格，即新的默认的价格
            if ("1".equals(pw.getIs_current_price())) {
                // Server type codes differ from the local ones: "1" send, "2" buy, "3" queue.
                switch (pw.getKnight_type()) {
                    case "1":
                        sharePriceSend = pw;
                        break;
                    case "2":
                        sharePriceBuy = pw;
                        break;
                    case "3":
                        sharePriceQueue = pw;
                        break;
                    default:
                        break;
                }

            }
        }
    }

    /**
     * Same selection as assignmentSharePrice, filling the non-share prices.
     */
    private void assignmentPrice(String prices) {
        pricelist = JSON.parseArray(prices, Price.class);
        for (int i = 0; i < pricelist.size(); i++) {
            Price pw = pricelist.get(i);
            //获取当前价格，即新的默认的价格
            if ("1".equals(pw.getIs_current_price())) {
                // Entries with other type codes are ignored.
                switch (pw.getKnight_type()) {
                    case "1":
                        priceSend = pw;
                        break;
                    case "2":
                        priceBuy = pw;
                        break;
                    case "3":
                        priceQueue = pw;
                        break;

                    default:
                        break;
                }

            }

        }
    }

    // 生成订单
    private void createOrder() {
        // Checks run in order: network, then whether the input views were built, then per-type
        // parameters.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else if (mBwsView == null) {
            // 荷载重量未取到时没有建输入View
            showMessage("获取荷载重量失败");
        } else {
            // url and params stay null for an unknown type code, and a null params skips the
            // request.
            String url = null;
            RequestParams params = null;
            // Server order type: "1" send, "2" buy, "3" queue, mapped from the six local codes.
            String orderKnightType = "1";
            switch (knight_type) {
                case "5":
                    url = "https://api.example/customersv4/knight_create_list";
                    orderKnightType = "3";
                    params = mDpdView.getOrderParams();
                    // addParamsQueue returns null when no queue address was picked, which also
                    // cancels the request below.
                    params = addParamsQueue(params, Integer.parseInt(listTime) * 60);
                    break;
                case "6":
                    url = "https://api.example/customersv4/knight_create_list";
                    params = mDpdView.getOrderParams();
                    orderKnightType = "3";
                    params = addParamsQueue(params, Integer.parseInt(listTime) * 60);
                    break;
                // Buy orders take their base parameters from the buy view, then add charges and
                // buy/receiver coordinates.
                case "3":
                    url = "https://api.example/customersv4/knight_create_buy";
                    params = mBwmView.getOrderParams();
                    orderKnightType = "2";
                    addParamsBuy(params);
                    break;
                case "4":
                    url = "https://api.example/customersv4/knight_create_buy";
                    orderKnightType = "2";
                    params = mBwmView.getOrderParams();
                    addParamsBuy(params);
                    break;
                // Send orders take their base parameters from the send view, then add charges and
                // sender/receiver coordinates.
                case "1":
                    url = "https://api.example/customersv4/knight_create_new";
                    orderKnightType = "1";
                    params = mBwsView.getOrderParams();
                    addParamsSend(params);
                    break;
                case "2":
                    url = "https://api.example/customersv4/knight_create_new";
                    orderKnightType = "1";
                    params = mBwsView.getOrderParams();
                    addParamsSend(params);
                    break;
                default:
                    break;
            }
            if (params != null) {
                // Fields shared by all types are appended after the type-specific ones; subtotal
                // is the value captured from the charge text at confirm time.
                params.addFormDataPart("is_share_order", isShare ? "1" : "0");
                params.addFormDataPart("house_number", house_number);
                params.addFormDataPart("knight_type", orderKnightType);
                params.addFormDataPart("subtotal", subtotal);
                params.addFormDataPart("knight_id", knight_id);
                params.addFormDataPart("front_money", "0");

                params.addFormDataPart("appname", "麒麟出行");
                params.addFormDataPart("company", Constants.ComPany);
                LogUtil.showELog(TAG, "url>>" + url);
                LogUtil.showELog(TAG, "params>>" + params.toString());
                // The loading dialog spans the request from onStart to onFinish, which runs after
                // success or failure.
                HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {
                    @Override
                    public void onStart() {
                        showloading();
                    }

                    @Override
                    protected void onSuccess(String jsonresult) {
                        try {
                            JSONObject obj = new JSONObject(jsonresult);
                            LogUtil.showELog(TAG, "生成订单>>" + obj.toString());
                            // On "pass" the reply carries the created order object, whose id
                            // drives the next screen.
                            if (obj.getString("result").equals("pass")) {
                                JSONObject order = obj.getJSONObject("order");
                                String id = order.getString("id");
                                // The whole order JSON is stored under its id, so later code can
                                // read it back by id.
                                FutileUtils.saveValue(context, id, order.toString());
                                ActivityJumpControl.getInstance(activity).gotoGotoOrdersActivity(id);
                                // The app-wide state is marked busy and the order count grows by
                                // one before this screen closes.
                                AppInfo.getInstance().knight_wilddog_busy = "1";
                                AppInfo.getInstance().mOrderNumber += 1;
                                ((MyApplication) getApplicationContext()).upDriverisoffline("1");
                                // Closing here means the user cannot return to this form from the
                                // order screen.
                                finish();
                            } else {
                                String msg = obj.getString("message");
                                showMessage(msg);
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
    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode) {
        // Logs whether both points are set; the query below is built even if one is null.
        LogUtil.showELog(TAG, "开始搜索路径规划方案>>>" + (mStartPoint != null && mEndPoint != null));
        // Always issues an asynchronous ride route query with the given mode; the answer arrives
        // in onRideRouteSearched.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, mode);
        mRouteSearch.calculateRideRouteAsyn(query);//异步路径规划骑行模式查询
    }

    /**
     * Bus results are not used.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    /**
     * Same handling as onRideRouteSearched but for a drive path: the first path's distance becomes
     * the distance input and reprices send and buy types.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    final DrivePath drivePath = result.getPaths().get(0);
                    // Path distance is divided by 1000 before formatting, e.g. 2345 becomes
                    // "2.345" before getbignum.
                    String s = drivePath.getDistance() / 1000 + "";
                    String distance = "0";
                    try {
                        // Any exception while formatting falls back to "0", so pricing still gets
                        // a numeric string.
                        distance = FutileUtils.getbignum(s, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        distance = "0";
                    }
                    if (mBwsView != null) {
                        mBwsView.setDistance(distance);
                    }
                    if (mBwmView != null) {
                        mBwmView.setDistance(distance);
                    }
                    // Repricing runs only when the distance changed, and only for codes 1 to 4;
                    // queue types do not depend on distance.
                    if (!distance.equals(inputdis)) {
                        inputdis = distance;
                        if (inputdis.equals("")) {
                            inputdis = "0";
                        }
                        if (knight_type.equals("1")) {
                            setTvSubtotal(sharePriceSend);
                        } else if(knight_type.equals("2")) {
                            setTvSubtotal(priceSend);
                        } else if (knight_type.equals("3")) {
                            setTvSubtotal(sharePriceBuy);
                        } else if (knight_type.equals("4")) {
                            setTvSubtotal(priceBuy);
                        }
                    }
                } else if (result.getPaths() == null) {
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
     * Walk results are not used.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * Handles the query sent by searchRouteResult: success with at least one path updates both
     * address views and the distance charge; a failed error code or missing result shows the
     * no-result message.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (rideRouteResult != null && rideRouteResult.getPaths() != null) {
                if (rideRouteResult.getPaths().size() > 0) {
                    final RidePath ridePath = rideRouteResult.getPaths().get(0);
                    // The first path is taken; its distance is divided by 1000, e.g. 2345 gives
                    // "2.345", then formatted by getbignum with argument 1.
                    String s = ridePath.getDistance() / 1000 + "";
                    String distance = "0";
                    try {
                        // A formatting exception leaves distance at "0" rather than stopping the
                        // update.
                        distance = FutileUtils.getbignum(s, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        distance = "0";
                    }
                    if (mBwsView != null) {
                        mBwsView.setDistance(distance);
                    }
                    if (mBwmView != null) {
                        mBwmView.setDistance(distance);
                    }
                    // Comparing with the previous distance avoids recomputing the price when the
                    // route length is the same.
                    if (!distance.equals(inputdis)) {
                        inputdis = distance;
                        if (inputdis.equals("")) {
                            inputdis = "0";
                        }
                        if (knight_type.equals("1")) {
                            setTvSubtotal(sharePriceSend);
                        } else if(knight_type.equals("2")) {
                            setTvSubtotal(priceSend);
                        } else if (knight_type.equals("3")) {
                            setTvSubtotal(sharePriceBuy);
                        } else if (knight_type.equals("4")) {
                            setTvSubtotal(priceBuy);
                        }
                    }
                } else if (rideRouteResult.getPaths() == null) {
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
     * Opens the type menu below the given view; choices only record the pending type, share flag
     * and label, and the dismiss listener applies them.
     */
    private void showPopupWindow(View parent) {

        // Built only once, so hidden or visible options are fixed by the prices present at the
        // first opening.
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_knighttype, null);
            TextView knight_bws_k = view.findViewById(R.id.knight_bws_k);
            TextView knight_bws_b = view.findViewById(R.id.knight_bws_b);
            TextView knight_bwm_k = view.findViewById(R.id.knight_bwm_k);
            TextView knight_bwm_b = view.findViewById(R.id.knight_bwm_b);
            TextView knight_dpd_k = view.findViewById(R.id.knight_dpd_k);
            TextView knight_dpd_b = view.findViewById(R.id.knight_dpd_b);

            // An option is shown only when its current price exists, so the user cannot pick a
            // type without a price.
            if (sharePriceSend == null){
                knight_bws_k.setVisibility(View.GONE);
            } else {
                knight_bws_k.setVisibility(View.VISIBLE);
            }
            if (priceSend == null){
                knight_bws_b.setVisibility(View.GONE);
            } else {
                knight_bws_b.setVisibility(View.VISIBLE);
            }
            if (sharePriceBuy == null){
                knight_bwm_k.setVisibility(View.GONE);
            } else {
                knight_bwm_k.setVisibility(View.VISIBLE);
            }
            if (priceBuy == null){
                knight_bwm_b.setVisibility(View.GONE);
            } else {
                knight_bwm_b.setVisibility(View.VISIBLE);
            }
            if (sharePriceQueue == null){
                knight_dpd_k.setVisibility(View.GONE);
            } else {
                knight_dpd_k.setVisibility(View.VISIBLE);
            }
            if (priceQueue == null){
                knight_dpd_b.setVisibility(View.GONE);
            } else {
                knight_dpd_b.setVisibility(View.VISIBLE);
            }

            // Each option sets last_type and isShare before dismissing; the dismiss listener then
            // copies last_type to knight_type and calls refreshData.
            knight_bws_k.setOnClickListener(v -> {
                last_type = "1";
                isShare = true;
                creordKnightType.setText(getResources().getString(R.string.bwsk));
                popupWindow.dismiss();
            });
            knight_bws_b.setOnClickListener(v -> {
                last_type = "2";
                isShare = false;
                creordKnightType.setText(getResources().getString(R.string.bwsb));
                popupWindow.dismiss();
            });
            knight_bwm_k.setOnClickListener(v -> {
                last_type = "3";
                isShare = true;
                creordKnightType.setText(getResources().getString(R.string.bwmk));
                popupWindow.dismiss();
            });
            knight_bwm_b.setOnClickListener(v -> {
                last_type = "4";
                isShare = false;
                creordKnightType.setText(getResources().getString(R.string.bwmb));
                popupWindow.dismiss();
            });
            knight_dpd_k.setOnClickListener(v -> {
                last_type = "5";
                isShare = true;
                creordKnightType.setText(getResources().getString(R.string.dpdk));
                popupWindow.dismiss();
            });
            knight_dpd_b.setOnClickListener(v -> {
                last_type = "6";
                isShare = false;
                creordKnightType.setText(getResources().getString(R.string.dpdb));
                popupWindow.dismiss();
            });
            // These two options dismiss the menu and open the city-line screen with 0 or 1;
            // last_type is left unchanged, so the dismiss still re-applies the current type.
            view.findViewById(R.id.knight_tchyk).setOnClickListener(v -> {
                popupWindow.dismiss();
                ActivityJumpControl.getInstance(activity).gotoCityLineActivity(0);
            });
            view.findViewById(R.id.knight_tchyb).setOnClickListener(v -> {
                popupWindow.dismiss();
                ActivityJumpControl.getInstance(activity).gotoCityLineActivity(1);
            });
            // Sized to its content.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Focusable and outside-touchable with a transparent background, so tapping outside
        // dismisses it, which also resets the inputs through refreshData.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        popupWindow.setBackgroundDrawable(dw);
        // Shown directly under the type row with no offset.
        popupWindow.showAsDropDown(parent, 0, 0);
        // 关闭弹窗时切换到所选类型并重置输入
        popupWindow.setOnDismissListener(() -> {
            // Runs on any dismissal: an option click, an outside tap or the city-line options; all
            // of them apply last_type and clear the inputs.
            knight_type = last_type;
            refreshData();
            creordTypell.setSelected(false);
        });
    }

    /**
     * Returns null and shows a prompt when no queue address was picked; otherwise adds the queue
     * charge, wait time and the picked coordinates.
     */
    private RequestParams addParamsQueue(RequestParams params, int waitTime) {
        LogUtil.showELog(TAG, "time>>" + waitTime);
        // startaddress is set by both address pickers, so a picked start address also passes this
        // check.
        if (startaddress.equals("")) {
            showMessage("请选择排队地址");
            return null;
        } else {
            if (params != null) {
                params.addFormDataPart("list_charge", knight_charge);
                // waitTime arrives already multiplied by 60 by createOrder.
                params.addFormDataPart("list_time", waitTime);
                params.addFormDataPart("list_address_lat", startLatitude);
                params.addFormDataPart("list_address_lng", startLongitude);

            }
        }
        return params;
    }

    /**
     * Adds weight, distance and total charges from the last setTvSubtotal run, with the start
     * point as buy location and the end point as receiver.
     */
    private void addParamsBuy(RequestParams params) {
        if (params != null) {
            params.addFormDataPart("weight_charge", weight_charge);
            params.addFormDataPart("distance_charge", distance_charge);
            params.addFormDataPart("knight_charge", knight_charge);
            params.addFormDataPart("buy_latitude", startLatitude);
            params.addFormDataPart("buy_longitude", startLongitude);
            params.addFormDataPart("reciever_latitude", endLatitude);
            params.addFormDataPart("reciever_longitude", endLongitude);
        }
    }


    /**
     * Same charges as addParamsBuy, with the start point sent as sender location.
     */
    private void addParamsSend(RequestParams params) {
        if (params != null) {
            params.addFormDataPart("weight_charge", weight_charge);
            params.addFormDataPart("distance_charge", distance_charge);
            params.addFormDataPart("knight_charge", knight_charge);
            params.addFormDataPart("sender_latitude", startLatitude);
            params.addFormDataPart("sender_longitude", startLongitude);
            params.addFormDataPart("reciever_latitude", endLatitude);
            params.addFormDataPart("reciever_longitude", endLongitude);
            // Goods type id is always sent as an empty string.
            params.addFormDataPart("knight_good_type_id", "");
        }
    }

}
