/*
 * Lists the order pool near the knight's current position. A location listener registered under
 * TAG stores the first fix, stops location updates and posts the knight id and coordinates to the
 * handle-orders endpoint. A non-empty successful reply replaces the adapter's rows; any other
 * parsed reply empties the list and shows an empty-order view. Pull-to-refresh and onResume repeat
 * the request with the stored point once it is nonzero. Tapping a row opens order handling with
 * the order's id and status.
 */
package com.vellalor.knight.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.vellalor.knight.R;
import com.vellalor.knight.adapter.OrderPoolAdapter;
import com.vellalor.knight.entity.BaseBean;
import com.vellalor.knight.entity.OrderPoolBean;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.MyApplication;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.GsonUtil;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.view.VellaLorLinearLayoutManager;

import java.lang.reflect.Type;
import java.util.List;

/**
 * desc   : 附近订单
 */
public class NearOrderActivity extends BaseActivity {

    /**
     * Also the key under which the location listener is registered with MyApplication.
     */
    public static final String TAG = NearOrderActivity.class.getSimpleName();

    @BindView(R.id.rv_pool)
    RecyclerView mRvPool;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private OrderPoolAdapter mOrderPoolAdapter; // 订单池adapter
    /**
     * Both stay 0.0 until the first fix. Refresh and onResume treat a zero coordinate as "no point
     * yet".
     */
    private double mLatitude = 0.0;
    private double mLongitude = 0.0;

    @Override
    protected int bindLayout() {
        return R.layout.activity_near_order;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        initRecycleView();
        initSwipeRefresh();
        initListener();
    }

    /**
     * 初始化刷新功能
     */
    private void initSwipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Until the first fix arrives there is no point, so a pull does not send a request and
            // the spinner stops.
            if (0 != mLatitude && 0 != mLongitude) {
                getOrderPool(mLatitude, mLongitude);
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 初始化订单池的RecycleView
     */
    private void initRecycleView() {
        mOrderPoolAdapter = new OrderPoolAdapter();
        mOrderPoolAdapter.bindToRecyclerView(mRvPool);
        mRvPool.setLayoutManager(new VellaLorLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvPool.setHasFixedSize(true);
        mRvPool.setAdapter(mOrderPoolAdapter);
        mRvPool.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderPoolBean poolBean = (OrderPoolBean) adapter.getItem(position);
                if (null != poolBean) {
                    ActivityJumpControl.getInstance(NearOrderActivity.this)
                            .gotoReceivedHandleOrder(poolBean.getId(), poolBean.getStatus());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first start this runs before any fix, so no request is sent. Later resumes
        // refresh the list with the stored point.
        if (0 != mLatitude && 0 != mLongitude) {
            getOrderPool(mLatitude, mLongitude);
        }
    }

    private void initListener() {
        //获取定位信息
        MyApplication.getInstance().setLocChangerLis(aMapLocation -> {
            // Each fix overwrites the stored point and sends a request. Location is then stopped,
            // so normally only one fix arrives here.
            mLatitude = aMapLocation.getLatitude();
            mLongitude = aMapLocation.getLongitude();
            getOrderPool(mLatitude, mLongitude);
            // 停止定位
            MyApplication.getInstance().stoploc();
        }, TAG);
    }

    /**
     * 获取订单池信息
     */
    private void getOrderPool(double latitude, double longitude) {
        // When offline, a message is shown and the refresh spinner stops; the list is left as it
        // was.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // The knight id is read from values stored by FutileUtils and sent with the point and
            // the fixed form fields.
            String knightId = FutileUtils.getValue(context, "knight_id");
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knightId);
            params.addFormDataPart("latitude", latitude);
            params.addFormDataPart("longitude", longitude);
            params.addFormDataPart("appname", "示例应用");
            params.addFormDataPart("company", Constants.ComPany);

            HttpRequest.post("https://service.example/customersv5/get_handle_orders", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    if (mSwipeRefreshLayout != null) {
                        // Posted to the layout's queue so the spinner is changed on the UI thread.
                        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));
                    }
                }

                @Override
                protected void onSuccess(String jsonResult) {
                    LogUtil.showELog(TAG, jsonResult);
                    if (!TextUtils.isEmpty(jsonResult)) {
                        Type type = new TypeToken<BaseBean<List<OrderPoolBean>>>() {
                        }.getType();
                        BaseBean<List<OrderPoolBean>> baseBean = GsonUtil.fromJson(jsonResult, type);
                        // Only a successful reply with at least one order replaces the rows. A
                        // failed or empty reply clears the current rows, and an empty response
                        // body leaves the list untouched.
                        if (null != baseBean && baseBean.isSuccess() &&
                                baseBean.getData().size() > 0) {
                            mOrderPoolAdapter.setNewData(baseBean.getData());
                        } else {
                            // 清除订单池订单
                            mOrderPoolAdapter.getData().clear();
                            mOrderPoolAdapter.notifyDataSetChanged();
                            mOrderPoolAdapter.setEmptyView(R.layout.layout_empty_order);
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                    // On a network failure the current rows stay and only the empty view is set.
                    mOrderPoolAdapter.setEmptyView(R.layout.layout_empty_order);
                }

                @Override
                public void onFinish() {
                    // Runs when the request ends and stops the spinner started in onStart.
                    dismissloading();
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
                    }
                }
            });
        }
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
