/*
 * Runs the screen where a rider reviews an order's goods and prices and then starts service,
 * confirms the goods or reports the order, with behaviour chosen by the order's knight_type string
 * ("1" to "5"). The order is first drawn from a local JSON copy stored under its order_id, then
 * replaced by the server copy from getorderbyid. Edits to weight, remote charge and addresses go
 * through FutileUtils price helpers and an asynchronous driving-route search, and each edit is
 * written back to the same local key by updataorder. Realtime listeners on the order's
 * price_difference_status and status fields drive payment prompts and screen changes. Every
 * listener whose reference is still held is detached in onDestroy.
 */
package com.vellalor.knight.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.OrderInfo;
import com.vellalor.knight.entity.Price;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.MyApplication;
import com.vellalor.knight.tools.APPUtil;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.PhotoUtils;
import com.vellalor.knight.tools.SizeUtil;
import com.vellalor.knight.tools.WilddogController;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.SyncReference;
import com.wilddog.client.ValueEventListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the route-search listener so driving results from searchRouteResult come back to
 * onDriveRouteSearched; the walk, bus and ride callbacks are empty.
 */
public class ComfirmGoodsActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {

    /**
     * Butter Knife fills these view fields from the layout returned by bindLayout, so they are
     * usable only after binding, which the handlers below rely on.
     */
    @BindView(R.id.subord_back)
    ImageView mSubordBack;
    @BindView(R.id.subord_ordertype)
    TextView mSubordOrdertype;
    @BindView(R.id.subord_orderid)
    TextView mSubordOrderid;
    @BindView(R.id.subord_time)
    TextView mSubordTime;
    @BindView(R.id.subord_sendaddress)
    TextView mSubordSendaddress;
    @BindView(R.id.subord_recievaddress)
    TextView mSubordRecievaddress;
    @BindView(R.id.subord_phone)
    TextView mSubordPhone;
    @BindView(R.id.subord_goodname)
    TextView mSubordGoodname;
    @BindView(R.id.subord_startprice)
    TextView mSubordStartprice;
    @BindView(R.id.subord_weight)
    TextView mSubordWeight;
    @BindView(R.id.subord_weicharge)
    TextView mSubordWeicharge;
    @BindView(R.id.tv_remote_charge)
    TextView mTvRemoteCharge;
    @BindView(R.id.subord_subtotal)
    TextView mSubordSubtotal;
    @BindView(R.id.subord_remarker)
    EditText mSubordRemarker;
    @BindView(R.id.subord_weightiv)
    ImageView mSubordWeightiv;
    @BindView(R.id.subord_payonline)
    TextView mSubordPayonline;
    @BindView(R.id.subord_fresh)
    TextView mSubordFresh;
    @BindView(R.id.subord_money)
    TextView mSubordMoney;
    @BindView(R.id.subord_toptv)
    TextView mSubordToptv;
    @BindView(R.id.subord_weightll)
    LinearLayout mSubordWeightll;
    @BindView(R.id.ll_beizhu)
    LinearLayout mLlBeizhu;
    @BindView(R.id.subord_ll)
    LinearLayout mSubordLl;
    @BindView(R.id.ll_remote_price)
    LinearLayout mLlRemotePrice;
    /**
     * Edit field of the most recent dialog built by showtimedialog; it is reassigned on every
     * open, and that dialog's OK handler reads it.
     */
    private EditText input2_yzmet;
    /**
     * Latest input dialog; its button handlers dismiss it through this field, so opening a new
     * dialog replaces the reference.
     */
    private AlertDialog dialog;
    /**
     * Handle for difference_status as attached by addpricestatus; it is set to null once the
     * difference is paid or when listeners are removed, so removal never runs twice.
     */
    private SyncReference wilddogdifference;
    /**
     * Handle for difference_statusListener, attached only when a type "3" rider asks the customer
     * to pay online.
     */
    private SyncReference wilddogpaydifference;
    /**
     * Read from saved values in initDatas and sent with every server request and realtime update
     * for this rider.
     */
    private String knight_id = "";
    /**
     * Taken from the launching intent; it keys the local order cache, the realtime order record
     * and every request.
     */
    private String order_id = "";
    /**
     * Watches price_difference_status after a type "3" rider requests online payment; a value of
     * "1" announces the payment and turns the report button back on with isSub set, so the next
     * tap submits instead of asking again.
     */
    private ValueEventListener difference_statusListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Only a non-null value whose text is exactly "1" counts; any other value leaves the
            // screen as it is.
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                if (dataSnapshot.getValue().toString().equals("1")) {
                    showtts("客户已在线支付订单");
                    if (knight_type.equals("3")) {
                        isSub = true;
                        mSubordPayonline.setEnabled(true);
                        mSubordPayonline.setBackgroundResource(R.color.color);
                        mSubordPayonline.setText("上报订单");
                    }
                }
            }
        }

        @Override
        public void onCancelled(SyncError wilddogError) {

        }
    };
    /**
     * Copied from the order in updataui and tested with string compares throughout; the empty
     * default matches none of the type or status branches.
     */
    private String knight_type = "";
    private String order_status = "";
    /**
     * Parsed only inside pay_stylelistener; a non-numeric front_money is reset to "0" there before
     * parsing.
     */
    private String front_money = "0";
    private String subtotal = "0";
    /**
     * pay_stylelistener declares locals with the same names as these fields, so its comparison
     * never writes them.
     */
    double subt = 0;
    double frmoney = 0;
    double sum = 0;
    /**
     * False until the customer's online payment is seen for a type "3" order; it decides whether
     * the report button asks for payment or submits with pay_style "1".
     */
    private boolean isSub = false;
    /**
     * When the watched value becomes "1", reads online_pay_status once and announces payment only
     * if the deposit covers the total. Example: subtotal "30", front_money "30" gives 30 >= 30, so
     * it speaks; front_money "abc" is reset to "0", 0 < 30, so it stays silent.
     */
    private ValueEventListener pay_stylelistener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {//在线支付状态监听
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                if (dataSnapshot.getValue().toString().equals("1")) {
                    try {
                        WilddogController.getInstance().queryordervalue(order_id, "online_pay_status", new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // Nothing is compared when online_pay_status has no value; a
                                // non-null value of any content leads to the deposit check.
                                if (dataSnapshot != null && dataSnapshot.getValue() != null) {//支付分订金和尾款方式
                                    if (!FutileUtils.contentisNumer(front_money)) {
                                        front_money = "0";
                                    }
                                    // A subtotal that fails the numeric check skips the comparison
                                    // entirely, so no announcement is made.
                                    if (FutileUtils.contentisNumer(subtotal)) {
                                        double subt = Double.parseDouble(subtotal);
                                        double frmoney = Double.parseDouble(front_money);
                                        if (frmoney >= subt) {
                                            showtts("客户已在线支付订单");
                                        }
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

                }
            }
        }

        @Override
        public void onCancelled(SyncError wilddogError) {

        }
    };
    /**
     * Becomes true once the customer has paid the price difference; the report path for orders
     * with a positive difference requires it.
     */
    private boolean isok = false;
    private RouteSearch mRouteSearch;
    private Price price;
    /**
     * One-shot watcher: on "1" it announces the paid difference, then detaches itself and nulls
     * its handle so later writes do not announce again.
     */
    private ValueEventListener difference_status = new ValueEventListener() {//差价状态监听
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                if (dataSnapshot.getValue().toString().equals("1")) {
                    // The dialog is guarded by isok, which is set only after this block, so it
                    // shows at most once even if the callback fires again before removal.
                    if (!isok)
                        dialogdefault("温馨提示", "客户已支付物品差价", "知道了", "", null, null);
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
     * Set from the local cache in initDatas or from the server in getorderbyid; edits change this
     * object in place and updataorder saves it.
     */
    private OrderInfo orderinfo;
    /**
     * Coordinates picked on this screen; 0.0 means no pick yet, and onActivityResult then falls
     * back to the point stored on the order.
     */
    private double endLatitude = 0.0;
    private double endLongitude = 0.0;
    private double startLatitude = 0.0;
    private double startLongitude = 0.0;

    /**
     * Layout resource for this screen, from which the bound views above come.
     */
    @Override
    protected int bindLayout() {
        return R.layout.activity_goods_confirm;
    }

    /**
     * Attached only after confirmgood succeeds, to follow the order's status field.
     */
    private SyncReference orderStatus;
    private SyncReference pay_stylewilddog;

    /**
     * On a status of "8" for knight_type "1" or "4" it speaks and shows a notice, opens the
     * in-service screen for this order and closes this one; other types ignore the change.
     */
    private ValueEventListener orderStatusListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                if (dataSnapshot.getValue().toString().equals("8")) {//用户支付订单状态变为已支付
                    if (orderinfo.getKnight_type().equals("1") || orderinfo.getKnight_type().equals("4")) {
                        showtts("用户已支付订单");
                        showMessage("用户已支付订单");
                        ActivityJumpControl.getInstance(activity).gotoDoOrdersActivity(order_id);
                        finish();
                    }
                }
            }
        }

        @Override
        public void onCancelled(SyncError wilddogError) {
            // A cancelled listen tells the rider to open the current order to take payment.
            showMessage("请进入当前订单进行支付");
        }
    };

    /**
     * Route endpoints; a driving search starts only when both are non-null, and updataui and
     * onActivityResult reset them.
     */
    private LatLonPoint mStartPoint = null;//起点
    private LatLonPoint mEndPoint = null;//终点
    /**
     * Filled by the "name" dialog; copied onto the order before confirmgood only when non-empty.
     */
    private String goodname = "";

    /**
     * Sets up route search before reading the order id, draws the cached order at once so the
     * screen is filled before the network answers, then attaches the difference listener and
     * fetches the server copy. A missing intent or an empty order id shows a notice and finishes,
     * yet the offline flag "1" is still set at the end.
     */
    @Override
    protected void initDatas(Bundle savedInstanceState) {
        knight_id = FutileUtils.getValue(context, "knight_id");
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        Intent intent = getIntent();//获取订单编号
        if (intent != null) {
            order_id = intent.getStringExtra("order_id");
            if (!TextUtils.isEmpty(order_id)) {
                try {
                    // Any read or parse failure is caught and printed, leaving orderinfo null
                    // until getorderbyid returns.
                    String dborder = FutileUtils.getValue(context, order_id);
                    LogUtil.showELog(TAG, "dborder>>" + dborder);
                    if (!dborder.equals("")) {
                        orderinfo = JSON.parseObject(dborder, OrderInfo.class);
                        updataui(orderinfo);//更新ui
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The difference listener is attached whether or not a cached order existed.
                addpricestatus();//添加差价监听
                getorderbyid();//获取订单详情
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
     * The keyboard is hidden before any branch so dialogs and screen changes do not open over it.
     */
    @OnClick({R.id.subord_back, R.id.subord_fresh, R.id.subord_money, R.id.subord_weightiv, R.id.subord_payonline, R.id.subord_phone, R.id.subord_weightll, R.id.ll_remote_price})
    public void onViewClicked(View view) {
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.subord_back:
                finish();
                break;
            case R.id.subord_fresh://刷新订单价格
                fresh_undone_order_new();
                break;
            case R.id.subord_weightll:
                // Weight is editable only for types "1", "4" and "5"; for other types the tap does
                // nothing.
                if ("1".equals(knight_type) || "4".equals(knight_type) || "5".equals(knight_type)) {
                    showtimedialog("weight");
                }
                break;
            case R.id.subord_money://立即服务
                // Type "3" confirms and submits the order with pay_style "0"; every other type
                // confirms and then starts service through pay_cash.
                if ("3".equals(knight_type)) {
                    dialogdefault("温馨提示", "确认" + mSubordMoney.getText() + "?", "确认", "取消", v -> {
                        String remark = mSubordRemarker.getText().toString().trim();
                        submit_order(remark, "0");
                    }, v -> dismissdefaultdialog(), false);
                } else {
                    dialogdefault("温馨提示", "确认要开始服务吗?", "确认", "取消", v -> pay_cash(), v -> dismissdefaultdialog(), false);
                }

                break;
            case R.id.subord_payonline://上报订单
                // For types "1", "4" and "5", an order_status of "10" clears this order's three
                // photo files, the rider's current-order record, the local cache and the share
                // map, and goes back to the main screen; any other status sends the edited goods
                // to confirmgood.
                if ("1".equals(knight_type) || "4".equals(knight_type) || "5".equals(knight_type)) {
                    if ("10".equals(order_status)) {
                        PhotoUtils.deleteFile(order_id + "goodphoto1.png", 0);
                        PhotoUtils.deleteFile(order_id + "goodphoto2.png", 0);
                        PhotoUtils.deleteFile(order_id + "goodphoto3.png", 0);
                        try {
                            WilddogController.getInstance().removecurrentorder(knight_id);
                            WilddogController.getInstance().updatastatusandisoffline(knight_id, "0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((MyApplication) getApplicationContext()).upDriverisoffline("0");
                        FutileUtils.removeValue(context, order_id);
                        Constants.IS_SHARE_ORDER_MAP.remove(order_id);
                        ActivityJumpControl.getInstance(activity).gotoMainActivity("", "", "", "", "");
                    } else {//物品确认
                        // An empty goodname keeps the goods name the order already had.
                        if (!goodname.equals("")) {
                            orderinfo.setKnight_good_name(goodname);
                        }
                        confirmgood();
                    }
                } else if (knight_type.equals("3")) {
                    // First tap for type "3": disables and greys the button, hides the money
                    // button, writes "0" to price_difference_status and waits for
                    // difference_statusListener to see "1"; after that, isSub makes the tap submit
                    // with pay_style "1".
                    if (!isSub) {
                        mSubordPayonline.setEnabled(false);
                        mSubordPayonline.setBackgroundResource(R.color.gray_lldark);
                        showtts("让用户在线支付");
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("price_difference_status", "0");
                        try {
                            // The money button is hidden before the realtime write, so it stays
                            // hidden even if that write throws.
                            mSubordMoney.setVisibility(View.GONE);
                            WilddogController.getInstance().updatafreshOrder(order_id, map);
                            wilddogpaydifference = WilddogController.getInstance().setorderidvaluelistener(order_id, "price_difference_status", difference_statusListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        String remark = mSubordRemarker.getText().toString().trim();
                        submit_order(remark, "1");
                    }
                } else {
                    // Remaining types must wait for the paid difference only when the difference
                    // is above zero and source is neither "4" nor "0". Example: difference "5.0",
                    // source "1", isok false shows the unpaid notice; difference "0" submits at
                    // once.
                    if (Double.parseDouble(orderinfo.getPrice_difference()) > 0 && !"4".equals(orderinfo.getSource()) && !"0".equals(orderinfo.getSource())) {
                        if (isok) {
                            String remark = mSubordRemarker.getText().toString().trim();
                            submit_order(remark, "1");
                        } else {
                            showMessage("用户还未支付差价!");
                        }
                    } else {
                        String remark = mSubordRemarker.getText().toString().trim();
                        submit_order(remark, "1");
                    }
                }
                break;
            case R.id.subord_phone://呼叫客户电话
                // The call is made only once an order is loaded and its sender phone is non-empty.
                if (orderinfo != null) {
                    if (!TextUtils.isEmpty(orderinfo.getSender_phone())) {
                        APPUtil.callPhone(orderinfo.getSender_phone());
                    }
                }

                break;
            case R.id.ll_remote_price://修改代收金额
                // The remote-charge dialog opens for every knight_type, with no type check.
                showtimedialog("remote");
                break;
        }
    }

    //更新UI
    private void updataui(OrderInfo orderinfo) {
        ((MyApplication) getApplicationContext()).upDriverisoffline("1");
        // Price comes from the order's order_price JSON and is kept in a field because upwei,
        // onDriveRouteSearched and submit_order all compute or send charges from it.
        String priceId = orderinfo.getOrder_price();
        price = JSON.parseObject(priceId, Price.class);
        String jsstr = JSON.toJSONString(orderinfo);
        LogUtil.showELog(TAG, "orderinfo>>" + jsstr);
        knight_type = orderinfo.getKnight_type();
        order_status = orderinfo.getStatus();
        // The endpoints are reset from the order on every redraw, replacing any point picked
        // earlier on this screen.
        mStartPoint = orderinfo.getSenderPoint();
        mEndPoint = orderinfo.getRecieverPoint();
        uptvforhtml(mSubordOrderid, "订单编号：", orderinfo.getOrder_id());//订单编号
        uptvforhtml(mSubordTime, "订单时间：", orderinfo.getStart_time());
        uptvforhtml(mSubordSendaddress, "发货地址：", orderinfo.getSender_address());
        uptvforhtml(mSubordRecievaddress, "收货地址：", orderinfo.getReciever_address());
        uptvforhtml(mSubordPhone, "客户电话：", orderinfo.getSender_phone(), R.mipmap.icon_phone);
        // An empty goods name is shown as "其他" but the order keeps its empty value.
        uptvforhtml(mSubordGoodname, "物品类型：", TextUtils.isEmpty(orderinfo.getKnight_good_name()) ? "其他" : orderinfo.getKnight_good_name());
        uptvforhtml(mSubordStartprice, "起步价格：", price.getPrice() + "元");//起步价格：
        uptvforhtml(mSubordWeight, "物品重量：", orderinfo.getGood_weight() + "公斤");//物品重量：
        uptvforhtml(mSubordWeicharge, " 重量计费：", orderinfo.getWeight_charge() + "元");//重量计费：
        uptvforhtml(mTvRemoteCharge, "代收费用：", orderinfo.getRemote_charge() + "元");
        // The total uses the same label colour with an orange value colour, unlike the grey used
        // by the other rows.
        FutileUtils.uptvforhtml(mSubordSubtotal, "总计金额：", orderinfo.getSubtotal() + "元", "#b2b2b2", "#fb8b2f");//总计金额：
    }

    /**
     * Shared two-colour formatting: grey label, dark grey value.
     */
    private void uptvforhtml(TextView textView, String tip, String content) {
        FutileUtils.uptvforhtml(textView, tip, content, "#b2b2b2", "#4a4a4a");
    }

    /**
     * A res_id of 0 skips the icon; otherwise it is placed at the right end, and its bounds are
     * set first because setCompoundDrawables draws with the bounds the drawable already has.
     */
    private void uptvforhtml(TextView textView, String tip, String content, @DrawableRes int res_id) {
        if (res_id != 0) {
            Drawable drawable = context.getResources().getDrawable(res_id);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawablePadding(SizeUtil.dp2px(10));
            textView.setCompoundDrawables(null, null, drawable, null);
        }
        textView.setGravity(Gravity.CENTER_VERTICAL);
        FutileUtils.uptvforhtml(textView, tip, content, "#b2b2b2", "#4a4a4a");
    }

    //更新物品重量
    private void upwei(String wei) {
        // Recomputes the weight charge and the total from the new weight, the order's stored
        // distance and price, then updates the rows, the order and the cache. If the weight charge
        // helper throws, the old charge is kept; if the total helper throws, "0" is shown and
        // saved as the total.
        String pricestr = JSON.toJSONString(price);
        LogUtil.showELog(TAG, "pricestr>>" + pricestr);
        String weight_charge = orderinfo.getWeight_charge();
        String subto = "0";
        try {
            weight_charge = FutileUtils.getWeightMoney(wei, price) + "";//重量计费
            //计算总计金额
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Uses the distance stored on the order, so a later route result recomputes the total
            // with this weight and the new distance.
            subto = FutileUtils.calculatedTotalPrice(wei, orderinfo.getDistance(), price) + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        FutileUtils.uptvforhtml(mSubordSubtotal, "总计金额：", subto + "元", "#b2b2b2", "#fb8b2f");
        uptvforhtml(mSubordWeight, "物品重量：", wei + "公斤");
        uptvforhtml(mSubordWeicharge, "重量计费：", weight_charge + "元");

        orderinfo.setGood_weight(wei);
        orderinfo.setWeight_charge(weight_charge);
        orderinfo.setSubtotal(subto);
        updataorder();

    }

    /**
     * Saves the whole order as JSON under order_id, the key initDatas reads, so edits survive
     * reopening until a submit or finish removes that key.
     */
    private void updataorder() {
        //更新物品重量 重量计费等
        String orderstr = JSON.toJSONString(orderinfo);
        FutileUtils.saveValue(context, order_id, orderstr);
    }

    //添加差价状态监听
    private void addpricestatus() {
        try {

            // Follows this order's price_difference_status; a failure is printed and leaves
            // wilddogdifference null, so no payment prompt will arrive.
            wilddogdifference = WilddogController.getInstance().setorderidvaluelistener(order_id, "price_difference_status", difference_status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case 1://商品图片1
                    String goodphoto1 = bundle.getString("goodphoto1");
                    LogUtil.showELog(TAG, "goodphoto1:" + goodphoto1);
                    if (goodphoto1 != null && !goodphoto1.equals("")) {
                    }
                    break;
                case 10000:
                    String startaddress = bundle.getString("title");
                    startLatitude = bundle.getDouble("lat", 0.0);
                    startLongitude = bundle.getDouble("lon", 0.0);
                    // Only types "1", "4" and "5" change the sender address; other types still
                    // save the order and may search a route with the old start point.
                    if (knight_type.equals("1") || knight_type.equals("4") || knight_type.equals("5")) {
                        orderinfo.setSender_address(startaddress);
                        orderinfo.setSender_lat(startLatitude + "");
                        orderinfo.setSender_lng(startLongitude + "");
                        uptvforhtml(mSubordSendaddress, "发货地址：", startaddress);
                        mStartPoint = new LatLonPoint(startLatitude, startLongitude);
                        // With no end picked on this screen yet, the end point is taken from the
                        // order's receiver point so the route search can run.
                        if (endLatitude == 0) {
                            mEndPoint = orderinfo.getRecieverPoint();
                        }
                    }
                    updataorder();
                    LogUtil.showELog(TAG, "mStartPoint != null>>>>" + (mStartPoint != null));
                    LogUtil.showELog(TAG, "mEndPoint != null>>>>" + (mEndPoint != null));
                    // A driving search with mode 0 starts only when both points exist; its result
                    // arrives later in onDriveRouteSearched.
                    if (mStartPoint != null && mEndPoint != null)
                        searchRouteResult(2, 0);
                    break;
                case 10001:
                    String endaddress = bundle.getString("title");
                    endLatitude = bundle.getDouble("lat", 0.0);
                    endLongitude = bundle.getDouble("lon", 0.0);
                    // The receiver row is redrawn only for types "1", "4" and "5", but the order's
                    // receiver fields are updated for every type.
                    if (knight_type.equals("1") || knight_type.equals("4") || knight_type.equals("5")) {
                        uptvforhtml(mSubordRecievaddress, "收货地址：", endaddress);
                    }
                    orderinfo.setReciever_address(endaddress);
                    orderinfo.setReciever_lat(endLatitude + "");
                    orderinfo.setReciever_lng(endLongitude + "");
                    updataorder();
                    mEndPoint = new LatLonPoint(endLatitude, endLongitude);
                    // With no start picked on this screen, the order's sender point is used as the
                    // start.
                    if (startLatitude == 0) {
                        mStartPoint = orderinfo.getSenderPoint();
                    }
                    LogUtil.showELog(TAG, "mStartPoint != null>>>>" + (mStartPoint != null));
                    LogUtil.showELog(TAG, "mEndPoint != null>>>>" + (mEndPoint != null));
                    if (mStartPoint != null && mEndPoint != null)
                        searchRouteResult(2, 0);
                    break;
            }
        }
    }

    /**
     * Only routeType 2 starts a search, an asynchronous driving query between mStartPoint and
     * mEndPoint; any other type does nothing.
     */
    public void searchRouteResult(int routeType, int mode) {
        LogUtil.showELog(TAG, "开始搜索路径规划方案>>>" + (mStartPoint != null && mEndPoint != null));
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        if (routeType == 2) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);
        }
    }

    /**
     * Required by the listener interface; bus results are not requested here.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Uses the first driving path only. Its length in metres becomes kilometres, e.g. 12345 m
        // gives "12.345", which goes through FutileUtils.getbignum with 1 before the distance
        // charge and the total are computed. If a helper throws, distance stays "0", the distance
        // charge keeps the order's old value and the total becomes "0".
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    DrivePath drivePath = result.getPaths().get(0);
                    String s = drivePath.getDistance() / 1000.0 + "";
                    String distance = "0";
                    //计算 距离收费
                    try {
                        distance = FutileUtils.getbignum(s, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String distancecharge = orderinfo.getDistance_charge();

                    try {
                        distancecharge = FutileUtils.getDistanceMoney(distance, price) + "";//距离收费
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String subto = "0";
                    try {
                        // The total combines the order's current weight with the new distance, so
                        // it matches any weight edited earlier.
                        subto = FutileUtils.calculatedTotalPrice(orderinfo.getGood_weight(), distance, price) + "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    FutileUtils.uptvforhtml(mSubordSubtotal, "总计金额：", subto + "元", "#b2b2b2", "#fb8b2f");
                    orderinfo.setSubtotal(subto);
                    orderinfo.setDistance(distance);
                    orderinfo.setDistance_charge(distancecharge);
                    updataorder();
                } else {
                    // An empty path list, a null result and a non-success code all show the same
                    // no-result message and leave the order unchanged.
                    showMessage(getResources().getString(R.string.no_result));
                }
            } else {
                showMessage(getResources().getString(R.string.no_result));
            }
        } else {
            showMessage(getResources().getString(R.string.no_result));
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removelistener2();
        if (orderStatus != null) {
            orderStatus.removeEventListener(orderStatusListener);
            orderStatus = null;
            orderStatusListener = null;

        }
    }

    /**
     * Each handle is removed only if still set, since difference_status may already have detached
     * itself.
     */
    private void removelistener2() {
        if (wilddogdifference != null) {
            wilddogdifference.removeEventListener(difference_status);
            wilddogdifference = null;
        }
        if (wilddogpaydifference != null) {
            wilddogpaydifference.removeEventListener(difference_statusListener);
            wilddogpaydifference = null;
        }
    }

    /**
     * Builds a fresh dialog on each call. dialogtype "name" takes text for the goods name,
     * "weight" takes the goods weight, and any other value edits the remote charge; both numeric
     * modes use the same number filter with 4.
     */
    private void showtimedialog(final String dialogtype) {//修改物重量
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_input2, null);
        dialog = new AlertDialog.Builder(context, R.style.myDialog_style).create();
        dialog.setView(v);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        TextView input2_title = v.findViewById(R.id.input2_title);
        input2_yzmet = v.findViewById(R.id.input2_yzmet);
        if (dialogtype.equals("name")) {
            input2_yzmet.setInputType(EditorInfo.TYPE_CLASS_TEXT);
            input2_yzmet.setFilters(new InputFilter[]{FutileUtils.getFeedInput()});
            input2_title.setText("修改物品名称");
            input2_yzmet.setHint("请确认物品名称");
        } else if (dialogtype.equals("weight")) {
            input2_yzmet.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            input2_yzmet.setFilters(new InputFilter[]{FutileUtils.getNumberInput(4)});
            input2_title.setText("修改物品重量");
            input2_yzmet.setHint("请确认物品重量");
        } else {
            input2_yzmet.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            input2_yzmet.setFilters(new InputFilter[]{FutileUtils.getNumberInput(4)});
            input2_title.setText("修改代收计费");
            input2_yzmet.setHint("请确认代收计费");
        }
        v.findViewById(R.id.input2_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.input2_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inp = input2_yzmet.getText().toString();
                // Empty input and the literal text "null" are ignored, but the dialog still
                // closes.
                if (!inp.equals("") && !inp.equals("null")) {
                    if (dialogtype.equals("name")) {
                        uptvforhtml(mSubordGoodname, "物品名称：", inp);
                        goodname = inp;
                    } else if (dialogtype.equals("weight")) {
                        if (FutileUtils.contentisNumer(inp)) {
                            try {
                                // The weight is parsed then turned back into text, so "12" reaches
                                // upwei as "12.0" and shows as 12.0公斤.
                                double goodweight = Double.parseDouble(inp);//物品重量
                                upwei(goodweight + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showMessage("请输入纯数字!");
                        }
                    } else {
                        if (FutileUtils.contentisNumer(inp)) {
                            try {
                                double remote = Double.parseDouble(inp);//代收费
                                // "0元" is appended to the double's text, so input "5" shows
                                // "5.00元" and "5.5" shows "5.50元", while the order stores "5.0" or
                                // "5.5". The total is not recomputed and the cache is not saved
                                // here.
                                uptvforhtml(mTvRemoteCharge, "代收计费：", remote + "0元");
                                orderinfo.setRemote_charge(remote + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showMessage("请输入纯数字!");
                        }
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the keyboard however the dialog closes, whether by button, back or an
                // outside touch.
                showKeyboard(false);
            }
        });
    }

    /**
     * Tells the server cash was taken for this order. On a "pass" result, types "1" and "4" go to
     * the in-service screen; every other type clears the current-order record, goes offline and
     * drops the cache; both then finish. Any other result only hides the loading view.
     */
    private void pay_cash() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("appname", "麒麟出行");
            params.addFormDataPart("company", Constants.ComPany);
            // onStart shows loading and onFinish hides it, so the indicator closes after success
            // and failure alike.
            HttpRequest.post("https://api.example/customersv5/pay_cash", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        LogUtil.showELog(TAG, "已收现金>>" + jsonresult);
                        if (new JSONObject(jsonresult).getString("result").equals("pass")) {
                            if (orderinfo.getKnight_type().equals("1") || orderinfo.getKnight_type().equals("4")) {
                                showMessage("已收现金,开始服务");
                                ActivityJumpControl.getInstance(activity).gotoDoOrdersActivity(order_id);
                            } else {
                                try {
                                    WilddogController.getInstance().removecurrentorder(knight_id);
                                    WilddogController.getInstance().updatastatusandisoffline(knight_id, "0");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ((MyApplication) getApplicationContext()).upDriverisoffline("0");
                                FutileUtils.removeValue(context, order_id);
                                Constants.IS_SHARE_ORDER_MAP.remove(order_id);
                            }
                            finish();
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

    /**
     * Sends the final order. The URL starts as the buy endpoint; type "2" adds buy address and
     * charge fields, type "3" switches to the list endpoint with list fields and paystyle "1", and
     * all types then add the shared fields. pay_style is "0" or "1" as chosen by the caller.
     */
    private void submit_order(String remark, String pay_style) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            String url = "https://api.example/customersv2/submit_order_buy";
            RequestParams params = new RequestParams(this);
            if (knight_type.equals("2")) {
                url = "https://api.example/customersv2/submit_order_buy";
                params.addFormDataPart("buy_address", orderinfo.getBuy_address());
                params.addFormDataPart("buy_lat", orderinfo.getBuy_lat());
                params.addFormDataPart("buy_lng", orderinfo.getBuy_lng());
                params.addFormDataPart("weight_charge", orderinfo.getWeight_charge());
                params.addFormDataPart("start_charge", price.getPrice());
                params.addFormDataPart("distance_charge", orderinfo.getDistance_charge());
            } else if (knight_type.equals("3")) {
                url = "https://api.example/customersv2/submit_order_list";
                params.addFormDataPart("knight_charge", orderinfo.getKnight_charge());
                params.addFormDataPart("list_address", orderinfo.getList_address());
                params.addFormDataPart("list_lat", orderinfo.getList_address_lat());
                params.addFormDataPart("list_lng", orderinfo.getList_address_lng());
                params.addFormDataPart("paystyle", "1");
            }
            params.addFormDataPart("distance", orderinfo.getDistance());//距离
            params.addFormDataPart("subtotal", orderinfo.getSubtotal());
            params.addFormDataPart("reciever_address", orderinfo.getReciever_address());
            params.addFormDataPart("reciever_lat", orderinfo.getReciever_lat());
            params.addFormDataPart("reciever_lng", orderinfo.getReciever_lng());
            params.addFormDataPart("pay_style", pay_style);
            params.addFormDataPart("remark", remark);
            params.addFormDataPart("balance_pay", orderinfo.getBalance_pay());//余额支付金额
            // The voucher id is always sent as "0".
            params.addFormDataPart("voucher_id", "0");//优惠价券id
            params.addFormDataPart("front_money", orderinfo.getFront_money());
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("order_id", order_id);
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
                        LogUtil.showELog(TAG, "上报订单>>" + jsonresult);
                        // This endpoint counts success as result "1", not the "pass" the other
                        // calls check; success clears the rider's current order, sets offline "0",
                        // removes the cache and closes.
                        if (new JSONObject(jsonresult).getString("result").equals("1")) {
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

    /**
     * Posts the whole edited order, including addresses, weight, every charge and the trimmed
     * remark, to confirm the goods. On "pass" it starts watching the order's status so the
     * customer's payment moves the rider on, and saves the order; otherwise it shows the server's
     * message.
     */
    private void confirmgood() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            final String remark = mSubordRemarker.getText().toString().trim();
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("sender_phone", orderinfo.getSender_phone());
            params.addFormDataPart("sender_address", orderinfo.getSender_address());
            params.addFormDataPart("sender_latitude", orderinfo.getSender_lat());
            params.addFormDataPart("sender_longitude", orderinfo.getSender_lng());
            params.addFormDataPart("reciever_phone", orderinfo.getReciever_phone());
            params.addFormDataPart("reciever_address", orderinfo.getReciever_address());
            params.addFormDataPart("reciever_latitude", orderinfo.getReciever_lat());
            params.addFormDataPart("reciever_longitude", orderinfo.getReciever_lng());
            params.addFormDataPart("good_name", orderinfo.getKnight_good_name());
            params.addFormDataPart("knight_charge", orderinfo.getKnight_charge());
            params.addFormDataPart("good_weight", orderinfo.getGood_weight());
            params.addFormDataPart("subtotal", orderinfo.getSubtotal());
            params.addFormDataPart("distance", orderinfo.getDistance());
            params.addFormDataPart("distance_charge", orderinfo.getDistance_charge());
            params.addFormDataPart("weight_charge", orderinfo.getWeight_charge());
            params.addFormDataPart("remote_charge", orderinfo.getRemote_charge());
            params.addFormDataPart("remark", TextUtils.isEmpty(remark) ? "" : remark);
            params.addFormDataPart("appname", "麒麟出行");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post("https://api.example/customersv5/confirm_good", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        LogUtil.showELog(TAG, "帮我送物品确认>>" + jsonresult);
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "帮我送物品确认>>" + obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            showMessage("订单修改成功");
                            try {
                                // The status watcher starts only after a successful confirm, so
                                // type "1" and "4" orders move to the in-service screen only after
                                // this step.
                                orderStatus = WilddogController.getInstance().setorderidvaluelistener(order_id, "status", orderStatusListener);//订单状态监听
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            updataorder();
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
    }

    /**
     * Asks the server for a fresh total. The server's msg is shown whatever the result; on "pass"
     * only the subtotal is replaced, then saved and redrawn, which also rereads price and
     * endpoints from the order.
     */
    private void fresh_undone_order_new() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("appname", "麒麟出行");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post("https://api.example/knight_orders/fresh_undone_order_new", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "刷新订单信息>>" + obj.toString());
                        String result = obj.getString("result");
                        String message = obj.getString("msg");
                        showMessage(message);
                        if (result.equals("pass")) {
                            String subtotal = obj.getString("subtotal");
                            // The vouchers value is read but not used; if it is missing or not an
                            // array, the JSONException skips the update and shows the parse-error
                            // message.
                            obj.getJSONArray("vouchers");
                            orderinfo.setSubtotal(subtotal);
                            updataorder();
                            updataui(orderinfo);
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

    //根据订单号获取订单信息
    private void getorderbyid() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            finish();
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("appname", "麒麟出行");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post("https://api.example/customersv5/get_order_by_id_new", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "根据订单号获取订单信息>>" + obj.toString());
                        String result = obj.getString("result");
                        if (result.equals("pass")) {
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
    }
}
