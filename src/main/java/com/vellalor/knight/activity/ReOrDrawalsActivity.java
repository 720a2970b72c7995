/*
 * Offers recharge and withdrawal entry points, passing on the payment settings received in the
 * intent. initDatas copies five string extras into fields and sets three click listeners. Recharge
 * always opens the recharge screen in "recharge" mode. Withdrawal opens it in "withdrawal" mode
 * only when both knight_withdraw_model and knight_withdraw_status equal "1"; otherwise a message
 * names the first check that failed.
 */
package com.vellalor.knight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vellalor.knight.R;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.tools.ActivityJumpControl;

public class ReOrDrawalsActivity extends BaseActivity {

    private String wechat_pay;
    private String alipay;
    private String knight_withdraw_model;
    private String knight_withdraw_status;
    private String mini_charge;


    @Override
    protected int bindLayout() {
        return R.layout.activity_re_or_drawals;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {

        //获取充值方式
        Intent intent = getIntent();
         // The extras are read once here, and the click listeners use these stored values.
         wechat_pay = intent.getStringExtra("wechat_pay");
        alipay = intent.getStringExtra("alipay");
        mini_charge = intent.getStringExtra("mini_charge");
        knight_withdraw_model = intent.getStringExtra("knight_withdraw_model");
        knight_withdraw_status = intent.getStringExtra("knight_withdraw_status");
        //提现
        findViewById(R.id.account_withdrawal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is checked before the status, so when both differ from "1" the model
                // message is the one shown.
                if (knight_withdraw_model.equals("1") && knight_withdraw_status.equals("1")) {
                    ActivityJumpControl.getInstance(activity).gotoRechargeActivity("withdrawal", wechat_pay, alipay, mini_charge);
                } else if (!knight_withdraw_model.equals("1")) {
                    showMessage("提现模式未开启，请联系客服");
                } else if (!knight_withdraw_status.equals("1")) {
                    showMessage("提现账号未完善，请联系客服");
                } else {
                    showMessage("无法提现，请联系客服");
                }

            }
        });
        //充值
        findViewById(R.id.account_rechargeup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Recharge is not gated by the withdrawal settings and passes the same three
                // payment values.
                ActivityJumpControl.getInstance(activity).gotoRechargeActivity("recharge", wechat_pay, alipay, mini_charge);
            }
        });
        //返回
        findViewById(R.id.myorder_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


}
