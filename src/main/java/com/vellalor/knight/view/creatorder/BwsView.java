/*
 * Builds and checks the form for an order that sends goods from a send location to a receive
 * location. The constructor inflates the layout, binds its widgets and attaches the shared text
 * watcher to the weight field. Tapping either location label opens the location search through
 * ActivityJumpControl. The chosen addresses and distance come back through setStartAddress,
 * setEndAddress and setDistance, which write them as labelled text. getOrderParams reads that text
 * back, strips the labels, checks each field and returns form parameters, or shows a message and
 * returns null. resetParams restores the placeholder text that the checks compare against.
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

public class BwsView {
    @BindView(R.id.tv_send_location)
    TextView mTvSendLocation;
    @BindView(R.id.tv_receive_location)
    TextView mTvReceiveLocation;
    @BindView(R.id.et_send_phone)
    EditText mEtSendPhone;
    @BindView(R.id.et_receiver_phone)
    EditText mEtReceiverPhone;
    @BindView(R.id.et_remark)
    EditText mEtRemark;
    @BindView(R.id.tv_distance)
    TextView mTvDistance;
    @BindView(R.id.et_good_weight)
    EditText mEtGoodWeight;
    /**
     * Root of the inflated layout, created without a parent, so the caller must attach it using
     * getView.
     */
    private ViewGroup mBwsView;
    private CreatOrderActivity mActivity;
    /**
     * Upper limit for the entered weight: getOrderParams refuses any weight strictly greater than
     * this value.
     */
    private int mCreateWeight;
    /**
     * Sent unchanged as real_weight with every accepted order; nothing else in this class reads
     * it.
     */
    private int mRealWeight;

    public BwsView(final CreatOrderActivity activity, TextWatcherAdapter adapter, int createWeight, int realWeight) {
        this.mActivity = activity;
        mBwsView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_bws, null);
        this.mCreateWeight = createWeight;
        this.mRealWeight = realWeight;
        // Binding must come after inflation and before initView, because initView uses the bound
        // weight field, which is null until binding runs.
        ButterKnife.bind(this, mBwsView);
        initView(adapter);
    }


    public void initView(TextWatcherAdapter adapter) {
        mEtGoodWeight.addTextChangedListener(adapter);
    }


    @OnClick({R.id.tv_send_location, R.id.tv_receive_location})
    public void onViewClicked(View view) {
        // Each location label opens the same search screen with its own request code: 10001 for
        // the send label and 10002 for the receive label.
        switch (view.getId()) {
            case R.id.tv_send_location:
                ActivityJumpControl.getInstance(mActivity).gotoSearchLocationActivity(10001);
                break;
            case R.id.tv_receive_location:
                ActivityJumpControl.getInstance(mActivity).gotoSearchLocationActivity(10002);
                break;
        }
    }


    /***
     * 参数重置
     */
    public void resetParams() {
        // These placeholder texts must match the strings getOrderParams compares against, or an
        // unset address would pass the checks.
        mTvDistance.setText("0.0公里");
        mEtSendPhone.setText("");
        mTvReceiveLocation.setText("收件位置:   " + "请输入收件位置");
        mTvSendLocation.setText("发件位置:   " + "请输入发件位置");
        mEtReceiverPhone.setText("");
        mEtRemark.setText("");
        mEtGoodWeight.setText("");
    }


    public ViewGroup getView() {
        return mBwsView;
    }



    /**
     * Checks run in a fixed order and stop at the first failure, which is shown through the
     * activity; null is returned in that case, so callers must test the result before sending it.
     */
    public RequestParams getOrderParams()
    {
        RequestParams params=null;
        String startaddress = mTvSendLocation.getText().toString().trim();
        String endaddress = mTvReceiveLocation.getText().toString().trim();
        // Every value is trimmed, so a phone or weight made only of spaces counts as empty.
        String senderPhone = mEtSendPhone.getText().toString().trim();
        String reciever_phone = mEtReceiverPhone.getText().toString().trim();
        String distance = mTvDistance.getText().toString().trim();
        String good_weight = mEtGoodWeight.getText().toString().trim();
        String remark = mEtRemark.getText().toString().trim();

        if (TextUtils.isEmpty(senderPhone)) {//发件人电话
            mActivity.showMessage(mActivity.getResources().getString(R.string.jjrdhhint));
        } else if (TextUtils.isEmpty(reciever_phone)) {//收件人电话
            mActivity.showMessage(mActivity.getResources().getString(R.string.sjrdhhint));
        } else if (startaddress.equals("发件位置:   " + "请输入发件位置")) {//发件位置
            mActivity.showMessage("请输入发件位置");
        } else if (endaddress.equals("收件位置:   " + "请输入收件位置")) {//收件位置
            mActivity.showMessage("请输入收件位置");
        } else if (TextUtils.isEmpty(distance)) {//距离
            mActivity.showMessage("距离计算有误,请重新选择起始位置");
        } else if (TextUtils.isEmpty(good_weight)) {//重量
            mActivity.showMessage(mActivity.getResources().getString(R.string.zlgjhint));
        } else if (Integer.parseInt(good_weight) > mCreateWeight) {//重量超过承载重量
            mActivity.showMessage("您的物品重量超过承载重量");
        } else {
            params=new RequestParams(mActivity);
            params.addFormDataPart("sender_phone",senderPhone);
            params.addFormDataPart("reciever_phone",reciever_phone);
            params.addFormDataPart("remark",remark);
            params.addFormDataPart("good_weight",good_weight);
            params.addFormDataPart("real_weight",mRealWeight);
            params.addFormDataPart("good_weight",good_weight);
            params.addFormDataPart("knight_type","1");
            // Strips the suffix that setDistance appends, so a label of 3.5 plus the suffix is
            // sent as 3.5.
            params.addFormDataPart("distance",distance.replace("公里", "").trim());
            // Removes the label prefix, and trim then drops the spaces after it, so a label of the
            // prefix, three spaces and X is sent as X.
            params.addFormDataPart("sender_address",startaddress.replace("发件位置:", "").trim());
            params.addFormDataPart("reciever_address",endaddress.replace("收件位置:", "").trim());
        }

        return params;
    }

    /***
     * 设置发件位置
     * @param startaddress
     */
    public void setStartAddress(String startaddress) {
        // Empty or null input is ignored and the previous label stays, which may still be the
        // placeholder.
        if (!TextUtils.isEmpty(startaddress)) {
            mTvSendLocation.setText("发件位置:   " + startaddress);
        }
    }

    /***
     * 设置收件位置
     * @param endAddress
     */
    public void setEndAddress(String endAddress) {
        if (!TextUtils.isEmpty(endAddress)) {
            mTvReceiveLocation.setText("收件位置:   " + endAddress);
        }
    }

    /***
     * 设置距离
     * @param distance
     */
    public void setDistance(String distance) {
        // getOrderParams strips the suffix added here before it sends the distance.
        if (!TextUtils.isEmpty(distance)) {
            mTvDistance.setText(distance + "公里");
        }
    }
}
