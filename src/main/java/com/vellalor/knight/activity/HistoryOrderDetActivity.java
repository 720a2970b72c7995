/*
 * Shows the details of one finished order. initDatas parses the order passed in the intent,
 * requestOrderDetail posts its id to the order endpoint, and a reply whose result is "pass" is
 * stored in mOrderDetailBean, from which upuidata fills the screen. The type code from the intent
 * decides which rows upuidata appends to historyorddet_ll and which label names the order type. A
 * loading indicator is shown when the request starts and dismissed when it finishes, and the back
 * button closes the screen.
 */
package com.vellalor.knight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.HistoryOrder;
import com.vellalor.knight.entity.OrderDetailBean;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.tools.APPUtil;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.TimeUtils;
import com.vellalor.knight.tools.UtilsforView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * bindLayout and initDatas override hooks of BaseActivity. context, TAG, showloading,
 * dismissloading, showMessage and showKeyboard are not declared here, so they are inherited too.
 */
public class HistoryOrderDetActivity extends BaseActivity {
    TextView orddetDjcs;
    @BindView(R.id.orddet_id)
    TextView orddetId;
    @BindView(R.id.orddet_model)
    TextView orddetModel;
    @BindView(R.id.historyorddet_ll)
    LinearLayout historyorddet_ll;
    @BindView(R.id.orddet_sub)
    TextView orddetSub;
    /**
     * Parsed from the "orders" extra; only its order id is read, to build the detail request.
     */
    private HistoryOrder historyOrder;
    /**
     * Stays null until a reply with result "pass" is parsed. upuidata and the phone click
     * listeners dereference it, so upuidata must run only after it is set.
     */
    private OrderDetailBean mOrderDetailBean = null;

    private String knight_id = "";
    /**
     * Type code from the "actiontype" extra. "1" to "6" each pick a row layout in upuidata; any
     * other value shows only the unknown label. It must not be null, because a switch on a null
     * String throws NullPointerException.
     */
    private String actiontype = "";
    private String historyurl = "";

    @Override
    protected int bindLayout() {
        return R.layout.historyorddet_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        knight_id = FutileUtils.getValue(context, "knight_id");
        Intent intent = getIntent();
        String orders = intent.getStringExtra("orders");
        actiontype = intent.getStringExtra("actiontype");
        // fastjson maps the extra's JSON onto HistoryOrder. Only its order id goes into the
        // request, so every shown value comes from the server reply and not from the extra.
        historyOrder = JSON.parseObject(orders, HistoryOrder.class);
        requestOrderDetail(historyOrder.getOrder_id());
    }


    /**
     * Sends order_id, a fixed app name and the company constant as form fields. onStart and
     * onFinish put the loading indicator around the request.
     */
    private void requestOrderDetail(String order_id) {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("order_id",
                order_id);
        params.addFormDataPart("appname",
                "麒麟出行");
        params.addFormDataPart("company",
                Constants.ComPany);

        HttpRequest.post("https://api.example/customersv5/get_order_by_id_new",
                params, new BaseHttpRequestCallback<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showloading();
                    }

                    @Override
                    protected void onSuccess(String jsonresult) {
                        Log.e(TAG, jsonresult);
                        try {
                            // org.json's get throws JSONException when "result" or "order" is
                            // missing or the body is not JSON. The catch below only prints the
                            // trace, and the screen is left without rows.
                            JSONObject obj = new JSONObject(jsonresult);
                            // Any other result, or a non-String value, leaves mOrderDetailBean
                            // null.
                            if ("pass".equals(obj.get("result"))) {
                                // The "order" value is turned back into a JSON string and mapped
                                // onto OrderDetailBean by fastjson.
                                mOrderDetailBean = JSON.parseObject(obj.get("order").toString(), OrderDetailBean.class);
                            }
                            // nothing to show without order details
                            if (mOrderDetailBean != null) {
                                upuidata();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Shows the generic network error string; mOrderDetailBean stays null, so
                        // no rows are built.
                        showMessage(getResources().getString(R.string.httperr));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Hides the indicator shown in onStart.
                        dismissloading();
                    }
                });

    }

    /**
     * Only the back button is wired to this method, through the generated binding. The keyboard is
     * hidden before the screen closes.
     */
    @OnClick(R.id.orddet_back)
    public void onViewClicked(View view) {
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.orddet_back:
                finish();
                break;
        }
    }


    /**
     * Appends rows to historyorddet_ll in display order, so moving an addView call moves that row
     * on screen. Nothing clears the layout first, so a second call would append a second copy of
     * every row. Each case also sets item_type, which is written to orddetModel after the switch.
     */
    private void upuidata() {
        Log.e("HistoryOrder>>>>", mOrderDetailBean.toString());
        String order_id = mOrderDetailBean.getId();
        String subtotal = mOrderDetailBean.getSubtotal();
        String item_type="";
        // Codes "5" and "1" share one layout and differ only in their labels; default builds no
        // rows.
        switch (actiontype) {
            case "6":
                item_type = "帮我办";
                View time = UtilsforView.getInstance(context).upitemtvforhtml_onetv("时:",mOrderDetailBean.getCreated_at(),R.drawable.circle_shape_orange);
                historyorddet_ll.addView(time);
                View address = UtilsforView.getInstance(context).upitemtvforhtml_onetv("地:",mOrderDetailBean.getHandel_address(),R.drawable.circle_shape_blue);
                historyorddet_ll.addView(address);
                View handle = UtilsforView.getInstance(context).upitemtvforhtml_onetv("办:",mOrderDetailBean.getRemark(),R.drawable.circle_shape_zise);
                historyorddet_ll.addView(handle);
                View UtilsLine = UtilsforView.getInstance(context).upLine();
                historyorddet_ll.addView(UtilsLine);
                View handlePhone = UtilsforView.getInstance(context).upitemtvforhtml_onetv_right("客户电话:",mOrderDetailBean.getHandel_phone(),R.mipmap.icon_phone);
                historyorddet_ll.addView(handlePhone);
                // The listener reads the phone from mOrderDetailBean when clicked and dials only
                // when the number is non-empty. Every phone row below follows the same pattern.
                handlePhone.setOnClickListener(listener->{
                    if (!TextUtils.isEmpty(mOrderDetailBean.getHandel_phone())) {
                        APPUtil.callPhone(mOrderDetailBean.getHandel_phone());
                    }
                });

                // A null or empty good name falls back to a fixed label for this order type. The
                // other cases do the same with their own fallback label.
                View handleType = UtilsforView.getInstance(context).upitemtvforhtml_onetv("物品类型:", TextUtils.isEmpty(mOrderDetailBean.getKnight_good_name()) ? "随心办" : mOrderDetailBean.getKnight_good_name());
                historyorddet_ll.addView(handleType);
                break;
            case "5":
            case "1":
                // For example, "5" gives the pick-up label and "1" the delivery label. The same
                // test picks the fallback good label in the goods-type row.
                if ("5".equals(actiontype))
                    item_type = "帮我取";
                else
                    item_type = "帮我送";
                View senderaddressview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("发货位置:", mOrderDetailBean.getSender_address(), R.drawable.icon_green);
                historyorddet_ll.addView(senderaddressview);
                View recieveraddressview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("收货地址:", mOrderDetailBean.getReciever_address(), R.drawable.icon_yellow);
                historyorddet_ll.addView(recieveraddressview);
                View UtilsLine0 = UtilsforView.getInstance(context).upLine();
                historyorddet_ll.addView(UtilsLine0);
                View orderPhone = UtilsforView.getInstance(context).upitemtvforhtml_onetv_right("客户电话:", mOrderDetailBean.getSender_phone(), R.mipmap.icon_phone);
                historyorddet_ll.addView(orderPhone);
                orderPhone.setOnClickListener(listener-> {
                    if (!TextUtils.isEmpty(mOrderDetailBean.getSender_phone())) {
                        APPUtil.callPhone(mOrderDetailBean.getSender_phone());
                    }
                });
                // Read as: if the good name is empty, then "5" gives one fallback and "1" the
                // other; otherwise the good name itself is shown.
                View goodsType = UtilsforView.getInstance(context).upitemtvforhtml_onetv("物品类型:", TextUtils.isEmpty(mOrderDetailBean.getKnight_good_name()) ? "5".equals(actiontype) ? "随意取" : "随意送" : mOrderDetailBean.getKnight_good_name());
                historyorddet_ll.addView(goodsType);
                // The distance is passed through FutileUtils.getbignum with 1 before the unit is
                // appended. The distance charge is shown as received.
                View distanceview = UtilsforView.getInstance(context).upitemtvforhtml_twotv("订单距离:", FutileUtils.getbignum(mOrderDetailBean.getDistance(), 1) + "公里", "距离计费:", mOrderDetailBean.getDistance_charge() + "元");
                historyorddet_ll.addView(distanceview);
                View weightchargeview = UtilsforView.getInstance(context).upitemtvforhtml_twotv("物品重量:", mOrderDetailBean.getGood_weight() + "公斤", "重量计费:", mOrderDetailBean.getWeight_charge() + "元");
                historyorddet_ll.addView(weightchargeview);
                break;
            case "2":
                item_type = "帮我买";
                View orderTime = UtilsforView.getInstance(context).upitemtvforhtml_onetv("订单时间:", mOrderDetailBean.getCreated_at(), R.drawable.detail_time);
                historyorddet_ll.addView(orderTime);
                View buyAddress = UtilsforView.getInstance(context).upitemtvforhtml_onetv("购买地址:", mOrderDetailBean.getBuy_address(), R.drawable.icon_green);
                historyorddet_ll.addView(buyAddress);
                View recieverbuyaddressview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("收货地址:", mOrderDetailBean.getReciever_address(), R.drawable.icon_yellow);
                historyorddet_ll.addView(recieverbuyaddressview);
                View UtilsLine2 = UtilsforView.getInstance(context).upLine();
                historyorddet_ll.addView(UtilsLine2);
                View customer = UtilsforView.getInstance(context).upitemtvforhtml_onetv_right("客户电话:", mOrderDetailBean.getBuy_phone(), R.mipmap.icon_phone);
                customer.setOnClickListener(listener->{
                    if (!TextUtils.isEmpty(mOrderDetailBean.getBuy_phone())) {
                        APPUtil.callPhone(mOrderDetailBean.getBuy_phone());
                    }
                });
                historyorddet_ll.addView(customer);
                View goodsTypeAndPrice = UtilsforView.getInstance(this).upitemtvforhtml_twotv("物品类型:", TextUtils.isEmpty(mOrderDetailBean.getKnight_good_name()) ? "随意购" : mOrderDetailBean.getKnight_good_name(), "物品价格:", mOrderDetailBean.getGood_charge() + "元");
                historyorddet_ll.addView(goodsTypeAndPrice);
                View startPriceAndDiffPrice = UtilsforView.getInstance(this).upitemtvforhtml_twotv("起步价格:", mOrderDetailBean.getBasic_price() + "元", "物品差价:", mOrderDetailBean.getPrice_difference() + "元");
                historyorddet_ll.addView(startPriceAndDiffPrice);
                // Unlike the pick-up and delivery case, the distance here is shown as received,
                // without getbignum.
                View distanceAndPrice = UtilsforView.getInstance(this).upitemtvforhtml_twotv("订单距离:", mOrderDetailBean.getDistance() + "公里", "距离计费:", mOrderDetailBean.getDistance_charge() + "元");
                historyorddet_ll.addView(distanceAndPrice);
                View weightAndPrice = UtilsforView.getInstance(this).upitemtvforhtml_twotv("商品重量:", mOrderDetailBean.getGood_weight() + "公斤", "重量计费:", mOrderDetailBean.getWeight_charge() + "元");
                historyorddet_ll.addView(weightAndPrice);

                break;
            case "3":
                item_type = "代排队";
                View arriveTime = UtilsforView.getInstance(context).upitemtvforhtml_onetv("上报时间:", mOrderDetailBean.getArrive_listaddress_at(), R.drawable.detail_time);
                historyorddet_ll.addView(arriveTime);
                View listAddress = UtilsforView.getInstance(context).upitemtvforhtml_onetv("排队位置:", mOrderDetailBean.getList_address(), R.drawable.icon_green);
                historyorddet_ll.addView(listAddress);
                View UtilsLine1 = UtilsforView.getInstance(context).upLine();
                historyorddet_ll.addView(UtilsLine1);
                // Real_time is formatted as a duration when it is a decimal integer string, and
                // shown as it is otherwise. It is formatted before any later rows are built.
                String listtime = mOrderDetailBean.getReal_time();
                try {
                    listtime = TimeUtils.FormatTime2(Integer.parseInt(listtime));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                View customerPhone = UtilsforView.getInstance(context).upitemtvforhtml_onetv_right("客户电话:", mOrderDetailBean.getList_phone(), R.mipmap.icon_phone);
                customerPhone.setOnClickListener(listener->{
                    if (!TextUtils.isEmpty(mOrderDetailBean.getList_phone())) {
                        APPUtil.callPhone(mOrderDetailBean.getList_phone());
                    }
                });
                historyorddet_ll.addView(customerPhone);

                // Uses the overload without an icon, unlike the other time rows.
                View orderTime1 = UtilsforView.getInstance(context).upitemtvforhtml_onetv("订单时间:", mOrderDetailBean.getCreated_at());
                historyorddet_ll.addView(orderTime1);
                View listcontentview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("排队内容:", TextUtils.isEmpty(mOrderDetailBean.getList_content()) ? "万能排队" : mOrderDetailBean.getList_content());
                historyorddet_ll.addView(listcontentview);
                // The queue fee shows the order subtotal, the same value written to orddetSub
                // after the switch.
                View listtimeview = UtilsforView.getInstance(context).upitemtvforhtml_twotv("排队时间:", listtime, "排队费用:", mOrderDetailBean.getSubtotal() + "元");
                historyorddet_ll.addView(listtimeview);
                break;
            case "4":
                item_type = "同城货运";
                View senderaddress = UtilsforView.getInstance(context).upitemtvforhtml_onetv("发货位置:", mOrderDetailBean.getSender_address(), R.drawable.icon_green);
                historyorddet_ll.addView(senderaddress);
                View recieveraddress = UtilsforView.getInstance(context).upitemtvforhtml_onetv("收货地址:", mOrderDetailBean.getReciever_address(), R.drawable.icon_yellow);
                historyorddet_ll.addView(recieveraddress);
                View UtilsLine4 = UtilsforView.getInstance(context).upLine();
                historyorddet_ll.addView(UtilsLine4);
                View ordertcPhone = UtilsforView.getInstance(context).upitemtvforhtml_onetv_right("客户电话:", mOrderDetailBean.getSender_phone(), R.mipmap.icon_phone);
                ordertcPhone.setOnClickListener(listener->{
                    if (!TextUtils.isEmpty(mOrderDetailBean.getSender_phone())) {
                        APPUtil.callPhone(mOrderDetailBean.getSender_phone());
                    }

                });
                historyorddet_ll.addView(ordertcPhone);
                View goodType = UtilsforView.getInstance(context).upitemtvforhtml_onetv("物品类型:", TextUtils.isEmpty(mOrderDetailBean.getKnight_good_name()) ? "随意运" : mOrderDetailBean.getKnight_good_name());
                historyorddet_ll.addView(goodType);
                // The start price comes from the nested order price object and goes through
                // getbignum with 1. getOrder_price must be non-null for this case.
                View cost = UtilsforView.getInstance(context).upitemtvforhtml_twotv("起步价格:", FutileUtils.getbignum(mOrderDetailBean.getOrder_price().getPrice(), 1) + "元", "代收费用:", mOrderDetailBean.getRemote_charge() + "元");
                historyorddet_ll.addView(cost);
                View weightview = UtilsforView.getInstance(context).upitemtvforhtml_twotv("物品重量:", mOrderDetailBean.getGood_weight() + "公斤", "重量计费:", mOrderDetailBean.getWeight_charge() + "元");
                historyorddet_ll.addView(weightview);
                break;
            default:
                // An unknown code shows only the id, this label and the total.
                item_type="未知";
                break;
        }
        // These are set after the switch so that every case, default included, fills the header
        // the same way.
        orddetId.setText(order_id);
        orddetModel.setText(item_type);
        // The two nested <big> tags enlarge the amount two steps. &nbsp; keeps the label and the
        // amount together on one line.
        orddetSub.setText(Html
                .fromHtml("总计:&nbsp;<font color='#36b3a2'>" +
                        "<big><big>" + subtotal + "</big></big></font>" +
                        "元"));

    }

}
