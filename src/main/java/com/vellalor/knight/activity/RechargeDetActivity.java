/*
 * Shows a paged list of either withdrawal or recharge transactions for the stored knight_id,
 * picking the endpoint from the intent's "type" extra and from the two tab clicks.
 * getrechargewithdrawal clears the adapter, resets page_num to 0 and onrefreshing to true, posts
 * page 0, and on a "pass" result replaces list with the parsed records; getmore posts page
 * page_num+1 and appends. The shared fields action and url decide both which endpoint is queried
 * and how each row is rendered, so they must be set before a reload starts. Pulling up to load
 * more does nothing until a first page with at least one record has arrived and cleared
 * onrefreshing.
 */
package com.vellalor.knight.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.Withdraw;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.MyBaseAdapter;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.TimeUtils;
import com.vellalor.knight.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeDetActivity extends BaseActivity {
    private final static String TAG = RechargeDetActivity.class.getName();
    private String knight_id = "";
    /**
     * Default endpoint, paired with the default action "withdrawal"; initDatas overwrites both
     * from the intent before any request is sent.
     */
    private String url = "https://beta.courier.example/customersv3/get_withdraw_transactions";
    /**
     * Compared only against "withdrawal" when a row is bound; any other value renders the row as a
     * recharge.
     */
    private String action = "withdrawal";//提现明细
    private MyBaseAdapter<Withdraw> adapter;
    /**
     * Backing data for the adapter; a reload replaces this field with a freshly parsed array and
     * load-more appends to whichever object it then holds.
     */
    private List<Withdraw> list = new ArrayList<>();
    /**
     * tiplist and tiplinelist are parallel: the tab at index i is paired with the underline at the
     * same index, and tipviewselect walks both together.
     */
    private ArrayList<TextView> tiplist = new ArrayList<>();//用来管理字体选择tab
    private ArrayList<TextView> tiplinelist = new ArrayList<>();//用来管理字体颜色选择tab下面的竖线
    /**
     * Index of the last page fetched: each reload sets it to 0 and each "pass" response to
     * load-more adds one.
     */
    private int page_num=0;
    /**
     * Gate for load-more; true at start and after every reload request, false only once a reload
     * returns at least one record.
     */
    private boolean onrefreshing=true;

    @BindView(R.id.rechargedet_list)
    ListView rechargedetListview;
    @BindView(R.id.rechargedet_refresh)
    RefreshLayout rechargedetRefresh;
    @BindView(R.id.rechargedet_ll)
    LinearLayout rechargedetLl;
    @BindView(R.id.rechargedet_recharge)
    TextView rechargedetRecharge;
    @BindView(R.id.rechargedet_rechargeline)
    TextView rechargedetRechargeline;
    @BindView(R.id.rechargedet_withdrawal)
    TextView rechargedetWithdrawal;
    @BindView(R.id.rechargedet_withdrawalline)
    TextView rechargedetWithdrawalline;
    /**
     * From the intent extra "type": 0, or a missing extra, selects withdrawals and any other
     * number selects recharges.
     */
    int myType;

    @Override
    protected int bindLayout() {
        return R.layout.activity_recharge_det;
    }



    @Override
    protected void initDatas(Bundle savedInstanceState) {
        myType=getIntent().getIntExtra("type", 0);
        if (myType==0){
            action = "withdrawal";
            url = "https://beta.courier.example/customersv3/get_withdraw_transactions";
        }else{
            action = "recharge";
            url = "https://beta.courier.example/customersv4/get_charge_transactions";
        }
        // Sent as the knight_id form field with every list request.
        knight_id = FutileUtils.getValue(context, "knight_id");
        rechargedetRefresh = findViewById(R.id.rechargedet_refresh);
        // The pull distance is in pixels; 300 means a fairly long drag before a refresh fires.
        rechargedetRefresh.setDistanceToTriggerSync(300);// 设置手指在屏幕下拉多少距离会触发下拉刷新

        //设置下拉刷新和上拉加载更多的监听事件
        rechargedetRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getrechargewithdrawal();
            }
        });
        rechargedetRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // A first page must have arrived before paging on; otherwise the loading indicator
                // is stopped at once so it does not keep spinning with no request behind it.
                if (!onrefreshing) {
                    getmore();//加载更多
                } else {
                    rechargedetRefresh.setLoading(false);//这个就是停止加载更多的方法
                }
            }
        });
        // creatAdapter also sends the first request, so it must come after url, action and
        // knight_id are set and the listeners are attached.
        creatAdapter();
        rechargedetLl.setVisibility(View.GONE);
    }



    @OnClick({R.id.rechargedet_back, R.id.rechargedet_recharge, R.id.rechargedet_withdrawal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rechargedet_back://返回键
                finish();
                break;
            case R.id.rechargedet_recharge://点击充值明细
                // action and url are switched before the reload because both the request and the
                // row rendering read them.
                action = "recharge";
                url = "https://beta.courier.example/customersv4/get_charge_transactions";
                tipviewselect(rechargedetRecharge, rechargedetRechargeline);
                getrechargewithdrawal();
                break;
            case R.id.rechargedet_withdrawal://提现，开始时就默认连接提现的
                action = "withdrawal";
                url = "https://beta.courier.example/customersv3/get_withdraw_transactions";
                tipviewselect(rechargedetWithdrawal, rechargedetWithdrawalline);
                getrechargewithdrawal();
                break;
        }
    }

    /**
     * 提现还是充值按钮选中
     */
    private void tipviewselect(TextView tipview, TextView tipline) {
        // Every tab registered so far is reset to gray, enabled and with its underline hidden
        // before the chosen one is highlighted.
        for (int i = 0; i < tiplist.size(); i++) {
            TextView tip = tiplist.get(i);
            TextView tipline1 = tiplinelist.get(i);
            tip.setEnabled(true);
            tip.setTextColor(Color.parseColor("#666666"));
            tipline1.setVisibility(View.INVISIBLE);
        }
        tipview.setTextColor(Color.parseColor("#36b3a2"));
        tipline.setVisibility(View.VISIBLE);
        // A disabled view no longer receives clicks, so tapping the current tab again does not
        // reload it.
        tipview.setEnabled(false);
        // The chosen pair is appended so that the next call resets it as well; both lists grow by
        // one entry per call.
        tiplist.add(tipview);
        tiplinelist.add(tipline);
    }

    /**
     * 点击充值的时候的数据，点击提现的时候的数据相当于一样，只是网址不一样，就用一个方法做就行
     */

    private void creatAdapter() {
        // Each row fills three TextViews from one Withdraw; the branch is picked by the current
        // action at bind time, so after a tab switch the rows follow the new action.
        adapter = new MyBaseAdapter<Withdraw>(RechargeDetActivity.this, R.layout.mybill_activity_item, list) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                // 初始化控件textview
                TextView shijian = converView.findViewById(R.id.shijian);
                TextView expends = converView.findViewById(R.id.expends);
                TextView yue = converView.findViewById(R.id.yue);
                Withdraw item = getItem(position);
                // A recycled row may still carry the tap handler of an earlier rejected record; it
                // is cleared here and only status "3" sets a new one.
                converView.setOnClickListener(null);
                if (action.equals("withdrawal")) {
                    String status = item.getStatus();
                    // An amount of 50 is shown as "-50元".
                    String withdraw_amount = "-" + item.getWithdraw_amount() + "元";
                    String created_at = item.getCreated_at();
                    final String reason = item.getReason();
                    // Drops the seconds from the server timestamp, keeping date, hour and minute.
                    String datetime = TimeUtils.datetoDate(created_at, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                    shijian.setText(datetime);
                    expends.setText(withdraw_amount);
                    String statustip;
                    // Status "2" shows approved, "3" shows rejected and makes the row tappable,
                    // and any other value shows under review.
                    switch (status) {
                        case "2":
                            statustip = "已通过";
                            break;
                        case "3":
                            statustip = "已驳回";
                            converView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // An empty reason is replaced by a placeholder saying no
                                    // reason was given; the dialog has only a confirm button.
                                    dialogdefault("已驳回", reason.equals("")?"未填写原因":reason, "确定", "", null, null, false);
                                }
                            });
                            break;
                        default:
                            statustip = "审核中";
                            break;
                    }
                    yue.setText(statustip);
                } else {
                    item.getReason();
                    // Recharge rows show a plus sign and the amount in yuan, e.g. "+100元", and are
                    // always labelled completed.
                    String recharge = "+" + item.getRecharge() + "元";
                    String datetime = TimeUtils.datetoDate(item.getCreated_at(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                    shijian.setText(datetime);
                    expends.setText(recharge);
                    yue.setText("已完成");
                }
            }
        };

        rechargedetListview.setAdapter(adapter);
        adapter.setList(list);
        // First load, sent as soon as the list view has its adapter.
        getrechargewithdrawal();

    }

    private void getrechargewithdrawal() {
        // Offline: show the network error and stop the pull spinner, leaving the current rows
        // untouched.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            rechargedetRefresh.setRefreshing(false);
        } else {
            // Rows are cleared and paging state reset before the request, so the list stays empty
            // if it fails.
            adapter.removeAll();
            adapter.notifyDataSetChanged();
            onrefreshing=true;
            page_num=0;
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            // A reload always asks for page 0, whatever page_num was.
            params.addFormDataPart("page_number","0");
            params.addFormDataPart("appname", "示例应用");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {// 发送请求
                @Override
                public void onStart() {// 请求之前
                }
                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "提现充值列表" + obj.toString());
                        // Only a "pass" result is used; any other result leaves the list empty and
                        // shows no message.
                        if (obj.getString("result").equals("pass")) {
                            String datastr=obj.getString("records");
                            // The field is replaced by the parsed array; when it is null or empty,
                            // onrefreshing stays true and load-more stays blocked.
                            list= JSON.parseArray(datastr,Withdraw.class);
                            if (list!=null&&list.size()>0){
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();
                                onrefreshing=false;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    LogUtil.showELog(TAG, "提现充值列表onFailure"+errorCode);
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    // Runs after success or failure alike, so the pull spinner always stops.
                    rechargedetRefresh.setRefreshing(false);
                }

            });
        }

    }

    /**
     * 加载更多
     */
    private void getmore() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            rechargedetRefresh.setLoading(false);
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            // Asks for the page after the last one fetched, e.g. page_num 0 sends "1".
            params.addFormDataPart("page_number", (page_num+1)+"");
            params.addFormDataPart("appname", "示例应用");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {// 发送请求
                @Override
                public void onStart() {// 请求之前
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "提现充值列表" + obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            List<Withdraw> newList= JSON.parseArray(obj.getString("records"),Withdraw.class);
                            // New records are appended only when the current list already holds
                            // rows, while page_num still advances on every "pass" response.
                            if (list !=null&&list.size()>0){
                                list.addAll(newList);
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();
                            }
                            page_num++;
                        } else {
                            // Any result other than "pass" shows the server's msg text instead.
                            String message = obj.getString("msg");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int errorCode, String msg) {
                }

                @Override
                public void onFinish() {
                    // Stops the load-more indicator whether the request succeeded or failed.
                    rechargedetRefresh.setLoading(false);
                }

            });
        }
    }


}
