/*
 * Lets a logged-in user either top up or withdraw from a stored balance, picking the mode from the
 * intent's actiontype extra. initDatas sets up the form, reads the balance from the saved login
 * JSON and keeps the confirm button disabled until the amount field has text. onViewClicked sends
 * the confirm tap through cangotopay or cangotowithdraw before posting to the server. A successful
 * top-up reply is handed to the WeChat SDK or, on a background thread, to the Alipay PayTask,
 * whose result returns to mHandler. The cangotopay flag is shared by both validators so a second
 * submit is refused while a charge request is running.
 */
package com.vellalor.knight.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.alipay.sdk.app.PayTask;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.UserInfo;
import com.vellalor.knight.presenter.AuthResult;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.PayResult;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.TimeUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen serves both top-up and withdrawal; the layout comes from bindLayout and the annotated
 * views are injected by ButterKnife before initDatas runs.
 */
public class RechargeActivity extends BaseActivity {
    static String[] appname = {"示例应用一", "示例应用二", "示例应用三",
            "示例应用四", "示例应用五", "示例应用六",
            "示例应用七", "示例应用八", "示例应用九"};
    @BindView(R.id.recharge_tip)
    TextView rechargeTip;
    @BindView(R.id.recharge_det)
    TextView rechargeDet;
    @BindView(R.id.recharge_yue)
    TextView rechargeYue;
    @BindView(R.id.recharge_money)
    EditText rechargeMoney;
    @BindView(R.id.recharge_paystylell)
    LinearLayout rechargePaystylell;
    @BindView(R.id.recharge_ok)
    TextView rechargeOk;
    @BindView(R.id.recharge_wx)
    TextView rechargeWx;
    @BindView(R.id.recharge_alipay)
    TextView rechargeAlipay;
    private UserInfo userInfo;
    /**
     * pay_style is "1" for WeChat and "2" for Alipay and is sent as the channel; credit holds the
     * balance as a decimal string and is overwritten after a successful withdrawal.
     */
    private String knight_id="",pay_style="1",mini_charge="0",credit="0";
    /**
     * Set only when a user id is stored; onViewClicked compares it against "withdrawal" to choose
     * which flow the confirm button runs.
     */
    private String actiontype="";
    /**
     * Cleared only in getCharge when a request starts and restored in its onFinish, so while it is
     * false both validators show a wait message and return false.
     */
    private boolean cangotopay=true;
    /**
     * Filled by the validators from the input field, then read by the confirm branch, which may
     * rewrite it in place for WeChat.
     */
    private String amount="";
    /**
     * Passed to the detail screen: 0 in withdrawal mode, 1 in top-up mode.
     */
    int myType;

    @Override
    protected int bindLayout() {
        return R.layout.recharge_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // An empty stored id means no login, so none of the form is set up and only a message is
        // shown.
        knight_id= FutileUtils.getValue(context,"knight_id");
        if(!knight_id.equals("")){
            actiontype=getIntent().getStringExtra("actiontype");
            if(actiontype.equals("withdrawal")) {
                rechargePaystylell.setVisibility(View.GONE);
                rechargeTip.setText("提现");
                rechargeMoney.setHint("请输入提现金额");
                rechargeOk.setText("确认提现");
                // Withdrawals accept decimal numbers, while the top-up branch leaves the input
                // type from the layout.
                rechargeMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                /*限制最多两位小数，首位输入"."时补为"0."*/
                rechargeMoney.setFilters(
                        new InputFilter[]{
                                new InputFilter(){
                                @Override
                                public CharSequence filter(CharSequence source, int start,
                                int end, Spanned dest, int dstart, int dend) {
                        // A "." typed into an empty field is replaced by "0.", so "." becomes
                        // "0.".
                        if (source.equals(".") && dest.toString().length() == 0) {
                        return "0.";
                    }
                        // Length is counted from the point to the end of the current text, point
                        // included: for "12.3" the tail ".3" has length 2 and input is allowed;
                        // for "12.34" the tail ".34" has length 3 and the insertion is replaced by
                        // nothing.
                        if (dest.toString().contains(".")) {
                        int index = dest.toString().indexOf(".");
                        int length = dest.toString().substring(index).length();
                        if (length == 3) {
                        return "";
                    }
                    }

                        // Returning null keeps the typed characters unchanged.
                        return null;
                        }
                    }
                        }
                        );
                myType=0;
            }else {
                rechargePaystylell.setVisibility(View.VISIBLE);
                rechargeTip.setText("充值");
                rechargeMoney.setHint("请输入充值金额");
                rechargeOk.setText("确认支付");
                // The WeChat extra takes priority: if it is not "0", WeChat is preselected,
                // otherwise Alipay is tried; if both are "0", pay_style keeps its initial "1"
                // without either button being selected.
                if (!getIntent().getStringExtra("wechat_pay").equals("0")) {
                    onViewClicked(rechargeWx);
                } else if (!getIntent().getStringExtra("alipay").equals("0")) {
                    onViewClicked(rechargeAlipay);
                }
                // A missing or empty minimum is treated as "0", so the minimum check in cangotopay
                // never rejects any positive amount.
                String tempCharge = getIntent().getStringExtra("mini_charge");
                if(TextUtils.isEmpty(tempCharge)){
                    tempCharge = "0";
                }
                mini_charge = tempCharge;
                myType=1;

            }
            // The balance is taken from the login JSON cached in storage, not fetched from the
            // server.
            String loginjson = FutileUtils.getValue(context, "json");
            userInfo = JSON.parseObject(loginjson, UserInfo.class);
            credit = userInfo.getSaving();
            rechargeYue.setText(FutileUtils.getbignum(credit,2));
            // Starts disabled; the watcher below enables it as soon as the field holds at least
            // one character and disables it again when it is emptied.
            rechargeOk.setEnabled(false);
            rechargeMoney.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    rechargeOk.setEnabled(editable.length() != 0);
                }
            });
        }else{
            // Only reached when no user id is stored; the form fields stay in their layout
            // defaults.
            showMessage("无法获取用户信息,请先登录!");
        }
    }


    /**
     * initDatas also calls this directly with the WeChat or Alipay view to preselect a channel.
     */
    @OnClick({R.id.recharge_wx, R.id.recharge_alipay, R.id.recharge_det, R.id.recharge_ok,R.id.recharge_back, R.id.recharge_ll})
    public void onViewClicked(View view) {
        // The keyboard is hidden on every tap, including the channel buttons.
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.recharge_wx:
                // The two buttons are kept mutually exclusive through their selected state, which
                // the layout can use to show the chosen channel.
                pay_style="1";
                rechargeWx.setSelected(true);
                rechargeAlipay.setSelected(false);
                break;
            case R.id.recharge_alipay:
                pay_style="2";
                rechargeWx.setSelected(false);
                rechargeAlipay.setSelected(true);
                break;
            case R.id.recharge_ok:
                // Each flow runs its own validator first; these also copy the trimmed field text
                // into amount.
                if(actiontype.equals("withdrawal")){
                    if(cangotowithdraw()){
                        /*提现*/
                        knight_withdraw(amount);
                    }
                }else {

                    // For WeChat the whole-number amount is multiplied by 100 before sending, so
                    // "50" becomes "5000"; Alipay sends the entered value unchanged.
                    if (cangotopay()) {
                        /*充值*/
                        if ("1".equals(pay_style))
                            amount = (Integer.parseInt(amount) * 100) + "";
                        getCharge(pay_style, amount);
                    }
                }
                break;
            case R.id.recharge_det:
                /*充值明细*/
                ActivityJumpControl.getInstance(activity).gotoRechargeDetActivity(myType);
                break;
            case R.id.recharge_back:
                finish();
                break;
        }
    }

    /**
     * Returns true only when no charge is running, the text is neither empty nor "0", and its
     * integer value is at least mini_charge; for example, with mini_charge "10", an input of "5"
     * shows the minimum message and returns false.
     */
    private boolean cangotopay() {
        boolean canGo =false;
        if (!cangotopay) {
            showMessage("正在充值。请稍后...");
        } else {
            amount = rechargeMoney.getText().toString().trim();
            if ("".equals(amount)||"0".equals(amount)) {
                showMessage("请输入充值金额!");
            } else {
                if(Integer.parseInt(amount)<Integer.parseInt(mini_charge)){
                    showMessage("最低充值"+mini_charge+"元!");
                }else{
                    canGo=true;
                }
            }
        }
        return canGo;
    }

    /**
     * Returns true only when no charge is running, the text passes contentisNumer, it is not zero
     * and it does not exceed the cached balance; for example, "30.5" against a credit of "20"
     * shows the insufficient-balance message.
     */
    private boolean cangotowithdraw() {
        boolean canGo =false;
        if (!cangotopay) {
            showMessage("正在提现。请稍后...");
        } else {
            amount = rechargeMoney.getText().toString().trim();
            if (!FutileUtils.contentisNumer(amount)) {
                showMessage("请输入提现金额!");
            } else {
                double amo=Double.parseDouble(amount);
                if(amo==0){
                    showMessage("请输入提现金额!");
                }else {
                    // Compared against credit as last loaded or last updated by a successful
                    // withdrawal.
                    double cre=Double.parseDouble(credit);
                    if(amo>cre){
                        showMessage("余额不足,请重新输入!");
                    }else {
                        canGo = true;
                    }
                }
            }
        }
        return canGo;
    }
    /**
     * Posts the withdrawal as form data; a loading indicator covers the request from onStart to
     * onFinish.
     */
    private void knight_withdraw(String withdraw_amount) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            // Form parts are added in a fixed set; the server reply must contain result and
            // message or the JSON error message is shown.
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("withdraw_amount",withdraw_amount);
            params.addFormDataPart("appname", "示例平台");
            params.addFormDataPart("company", Constants.ComPany);
            String url="https://api-beta.example/customersv3/knight_withdraw  ";
            HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG,"提现>>>"+obj.toString());
                        String result = obj.getString("result");
                        String message = obj.getString("message");
                        showMessage(message);
                        // On "pass" the reply must also carry saving and the two withdrawal
                        // totals; getString throws if any of them is missing, and the catch below
                        // then shows the JSON error.
                        if(result.equals("pass")) {
                            String saving = obj.getString("saving");
                            obj.getString("review_withdraw_amount");
                            obj.getString("total_withdraw_amount");
                            /*update saving*/
                            userInfo.setSaving(saving);
                            credit = saving;
                            FutileUtils.saveValue(context, "json",JSON.toJSONString(userInfo));
                            rechargeYue.setText(FutileUtils.getbignum(saving,2));
                            // After a successful withdrawal the user is taken straight to the
                            // history screen.
                            ActivityJumpControl.getInstance(activity).gotoRechargeDetActivity(myType);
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
     * Requests payment parameters for the chosen channel, then starts the matching SDK payment;
     * cangotopay blocks repeat submits until the request finishes.
     */
    private void getCharge(final String channel, String amount) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            // Set before the request so that taps during the network call are rejected by
            // cangotopay.
            cangotopay=false;
            String total_fee=amount;
            // When the app name resource matches this build's name, the fee is replaced: "10" for
            // WeChat, "0.1" for Alipay, regardless of what the user typed.
            if("示例司机端(测试版)".equals(getResources().getString(R.string.app_name))){
                total_fee="0.1";
                if(channel.equals("1")){
                    total_fee="10";
                }
            }
            RequestParams params = new RequestParams(this);
            String nowtime = TimeUtils.getnowtimedata();
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("pay_style", channel);
            params.addFormDataPart("total_fee", total_fee);
            params.addFormDataPart("pay_for", "1");
            params.addFormDataPart("time", nowtime);
            // The token is the md5 of the same timestamp sent as time, so the two parts must come
            // from one call to getnowtimedata.
            params.addFormDataPart("token", FutileUtils.md5(nowtime));
            params.addFormDataPart("appname", "示例平台");
            params.addFormDataPart("company", Constants.ComPany);
            String url_charge_for_order ="https://api-beta.example/customersv3/driver_charge";
                HttpRequest.post(url_charge_for_order, params, new BaseHttpRequestCallback<String>() {
                    @Override
                    public void onStart() {
                        showloading();
                    }

                    @Override
                    protected void onSuccess(String jsonresult) {
                        LogUtil.showDLog(TAG, "发起支付>>>" + jsonresult);
                        try {
                            JSONObject obj = new JSONObject(jsonresult);
                            LogUtil.showELog(TAG, "发起支付>>" + obj.toString());
                            String result = obj.getString("result");
                            if (result.equals("pass")) {
                                // A "pass" reply is split by channel: WeChat fields come from the
                                // wxpay object, except partnerid and prepay_id, which are read
                                // from the top level of the reply.
                                if (channel.equals("1")) {
                                    JSONObject wxpay = obj.getJSONObject("wxpay");
                                    String appid = wxpay.getString("appid");
                                    String partnerid = obj.getString("partnerid");
                                    String prepay_id = obj.getString("prepay_id");
                                    String sign = wxpay.getString("sign");
                                    String nonce_str = wxpay.getString("nonce_str");
                                    String wxpackage = wxpay.getString("package");
                                    String timestamp = wxpay.getString("timestamp");
                                    // The app id from the server is stored in Constants.WxAppid
                                    // before registering, so other code that reads it uses the
                                    // same id as this request.
                                    Constants.WxAppid = appid;
                                    final IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, null);
                                    wxapi.registerApp(appid);
                                    PayReq req = new PayReq();
                                    req.appId = appid;
                                    req.partnerId = partnerid;
                                    req.prepayId = prepay_id;/*预支付会话id*/
                                    req.packageValue = wxpackage;/*固定值*/
                                    req.nonceStr = nonce_str; /*随机字符串*/
                                    req.timeStamp = timestamp; /*当前时间戳*/
                                    req.sign = sign;/*签名*/
                                    // sendReq only opens WeChat; the result of the payment is not
                                    // handled in this class.
                                    wxapi.sendReq(req);
                                } else {
                                    // For Alipay the reply's alipay string is passed as-is as the
                                    // order info for PayTask.
                                    requestAlipay(obj.getString("alipay"));
                                }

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
                        // Runs after both success and failure, so the submit lock is always
                        // released once the request ends.
                        cangotopay = true;
                        dismissloading();
                    }
                });
        }
    }

    /**
     * Message codes for mHandler: SDK_PAY_FLAG carries a PayTask result map, SDK_AUTH_FLAG an auth
     * result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its result map
     * to mHandler instead of touching views directly.
     */
    private void requestAlipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // The second argument true asks the Alipay SDK to show its loading UI while it
                // works.
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * The handler is created with the activity's thread looper, so handleMessage runs on the UI
     * thread and may call showMessage.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    LogUtil.showELog(TAG, "msg.obj>>>" + msg.obj);
                    // The map posted by requestAlipay is wrapped in PayResult, and only its
                    // resultStatus decides which message is shown.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /*
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();/*同步返回需要验证的信息*/
                    String resultStatus = payResult.getResultStatus();
                    /*判断resultStatus 为9000则代表支付成功*/
                    if (TextUtils.equals(resultStatus, "9000")) {/*该笔订单是否真实支付成功，需要依赖服务端的异步通知*/
                        showMessage("支付成功");
                    } else {
                        showMessage("支付失败");
                    }
                    break;
                }
                // Authorization counts as successful only when the status is "9000" and the result
                // code is "200"; either message also shows the auth code.
                case SDK_AUTH_FLAG: {
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    /*判断resultStatus 为“9000”且result_code为“200”则代表授权成功*/
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showMessage("授权成功" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        showMessage("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

}
