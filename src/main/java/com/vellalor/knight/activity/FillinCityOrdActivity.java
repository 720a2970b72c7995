/*
 * Lets a user fill in an order on a chosen route and post it to the order service. initDatas reads
 * the saved id and login info, parses the route passed in the intent, and picks the current price
 * for the chosen order mode. From then on, a text watcher on the weight box keeps knight_weight
 * and the fee fields in step through calculationknightcharge. The submit button runs cityordmess,
 * which checks the form and builds the form parameters; getPTcity_order posts them and opens the
 * orders screen with the new order id on success. The time row opens a picker whose choice becomes
 * the start time that is sent.
 */
package com.vellalor.knight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.Price;
import com.vellalor.knight.entity.Route_Lines;
import com.vellalor.knight.entity.UserInfo;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.NoDoubleClickListener;
import com.vellalor.knight.view.timepicker.TimePickerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *填写同城运单的Activity
 */

public class FillinCityOrdActivity extends BaseActivity {

    /**
     * Weight typed by the user; its text is copied into knight_weight on every edit.
     */
    @BindView(R.id.fillincityord_weight)
    EditText fillincityordWeight;
    @BindView(R.id.fillincityord_goodname)
    EditText fillincityordGoodname;
    @BindView(R.id.fillincityord_sendphone)
    EditText fillincityordSendphone;
    @BindView(R.id.fillincityord_receivephone)
    EditText fillincityordReceivephone;
    @BindView(R.id.fillincityord_bcxx)
    EditText fillincityordBcxx;
    /**
     * Shows the fee; only calculationknightcharge writes it, so it keeps its layout text while
     * there is no current price.
     */
    @BindView(R.id.fillincityord_psf)
    TextView fillincityordPsf;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.ll_time)
    LinearLayout mLlTime;
    @BindView(R.id.fillin_xiadan)
    TextView mFillinXiaDan;


    /**
     * Read from the saved values in initDatas and sent as knight_id.
     */
    private String knight_id = "";
    /**
     * Route parsed from the intent's linemess extra; it supplies the price lists, the route id and
     * the coordinates of both ends.
     */
    private Route_Lines route_lines;
    private String knight_charge = "0";  //骑士计算出的配送费
    private String weight_charge = "0";  //骑士计算的重量价格
    private String knight_weight = "0";  //填写金额发送到服务器的重量
    private String real_weight = "0";   //填写到实重
    private Price currentprice = null;   //计算填写金额的价格bean
    private int type;   //下单方式: 0 拼单, 1 不可拼单
    private TimePickerView mPickerView;
    /**
     * Sent as start_time; it keeps this default label until the picker returns a choice.
     */
    private String mPickDate = "立即出发";

    @Override
    protected void onDestroy() {
        // Closes the picker window together with the screen, if initDatas created one.
        super.onDestroy();
        if (mPickerView != null) {
            mPickerView.dismiss();
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.fillincityord_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        knight_id = FutileUtils.getValue(context, "knight_id");

        String loginjson = FutileUtils.getValue(context, "json");
        UserInfo userInfo = JSON.parseObject(loginjson, UserInfo.class);
        real_weight = userInfo.getAllow_weight();  //实重取自保存的登录信息

        Intent intent = getIntent();
        Log.d("FillinCityOrdActivity", intent.getStringExtra("linemess"));
        // The route arrives as a JSON string, so the same extra is logged and then parsed.
        route_lines = JSON.parseObject(intent.getStringExtra("linemess"), Route_Lines.class);
        type = intent.getIntExtra("type", 0);  //根据不同的下单方式判断

        String pricestr = "";
        // Mode 0 reads the share price list and mode 1 the normal one. Any other mode leaves
        // pricestr empty, so no current price is found and both charges stay "0".
        switch (type) {
            case 0:
                pricestr = route_lines.getKnight_share_price();
                break;
            case 1:
                pricestr = route_lines.getKnight_price();
                break;
        }

        if (!pricestr.equals("")) {
            List<Price> pricelist = JSON.parseArray(pricestr, Price.class);
            // Keeps the entry whose knight_type is "4" and whose is_current_price is "1". If
            // several match, the last one in the list wins; if none does, currentprice stays null.
            for (int i = 0; i < pricelist.size(); i++) {
                Price pricept = pricelist.get(i);
                if (pricept.getKnight_type().equals("4") && pricept.getIs_current_price().equals("1")) {
                    currentprice = pricept;
                }
            }
        }

        // Registered before the weight is prefilled, so the setText below already runs through
        // this watcher.
        fillincityordWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied box maps to "0", which cityordmess treats as no weight entered.
                if (!editable.toString().equals("")) {
                    knight_weight = editable.toString();
                } else {
                    knight_weight = "0";
                }
                calculationknightcharge();

            }
        });

        //初始化重量并计算价格
        if (currentprice != null) {
            // setText fires afterTextChanged, so knight_weight becomes the price's basic weight
            // and the fee shows at once.
            fillincityordWeight.setText(currentprice.getBasic_weight());
        }
        calculationknightcharge();

        // The picker must exist before onViewClicked can show it for the time row.
        initDatePickView();

        initClickListener();
    }

    private void initClickListener() {
        // The submit click goes through NoDoubleClickListener, whose onNoDoubleClick starts the
        // order.
        mFillinXiaDan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                cityordmess();
            }
        });
    }

    private void initDatePickView() {

        mPickerView = new TimePickerView(this, date -> {
            // The chosen string replaces the default start time and is shown in the time row.
            mPickDate = date;
            mTvTime.setText(mPickDate);
        });
    }

    @OnClick({R.id.fillincityord_back, R.id.ll_time})
    public void onViewClicked(View view) {
        // Called with false before either the back action or the time action runs.
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.fillincityord_back:
                finish();
                break;
            case R.id.ll_time:
                mPickerView.show();
                break;
        }
    }

    /**
     * The fee is the current price's base price plus the weight money. For example, price "10" and
     * weight money 2.5 give weight_charge "2.5" and knight_charge "12.5". The sum is rounded to two
     * decimals, and whole sums keep ".0", as in "10.0". With no current price, both charges keep
     * their previous values.
     */
    private void calculationknightcharge() {     //重新计算重量价格
        if (currentprice != null) {
            double basic = Double.parseDouble(currentprice.getPrice());
            double wcharge = FutileUtils.getWeightMoney(knight_weight, currentprice);
            weight_charge = "" + wcharge;
            knight_charge = "" + Math.round((wcharge + basic) * 100) / 100.0;
            fillincityordPsf.setText(Html.fromHtml("配送费:<font color='#36b3a2'>￥" + knight_charge + "</font>"));
        }
    }

    /**
     * Checks weight, goods name, sender phone and receiver phone in that order; the first failure
     * shows its message and nothing is sent. The weight check compares text, so it fails only for
     * a blank box or a literal "0".
     */
    private void cityordmess() {   //下单操作
        String goodname = fillincityordGoodname.getText().toString();
        String sendphone = fillincityordSendphone.getText().toString();
        String receivephone = fillincityordReceivephone.getText().toString();
        String remark = fillincityordBcxx.getText().toString();

        if (knight_weight.equals("0")) {
            showMessage("请填写物品重量");
        } else if (goodname.equals("")) {
            showMessage("请填写物品名称");
        } else if (!FutileUtils.contentisphone(sendphone)) {
            showMessage("发货人电话输入不正确");
        } else if (!FutileUtils.contentisphone(receivephone)) {
            showMessage("收货人电话输入不正确");
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            // knight_type "4" matches the price entries chosen in initDatas.
            params.addFormDataPart("knight_type", "4");
            params.addFormDataPart("sender_phone", sendphone);
            params.addFormDataPart("reciever_phone", receivephone);
            params.addFormDataPart("start_time", mPickDate); //出发时间
            params.addFormDataPart("good_name", goodname);
            params.addFormDataPart("good_weight", knight_weight);  //填写重量
            // The fee is sent twice, as knight_charge and as subtotal, both holding the rounded
            // sum from calculationknightcharge.
            params.addFormDataPart("knight_charge", knight_charge);
            params.addFormDataPart("subtotal", knight_charge);
            params.addFormDataPart("order_source", "1");
            params.addFormDataPart("remark", remark);
            // Mode 0 sends "1"; mode 1 or any other value sends "0".
            params.addFormDataPart("is_share_order", type == 0 ? "1" : "0");
            params.addFormDataPart("real_weight", real_weight);
            // Route id and both coordinate pairs come straight from the route parsed in initDatas.
            params.addFormDataPart("knight_route_id", route_lines.getId());
            params.addFormDataPart("house_number", "");
            params.addFormDataPart("weight_charge", weight_charge);
            params.addFormDataPart("sender_latitude", route_lines.getSender_lat());
            params.addFormDataPart("sender_longitude", route_lines.getSender_lng());
            params.addFormDataPart("reciever_latitude", route_lines.getReciever_lat());
            params.addFormDataPart("reciever_longitude", route_lines.getReciever_lng());
            params.addFormDataPart("appname", "示例应用");
            params.addFormDataPart("company", Constants.ComPany);
            getPTcity_order(params);
        }

    }

    private void getPTcity_order(RequestParams params) {
        // With no network, only the error message is shown and no request is made.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            LogUtil.showELog(TAG, "url>>>https://orders.example/customersv2/knight_create_city");
            LogUtil.showELog(TAG, "params>>>" + params.toString());
            // onStart shows the loading view and onFinish hides it, around both the success and
            // the failure callbacks.
            HttpRequest.post("https://orders.example/customersv2/knight_create_city", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "同城货运下单" + obj.toString());
                        // A result of "pass" means the order exists. The whole response is saved
                        // with the new order id as its key, the orders screen opens with that id,
                        // and this screen closes. Any other result shows the server's message
                        // field.
                        if (obj.getString("result").equals("pass")) {
                            String id = obj.getJSONObject("order").getString("id");
                            FutileUtils.saveValue(context, id, obj.toString());
                            ActivityJumpControl.getInstance(activity).gotoGotoOrdersActivity(id);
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
    }
}
