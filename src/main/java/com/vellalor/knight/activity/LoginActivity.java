/*
 * Shows the login screen and sends the login request. On start it restores the saved account and
 * password, asks for the phone-state and coarse-location permissions, shows the SIM text from
 * NetworkUtil and registers a location listener with MyApplication. A login tap checks the fields,
 * the network and GPS in that order, and only posts the form when every check passes. A "pass"
 * reply stores the credentials, the raw reply and knight_id through FutileUtils, reports the
 * knight online and opens the main screen. The register button hands webUrl, chosen by
 * isShowRegist, to a VIEW intent.
 */
package com.vellalor.knight.activity;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.vellalor.knight.BuildConfig;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.UserInfo;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.LocationChangeListener;
import com.vellalor.knight.presenter.MyApplication;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.WilddogController;
import com.vellalor.knight.view.GifView;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.login_name)
    EditText loginName;
    @BindView(R.id.login_psw)
    EditText loginPsw;
    @BindView(R.id.sim_mess)
    TextView simMess;
    @BindView(R.id.iv_login_logo)
    ImageView iv_login_logo;
    @BindView(R.id.gif_view)
    GifView gif_view;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.login_register)
    TextView login_register;

    /**
     * Filled from saved values in initDatas and overwritten from the input fields on each login
     * tap; login() sends whatever these hold at that moment, and sim is sent even when it is
     * empty.
     */
    private String account = "";
    private String password = "";
    private String sim = "";
    /**
     * Stays empty unless a branch in isShowRegist sets it; ToRegistWeb parses it exactly as
     * stored, including any trailing space.
     */
    String webUrl="";

    /**
     * Passed to MyApplication in initDatas, and again under a second tag once the location
     * permission is granted in startloc.
     */
    private LocationChangeListener locationListener = (AMapLocation amapLocation) -> {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {

            }
        }
    };

    @Override
    protected int bindLayout() {
        return R.layout.login_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        if ("示例应用A".equals("示例应用B")|| "示例应用A".equals("示例应用C")) {
            tv_title.setVisibility(View.GONE);
        } else if ("示例应用A".equals("示例应用A")) {
            iv_login_logo.setVisibility(View.VISIBLE);
        }
        // Value and mask are the same flag, so only FLAG_FULLSCREEN is changed and other window
        // flags keep their state.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏

        account = FutileUtils.getValue(context, "account");
        password = FutileUtils.getValue(context, "password");
        // This call only checks for a subscriber id and warns when there is none; the SIM text
        // shown below comes from NetworkUtil on the next line, not from this check.
        getTheAssignSim();
        sim = NetworkUtil.getTheAssignSim(context);
        loginName.setText(account);
        loginPsw.setText(password);
        // With no SIM value the label keeps the text from the layout.
        if (!sim.equals("")) {
            simMess.setText("sim:" + sim);
        }

        isShowRegist();
        startloc("login");

        ((MyApplication) getApplicationContext()).setLocChangerLis(locationListener, TAG + "Login");

    }


    /**
     * Starts app-wide location updates, passing 8000 to MyApplication.startloc, only after
     * ACCESS_COARSE_LOCATION is granted; a refusal just shows a message. The who argument is only
     * logged.
     */
    private void startloc(String who) {
        LogUtil.showELog("哪里调用的start", "who:"+who);
        permissionRequests(Manifest.permission.ACCESS_COARSE_LOCATION, passRequestPermiss -> {
            if (passRequestPermiss) {
                ((MyApplication) getApplicationContext()).startloc(8000);
                ((MyApplication) getApplicationContext()).setLocChangerLis(locationListener, TAG + "onwho");
            } else {
                showMessage("网络定位权限被拒绝");
            }
        });
    }


    /**
     * 判断是否需要显示注册
     */
    private void isShowRegist() {
        // Each matching branch makes the register button visible and picks the registration page
        // that ToRegistWeb opens; when no branch matches, the button keeps its layout visibility
        // and webUrl stays empty.
        if (!"".equals("") && !"".equals("0")) {
            login_register.setVisibility(View.VISIBLE);
            webUrl="https://beta.service.example/customersv3/get_knight_register_city/";

        } else {
            if ("示例应用A".equals("示例应用D")) {
                login_register.setVisibility(View.VISIBLE);
                webUrl="https://www.service.example/customersv3/get_knight_register_city/269 ";

            } else if ("示例应用A".equals("示例应用E")) {
                login_register.setVisibility(View.VISIBLE);
                webUrl="https://www.service.example/customersv3/get_knight_register_city/274";

            }else if ("示例应用A".equals("示例应用F")) {
                login_register.setVisibility(View.VISIBLE);
                webUrl="https://www.service.example/customersv3/get_knight_register_city/265";

            }else if ("示例应用A".equals("示例应用G")) {
                login_register.setVisibility(View.VISIBLE);
                webUrl="https://www.service.example/customersv3/get_knight_register_city/323";

            }else if ("示例应用A".equals("示例应用H")) {
                login_register.setVisibility(View.VISIBLE);
                webUrl="https://www.service.example/customersv3/get_knight_register_city/382";

            }else if ("示例应用A".equals("示例应用I")) {
                login_register.setVisibility(View.VISIBLE);
                webUrl="https://www.service.example/customersv3/get_knight_register_city/385";

            }else if ("示例应用A".equals("示例应用J")) {
                login_register.setVisibility(View.VISIBLE);
                webUrl="https://www.service.example/customersv3/get_knight_register_city/387";

            }else if ("示例应用A".equals("示例应用K")) {
                login_register.setVisibility(View.VISIBLE);
                webUrl="https://www.service.example/customersv3/get_knight_register_city/388";

            }
        }
    }
    /**
     * 跳转到注册页面
     */
    public void ToRegistWeb() {
        // Builds an implicit VIEW intent, so the system chooses which app opens webUrl.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(webUrl);
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 获取sim卡
     */
    private void getTheAssignSim() {
        // Only checks that a subscriber id is present: a missing TelephonyManager, or a null or
        // empty id, shows a notice dialog, and the id itself is not kept.
        permissionRequests(Manifest.permission.READ_PHONE_STATE, passRequestPermiss -> {
            if (passRequestPermiss) {
                TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                String imsi = null;
                if (tm != null) {
                    imsi = tm.getSubscriberId();
                }
                if (imsi == null || imsi.length() <= 0) {
                    dialogdefault("温馨提示", "未检测到Sim卡信息。", "确定", "", null, null);
                }
            } else {
                showMessage("权限拒绝");
            }
        });
    }

    @OnClick({R.id.login_ll, R.id.login_lg, R.id.login_register})
    public void onViewClicked(View view) {
        // Hides the keyboard first for every button, so it is closed before any dialog or screen
        // change.
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.login_lg:
                // Input is trimmed, so an entry of only spaces counts as empty in the checks
                // below.
                account = loginName.getText().toString().trim();
                password = loginPsw.getText().toString().trim();
                // Checks run in order: account, password, network, GPS. The first one that fails
                // shows its message or dialog and stops, so login() runs only when all four pass.
                if (TextUtils.isEmpty(account)) {
                    showMessage(getResources().getString(R.string.login_namehint));
                } else if (TextUtils.isEmpty(password)) {
                    showMessage(getResources().getString(R.string.login_pswhint));
                } else if (!NetworkUtil.isNetAvailable(context)) {
                    dialogdefault("温馨提示", "您没有开启网络连接", "开启", "", settingsView -> {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // If the wireless settings screen cannot be started, the same intent is
                        // retried with the general settings action; if that also fails, only the
                        // stack trace is printed.
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            intent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                startActivity(intent);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }, null);
                } else if (!NetworkUtil.isGPSEnabled(context)) {
                    // Same two-step fallback as the network dialog: location source settings
                    // first, then general settings, and a printed stack trace if both fail.
                    dialogdefault("温馨提示", "您的GPS没有开启，为了不影响您正常工作，请将GPS打开", "开启", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                intent.setAction(Settings.ACTION_SETTINGS);
                                try {
                                    startActivity(intent);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }, null);
                } else {
                    login();
                }
                break;
            case R.id.login_register:
                ToRegistWeb();
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        // Connectivity is checked again just before sending; with no network the generic error is
        // shown and no request is made.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            // Form fields posted to the login endpoint: credentials, SIM, platform, app version
            // name, app name and company constant.
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("account", account);
            params.addFormDataPart("password", password);
            params.addFormDataPart("sim", sim);
            params.addFormDataPart("device", "android");
            params.addFormDataPart("version_number", BuildConfig.VERSION_NAME);
            params.addFormDataPart("appname", "示例应用A");
            params.addFormDataPart("company", Constants.ComPany);

            LogUtil.showELog(TAG, "params>>>account=" + account);
            LogUtil.showELog(TAG, "URLManager.login>>>" + "https://beta.service.example/customersv2/login");

            // onStart shows the loading dialog and onFinish dismisses it, so the dialog closes
            // after either onSuccess or onFailure.
            HttpRequest.post("https://beta.service.example/customersv2/login", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    LoginActivity.this.showloading("登录中...");
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "用户登录>>>" + obj);
                        // Only a result of "pass" counts as success. A missing "result" or
                        // "message" key makes getString throw JSONException, which the catch below
                        // turns into the jsonerr message.
                        if (obj.getString("result").equals("pass")) {
                            String knight_id = obj.getString("knight_id");
                            // These stored values are what initDatas reads back on the next launch
                            // to fill the input fields.
                            FutileUtils.saveValue(context, "account", account);
                            FutileUtils.saveValue(context, "password", password);
                            FutileUtils.saveValue(context, "json", jsonresult);
                            FutileUtils.saveValue(context, "knight_id", knight_id);
                            UserInfo info = JSON.parseObject(obj.toString(), UserInfo.class);
                            // A failure to report the knight online is only printed, so a
                            // successful login still goes on to the main screen.
                            try {
                                //发送上线的消息
                                WilddogController.getInstance().uponlineIsshapeReal(knight_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // "main" opens the main screen with empty order, price and voucher
                            // fields.
                            gotoMainAct("main", "", "", "", "");
                        } else {
                            // An empty server message falls back to the generic network error
                            // text.
                            String message = obj.getString("message");
                            if (!message.equals("")) {
                                showMessage("" + message);
                            } else {
                                showMessage(getResources().getString(R.string.httperr));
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

    /**
     * 进入首页
     */
    private void gotoMainAct(String pagetype, String order_id, String price, String voucher_id, String voucher_credit) {
        // finish() removes the login screen from the back stack once the main screen has been
        // started.
        ActivityJumpControl.getInstance(activity).gotoMainActivity(pagetype, order_id, price, voucher_id, voucher_credit);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the base context so AUDIO_SERVICE lookups are answered by the application context;
        // every other service name goes through the normal lookup.
        super.attachBaseContext(new ContextWrapper(context) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses the GIF view after the base teardown has run.
        gif_view.setPaused(true);
    }
}
