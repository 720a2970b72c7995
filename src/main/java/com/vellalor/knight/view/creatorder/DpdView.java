/*
 * Builds and checks the form for a queuing order made of a customer phone, a queue address,
 * content and a time field. The constructor inflates the layout, binds it and attaches the shared
 * text watcher to the time field. Tapping the address label opens the location search with request
 * code 10000, and the chosen address comes back through setQueueAddress as labelled text.
 * getOrderParams reads the phone, content and label back, and resetParams restores the placeholder
 * that getOrderParams treats as no address.
 */
package com.vellalor.knight.view.creatorder;

import android.text.TextUtils;
import android.view.LayoutInflater;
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

public class DpdView {
    @BindView(R.id.tv_dpd_location)
    TextView mTvDpdLocation;
    @BindView(R.id.et_dpd_customer_phone)
    EditText mEtDpdCustomerPhone;
    @BindView(R.id.et_dpd_content)
    EditText mEtDpdContent;
    @BindView(R.id.et_dpd_time)
    EditText mEtDpdTime;
    private ViewGroup mDpdView;
    private CreatOrderActivity mActivity;

    public DpdView(CreatOrderActivity activity, TextWatcherAdapter adapter) {
        this.mActivity = activity;
        mDpdView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_dpd, null);
        ButterKnife.bind(this, mDpdView);
        initData(adapter);
    }

    /**
     * The time field feeds only the adapter; getOrderParams neither reads it nor sends it.
     */
    private void initData(TextWatcherAdapter adapter) {
        mEtDpdTime.addTextChangedListener(adapter);
    }

    /***
     * 参数重置
     */
    public void resetParams() {
        mEtDpdCustomerPhone.setText("");
        // This placeholder must match the string getOrderParams compares against, or a reset form
        // would pass as having an address.
        mTvDpdLocation.setText("排队地址:   " + "请选择排队地址");
        mEtDpdContent.setText("");
        mEtDpdTime.setText("");
    }

    public ViewGroup getView() {
        return mDpdView;
    }

    @OnClick(R.id.tv_dpd_location)
    public void onViewClicked() {
        ActivityJumpControl.getInstance(mActivity).gotoSearchLocationActivity(10000);
    }

    /**
     * Empty or null input leaves the previous label in place.
     */
    public void setQueueAddress(String startaddress) {
        if (!TextUtils.isEmpty(startaddress)) {
            mTvDpdLocation.setText("排队地址:   " + startaddress);
        }
    }


    /**
     * Returns null after showing a message when the phone or the content is empty or no queue
     * address is chosen. Only those three fields are required.
     */
    public RequestParams getOrderParams() {
        RequestParams params = null;
        String startaddress = mTvDpdLocation.getText().toString().trim();
        String sender_phone = mEtDpdCustomerPhone.getText().toString().trim();
        String listcontent = mEtDpdContent.getText().toString().trim();

        // Values are trimmed first, so input made only of spaces counts as empty.
        if ("".equals(sender_phone)) {
            mActivity.showMessage(mActivity.getResources().getString(R.string.khdhhint));
        }
        else if ("".equals(listcontent)) {
            mActivity.showMessage(mActivity.getResources().getString(R.string.pdnrhint));
        } else if (("排队地址:   " + "请选择排队地址").equals(startaddress)) {
            mActivity.showMessage("请选择排队地址");
        } else {
           params=new RequestParams(mActivity);
           params.addFormDataPart("list_phone", sender_phone);
           params.addFormDataPart("list_content", listcontent);
           // Removes the label prefix, and trim then drops the spaces after it, so a label of the
           // prefix, spaces and X is sent as X.
           params.addFormDataPart("list_address", startaddress.replace("排队地址:", "").trim());

        }
        return params;
    }
}
