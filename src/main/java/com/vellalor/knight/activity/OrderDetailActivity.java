/*
 * Shows one order fetched from the server by the id passed in the launching intent, and lets the
 * user call the sender or close out the order. initDatas reads knight_id from local storage and
 * order_id from the intent, then getorderbyid posts that id. On a "pass" result the order JSON is
 * cached under order_id, parsed into the orderinfo field and passed to updataui, which fills each
 * labelled row through the uptvforhtml overloads. The click handler depends on that state: the
 * phone row does nothing until orderinfo is set, and tv_back clears the photos, remote order,
 * cached entry and shared-map entry keyed by order_id before going to the main screen.
 */
package com.vellalor.knight.activity;

import android.content.Intent;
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

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.subord_back)
    ImageView mSubordBack;
    @BindView(R.id.subord_toptv)
    TextView mSubordToptv;
    @BindView(R.id.subord_orderid)
    TextView mSubordOrderid;
    @BindView(R.id.subord_ordertype)
    TextView mSubordOrdertype;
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
    @BindView(R.id.tv_remote_charge)
    TextView mTvRemoteCharge;
    @BindView(R.id.subord_weight)
    TextView mSubordWeight;
    @BindView(R.id.subord_weicharge)
    TextView mSubordWeicharge;
    @BindView(R.id.subord_subtotal)
    TextView mSubordSubtotal;
    @BindView(R.id.subord_ll)
    LinearLayout mSubordLl;
    /**
     * Both ids start empty and are filled in initDatas; order_id is the key for the cached order
     * JSON, the photo file names and the IS_SHARE_ORDER_MAP entry.
     */
    private String knight_id = "";
    private String order_id = "";
    /**
     * Set only after a successful fetch, so it stays null while loading or after a failed request.
     */
    private OrderInfo orderinfo;
    /**
     * Parsed from the order's own price JSON in updataui; only its price is shown, as the start
     * price row.
     */
    private Price price;
    @BindView(R.id.tv_back)
    TextView mTvBack;

    @Override
    protected int bindLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        knight_id = FutileUtils.getValue(context, "knight_id");

        //得到order_id 并且向服务器请求
        Intent intent = getIntent();
        // When there is no usable id, the screen shows a message and closes instead of fetching.
        if (intent != null) {
            order_id = intent.getStringExtra("order_id");
            if (!"".equals(order_id)) {
                getorderbyid();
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


    @OnClick({R.id.subord_back, R.id.subord_phone, R.id.tv_back})
    public void onViewClicked(View view) {
        // Runs before every handled click, so the keyboard is hidden whichever view was tapped.
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.subord_back:
                finish();
                break;
            case R.id.subord_phone:
                //拨打订单物品的电话
                if (orderinfo != null) {
                    // Guarded by the null check above, so a tap before the order has loaded is
                    // ignored.
                    APPUtil.callPhone(orderinfo.getSender_phone());
                }
                break;

            case R.id.tv_back:
                //删除手机中保存的订单照片和订单信息
                PhotoUtils.deleteFile(order_id + "goodphoto1.png", 0);
                PhotoUtils.deleteFile(order_id + "goodphoto2.png", 0);
                PhotoUtils.deleteFile(order_id + "goodphoto3.png", 0);
                //删除现在正在处理的订单
                try {
                    WilddogController.getInstance().removecurrentorder(knight_id);
                    //更新司机的初始状态为可接单
                    WilddogController.getInstance().updatastatusandisoffline(knight_id, "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((MyApplication) getApplicationContext()).upDriverisoffline("0");
                //清除本地保存的订单信息
                FutileUtils.removeValue(context, order_id);
                Constants.IS_SHARE_ORDER_MAP.remove(order_id);
                // Navigation comes last, after everything keyed by order_id has been cleared.
                ActivityJumpControl.getInstance(activity).gotoMainActivity("", "", "", "", "");
                break;
        }
    }

    private void updataui(OrderInfo orderinfo) {
        ((MyApplication) getApplicationContext()).upDriverisoffline("1");
        // The order carries its price as a separate JSON string, which fastjson parses on its own
        // into a Price.
        String priceJson = orderinfo.getOrder_price();
        price = JSON.parseObject(priceJson, Price.class);
        uptvforhtml(mSubordOrderid, "订单编号：", orderinfo.getOrder_id());
        uptvforhtml(mSubordSendaddress, "发货地址：", orderinfo.getSender_address());
        uptvforhtml(mSubordRecievaddress, "收货地址：", orderinfo.getReciever_address());
        uptvforhtml(mSubordPhone, "客户电话：", orderinfo.getSender_phone(), R.mipmap.icon_phone);
        // A null or empty goods name is shown as "其他" instead.
        uptvforhtml(mSubordGoodname, "物品名称：", TextUtils.isEmpty(orderinfo.getKnight_good_name()) ? "其他" : orderinfo.getKnight_good_name());
        // Each value gets a unit appended by string concatenation, e.g. weight 5 gives "5公斤" and a
        // weight charge of 12 gives "12元".
        uptvforhtml(mSubordStartprice, "起步价格：", price.getPrice() + "元");
        uptvforhtml(mSubordWeight, "物品重量：", orderinfo.getGood_weight() + "公斤");
        uptvforhtml(mSubordWeicharge, "重量计费：", orderinfo.getWeight_charge() + "元");
        uptvforhtml(mTvRemoteCharge, "代收费用：", orderinfo.getRemote_charge() + "元");

        // Same gray label color as the other rows, but the total's value is drawn in #fb8b2f
        // instead of the usual #4a4a4a.
        FutileUtils.uptvforhtml(mSubordSubtotal, "总计金额：", orderinfo.getSubtotal() + "元", "#b2b2b2", "#fb8b2f");
    }


    /**
     * Plain row without an icon, using the gray label and dark value colors.
     */
    private void uptvforhtml(TextView textView, String tip, String content) {
        FutileUtils.uptvforhtml(textView, tip, content, "#b2b2b2", "#4a4a4a");
    }

    /**
     * A resID of 0 means no icon. Otherwise setBounds sizes the drawable to its minimum size,
     * since setCompoundDrawables draws with the bounds as given; the drawable goes on the right
     * side with 10dp padding, and vertical centering keeps the text aligned with it.
     */
    private void uptvforhtml(TextView textView, String tip, String content, @DrawableRes int resID) {
        if (resID != 0) {
            Drawable drawable = context.getResources().getDrawable(resID);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                    .getMinimumHeight());
            textView.setCompoundDrawablePadding(SizeUtil.dp2px(10));
            textView.setCompoundDrawables(null, null, drawable, null);
        }
        textView.setGravity(Gravity.CENTER_VERTICAL);
        FutileUtils.uptvforhtml(textView, tip, content, "#b2b2b2", "#4a4a4a");
    }


    private void getorderbyid() {

        // Without a network the screen shows an error and closes rather than staying empty.
        if (NetworkUtil.isNetAvailable(context)) {
            // Posts three form fields: the order id, the app name and the company constant.
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("appname", "麒麟出行");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post("https://api.example/customersv5/get_order_by_id_new", params, new BaseHttpRequestCallback<String>() {

                @Override
                public void onStart() {
                    // The loading indicator shown here is dismissed in onFinish.
                    showloading();
                }


                @Override
                protected void onSuccess(String jsonresult) {
                    try{

                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "根据订单号获取订单信息>>" + obj.toString());
                        // Only "pass" counts as success; any other result shows the server's msg.
                        // A missing key throws JSONException, which is caught below and reported
                        // as a JSON error.
                        String result = obj.getString("result");
                        if (result.equals("pass")) {
                            String order = obj.getString("order");
                            // The raw order JSON is cached before parsing, so tv_back can remove
                            // it with the same key.
                            FutileUtils.saveValue(context, order_id, order);
                            orderinfo = JSON.parseObject(order, OrderInfo.class);
                            updataui(orderinfo);
                        } else {
                            String message = obj.getString("msg");
                            showMessage(message);
                        }
                    }catch (JSONException  e){
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }

                }

                @Override
                public void onFailure(int errorCode, String msg) {

                    // A failed request reports the error but keeps the screen open, unlike the
                    // no-network case, which finishes.
                    showMessage(getResources().getString(R.string.httperr));

                }

                @Override
                public void onFinish() {
                    dismissloading();

                }
            });

        } else {
            showMessage(getResources().getString(R.string.httperr));
            finish();
        }
    }


}
