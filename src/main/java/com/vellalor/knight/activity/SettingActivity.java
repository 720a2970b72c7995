/*
 * Settings screen that shows the version text and offers logout and a call to
 * VellaLorDaemon.whiteListMatters. Logout asks for confirmation, then clears the driver id and
 * marks status "4" both in MyApplication and through WilddogController, and removes the knight
 * from the online set. A finally block then clears the cache, stored values and the activity stack
 * whatever happened above, and the login screen is opened.
 */
package com.vellalor.knight.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellalor.knight.R;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.MyApplication;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.WilddogController;
import com.belvirel.daemon.VellaLorDaemon;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    private String mKnightId;

    @Override
    protected int bindLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        ActivityJumpControl.removeActivity(this);
        // Read once here; logout uses this copy because the stored values are wiped during logout.
        mKnightId = FutileUtils.getValue(context, "knight_id");
        mTvVersion.setText(Constants.VERSION_NAME);
    }

    @OnClick({R.id.iv_back, R.id.tv_check_prem, R.id.tv_logout})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_logout:
                dialogdefault("", "是否退出当前账号?"
                        , "退出", "取消", v1 -> {
                            // 退出登录：清除在线状态和本地数据后回到登录页
                            try {
                                ((MyApplication) getApplicationContext()).upDriverid("");
                                WilddogController.getInstance().removeFromOnline(mKnightId);
                                ((MyApplication)getApplicationContext()).upDriverisoffline("4");
                                WilddogController.getInstance().updatastatusandisoffline(mKnightId,"4");
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Runs even when a remote update throws, so login always starts
                                // with no cached data and no stored values.
                                FutileUtils.clearAllCache(this);
                                FutileUtils.clearValues(this);
                                ActivityJumpControl.removeAllActivity();
                            }
                            // Runs after the stack is emptied, so login opens and this screen
                            // closes.
                            ActivityJumpControl.getInstance(activity).gotoLoginActivity();
                            finish();
                        }, null);
                break;
            case R.id.tv_check_prem:
                // The text passed names the track-following service that needs to keep running.
                VellaLorDaemon.getInstance().whiteListMatters(this, "轨迹跟踪服务的持续运行");
                break;
            default:
                break;
        }
    }
}
