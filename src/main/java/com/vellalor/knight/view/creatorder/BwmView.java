/*
 * Builds the input form for one kind of order inside CreatOrderActivity: it inflates layout_bwm,
 * binds its fields through ButterKnife and attaches the caller's watchers to the weight and price
 * inputs. The two address rows open the location search with separate request codes.
 * setStartAddress, setEndAddress and setDistance fill the rows with prefixed text. getOrderParams
 * checks the form against the placeholder texts that resetParams restores, then either turns it
 * into form parameters or shows a message and returns null.
 */
package com.vellalor.knight.view.creatorder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.RequestParams;

import com.vellalor.knight.R;
import com.vellalor.knight.activity.CreatOrderActivity;
import com.vellalor.knight.adapter.TextWatcherAdapter;
import com.vellalor.knight.tools.ActivityJumpControl;

public class BwmView {

    @BindView(R.id.tv_bwm_buy_location)
    TextView mTvBwmBuyLocation;
    @BindView(R.id.tv_bwm_receiver_location)
    TextView mTvBwmReceiverLocation;
    @BindView(R.id.et_bwm_receiver_phone)
    EditText mEtBwmReceiverPhone;
    @BindView(R.id.et_bwm_remark)
    EditText mEtBwmRemark;
    @BindView(R.id.tv_bwm_distance)
    TextView mTvBwmDistance;
    @BindView(R.id.et_bwm_good_weight)
    EditText mEtBwmGoodWeight;
    @BindView(R.id.et_bwm_good_price)
    EditText mEtBwmGoodPrice;
    private CreatOrderActivity mActivity;
    private ViewGroup mBwmView;
    /**
     * Upper limit for the entered weight, checked in getOrderParams.
     */
    private int mCreateWeight;
    /**
     * Sent unchanged as real_weight with every order.
     */
    private int mRealWeight;

    public BwmView(CreatOrderActivity activity,
                   TextWatcherAdapter textWatcher,
                   TextWatcherAdapter priceWatcher,
                   int create_weight,
                   int real_weight) {
        mActivity = activity;
        // Inflated without a parent; getView hands the view to the caller to attach.
        mBwmView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_bwm, null);
        mCreateWeight = create_weight;
        mRealWeight = real_weight;
        // Binding has to happen before initData, which uses the bound EditTexts.
        ButterKnife.bind(this, mBwmView);
        initData(textWatcher, priceWatcher);
    }

    private void initData(TextWatcherAdapter watcher, TextWatcherAdapter priceWatcher) {
        mEtBwmGoodWeight.addTextChangedListener(watcher);
        mEtBwmGoodPrice.addTextChangedListener(priceWatcher);
    }

    /**
     * These texts must stay identical to the ones getOrderParams compares against, or an address
     * that was never picked would pass validation.
     */
    public void resetParams(){
        mTvBwmDistance.setText("0公里");
        mEtBwmReceiverPhone.setText("");
        mTvBwmReceiverLocation.setText("收货地址:   请选择收货地址");
        mTvBwmBuyLocation.setText("购买地址:   请选择购买地址");
        mEtBwmGoodPrice.setText("");
        mEtBwmRemark.setText("");
        mEtBwmGoodWeight.setText("");
    }

    public ViewGroup getView() {
        return mBwmView;
    }

    /**
     * 10001 is used for the purchase address search and 10002 for the delivery address search, so
     * the two searches carry different request codes.
     */
    @OnClick({R.id.tv_bwm_buy_location, R.id.tv_bwm_receiver_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bwm_buy_location:
                ActivityJumpControl.getInstance(mActivity).gotoSearchLocationActivity(
                        10001);
                break;
            case R.id.tv_bwm_receiver_location:
                ActivityJumpControl.getInstance(mActivity).gotoSearchLocationActivity(
                        10002);
                break;
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is shown; a null result means the
     * form was rejected. The weight is parsed as a whole number and compared with mCreateWeight,
     * so 12 against a limit of 10 is refused.
     */
    public RequestParams getOrderParams() {
        RequestParams parms = null;
        String startaddress = mTvBwmBuyLocation.getText().toString().trim();
        String endaddress = mTvBwmReceiverLocation.getText().toString().trim();
        String reciever_phone = mEtBwmReceiverPhone.getText().toString().trim();
        String distance = mTvBwmDistance.getText().toString().trim();
        String good_weight = mEtBwmGoodWeight.getText().toString().trim();
        String remark = mEtBwmRemark.getText().toString().trim();
        String goodPrice = mEtBwmGoodPrice.getText().toString().trim();

        // 接收人电话
        if (TextUtils.isEmpty(reciever_phone)) {
            mActivity.showMessage(mActivity.getResources()
                    .getString(R.string.sjrdhhint));
        } else if ("购买地址:   请选择购买地址".equals(startaddress)) {
            mActivity.showMessage("请选择购买地址");
        } else if ("收货地址:   请选择收货地址".equals(endaddress)) {
            mActivity.showMessage("请选择收货地址");
        } else if (TextUtils.isEmpty(distance) || "0公里".equals(distance)) {
            mActivity.showMessage("距离计算有误,请重新选择起始位置");
        } else if (TextUtils.isEmpty(good_weight)) {
            mActivity.showMessage(mActivity.getResources()
                    .getString(R.string.zlgjhint));
        } else if (Integer.parseInt(good_weight) > mCreateWeight) {
            mActivity.showMessage("您的物品重量超过最大承载重量");
        } else if (TextUtils.isEmpty(goodPrice)) {
            mActivity.showMessage("请输入物品价格");
        } else {
            // 订单参数
            parms = new RequestParams(mActivity);
            // The receiver phone is sent as both buy_phone and reciever_phone.
            parms.addFormDataPart("buy_phone", reciever_phone);
            parms.addFormDataPart("reciever_phone", reciever_phone);
            // Removing the prefix and trimming leaves the bare address, e.g. "购买地址:   Central
            // Mall" becomes "Central Mall".
            parms.addFormDataPart("buy_address", startaddress.replace("购买地址:", "").trim());
            parms.addFormDataPart("reciever_address", endaddress.replace("收货地址:", "").trim());
            parms.addFormDataPart("good_weight", good_weight);
            parms.addFormDataPart("good_charge", goodPrice);
            parms.addFormDataPart("real_weight", mRealWeight);
            parms.addFormDataPart("remark", remark);
            // The unit is stripped here, so "3.5公里" is sent as "3.5".
            parms.addFormDataPart("distance", distance.replace("公里", "").trim());
        }
        return parms;
    }

    /**
     * Empty input leaves the current text unchanged, so the placeholder stays until a real address
     * arrives.
     */
    public void setStartAddress(String startaddress) {
        if (!TextUtils.isEmpty(startaddress)) {
            mTvBwmBuyLocation.setText("购买地址:   " + startaddress);
        }
    }

    public void setEndAddress(String endAddress) {
        if (!TextUtils.isEmpty(endAddress)) {
            mTvBwmReceiverLocation.setText("收货地址:   " + endAddress);
        }
    }

    /**
     * Expects a bare number; the unit is appended here and stripped again in getOrderParams.
     */
    public void setDistance(String distance) {
        if (!TextUtils.isEmpty(distance)) {
            mTvBwmDistance.setText(distance+"公里");
        }
    }
}
