/*
 * Lists the knight's bill entries in two tabs, recharges and commissions, each loaded from its own
 * paged endpoint. A tab tap sets url and jsarrkey together and calls getzhangdan, which clears the
 * list and loads page 0. Pull-to-refresh repeats that call, and reaching the end of the list calls
 * getmore, which appends the next page. isloadsuccess blocks tab taps while a first-page request
 * is running, and onrefreshing blocks paging until a first page with entries has arrived. The
 * commissions tab is selected when the screen opens.
 */
package com.vellalor.knight.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.MyBill;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.MyBaseAdapter;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBillActivity extends BaseActivity {
    @BindView(R.id.mybill_sr)
    TextView mybillSr;
    @BindView(R.id.mybill_zc)
    TextView mybillZc;
    @BindView(R.id.mybill_list)
    ListView mybillList;
    @BindView(R.id.mybill_zc_line)
    TextView mybillZcLine;
    @BindView(R.id.mybill_refresh)
    RefreshLayout mybillRefresh;
    @BindView(R.id.mybill_sr_line)
    TextView mybillSrLine;
    private MyBaseAdapter<MyBill> adapter;
    private String knight_id = "";
    /**
     * Cleared when a tab tap starts a load and set again in getzhangdan's onFinish, so a second
     * tab tap during a running request is ignored.
     */
    private boolean isloadsuccess = true;
    /**
     * Parallel lists kept at the same index; tipviewselect appends the chosen tab and its
     * underline on each call, and its reset loop walks every entry added so far.
     */
    private ArrayList<TextView> tiplist = new ArrayList<TextView>();
    private ArrayList<TextView> tiplinelist = new ArrayList<TextView>();
    private List<MyBill> list = new ArrayList<MyBill>();
    /**
     * Index of the last page loaded: reset to 0 by getzhangdan and raised after each getmore reply
     * whose result is "1".
     */
    private int page_num = 0;
    /**
     * True from the start of a first-page load until that load returns at least one entry; while
     * true, onLoad skips getmore and just stops the loading indicator.
     */
    private boolean onrefreshing = true;
    private String url = "";
    /**
     * Picks both the JSON array read from the reply and which amount each row shows; it is always
     * set together with url.
     */
    private String jsarrkey ="commissions";
    @Override
    protected int bindLayout() {
        return R.layout.mybill_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        knight_id = FutileUtils.getValue(context, "knight_id");
        // Sets how far the list must be pulled before onRefresh fires and reloads page 0 of the
        // current tab.
        mybillRefresh.setDistanceToTriggerSync(100);
        mybillRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getzhangdan();
            }
        });

        mybillRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if(!onrefreshing){
                    getmore();
                }else{
                    mybillRefresh.setLoading(false);
                }
            }
        });
        creatAdapter();
        // Selects the commissions tab at startup by calling the click handler directly, since the
        // switch acts on the view id.
        onViewClicked(mybillZc);
    }

    @OnClick({R.id.mybill_back, R.id.mybill_sr, R.id.mybill_zc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mybill_back:
                finish();
                break;
            case R.id.mybill_sr:
                // The guard and jsarrkey are set before the request, so replies and row binding
                // use the new tab's key.
                if (isloadsuccess) {
                    isloadsuccess=false;
                    jsarrkey = "recharges";
                    tipviewselect(mybillSr, mybillSrLine);
                    url = "https://beta.service.example/knights/my_recharges";
                    // Shows the refresh spinner right away; getzhangdan's onFinish or its offline
                    // branch hides it.
                    mybillRefresh.setRefreshing(true);
                    getzhangdan();
                }
                break;
            case R.id.mybill_zc:
                if (isloadsuccess) {
                    isloadsuccess=false;

                    jsarrkey="commissions";

                    tipviewselect(mybillZc, mybillZcLine);
                    url = "https://beta.service.example/knights/my_commissions";
                    mybillRefresh.setRefreshing(true);
                    getzhangdan();
                }
                break;

        }
    }

    /**
     * 按钮选择
     */
    private void tipviewselect(TextView tipview, TextView tipline) {
        // Resets every tab recorded so far to the normal colour, enabled state and hidden
        // underline. For example, after Zc and then Sr have been selected, both entries are reset
        // before Sr is highlighted again.
        for (int i = 0; i < tiplist.size(); i++) {
            TextView tipItem = tiplist.get(i);
            TextView tipLineItem = tiplinelist.get(i);
            tipItem.setEnabled(true);
            tipItem.setTextColor(Color.parseColor("#666666"));

            tipLineItem.setVisibility(View.INVISIBLE);
        }

        tipview.setTextColor(Color.parseColor("#36b3a2"));
        tipline.setVisibility(View.VISIBLE);
        // Disabling the selected tab stops further clicks on it until another tab is chosen.
        tipview.setEnabled(false);
        tiplist.add(tipview);
        tiplinelist.add(tipline);
    }

    private void creatAdapter() {
        adapter = new MyBaseAdapter<MyBill>(this, R.layout.mybill_activity_item, list) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                TextView expends = converView.findViewById(R.id.expends);
                TextView shijian = converView.findViewById(R.id.shijian);
                TextView yue = converView.findViewById(R.id.yue);

                MyBill myBill = getList().get(position);
                // jsarrkey is read when each row is bound, so recharge rows show the recharge
                // amount and all other rows show the expense amount.
                if(jsarrkey.equals("recharges")){
                    expends.setText(myBill.getRecharge() + "元");
                }else{
                    expends.setText(myBill.getExpense() + "元");
                }
                shijian.setText(myBill.getCreated_at());
                yue.setText("余额：" + myBill.getCredit() + "元");
            }
        };
        mybillList.setAdapter(adapter);
        // The adapter receives the same list object that getmore later adds to.
        adapter.setList(list);
    }

    private void getzhangdan() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            mybillRefresh.setRefreshing(false);
        } else {

            // Paging is blocked and the list is emptied before the request, so rows from the
            // previous tab disappear at once.
            onrefreshing=true;
            page_num=0;
            adapter.removeAll();
            adapter.notifyDataSetChanged();



            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            // The first load always asks for page 0, whatever page_num held before.
            params.addFormDataPart("page_number", "0");
            params.addFormDataPart("appname", "示例应用A");
            params.addFormDataPart("company",Constants.ComPany);
            HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "我的账单" + obj.toString());

                        LogUtil.showELog(TAG, "jsarrkey =====" + jsarrkey);
                        if (obj.getString("result").equals("1")) {
                            JSONArray jsonArray = obj.getJSONArray(jsarrkey);
                            // Replaces the list field with the parsed page. If the page is empty,
                            // the adapter stays empty and onrefreshing stays true, so scrolling to
                            // the end does not request more.
                            list = JSON.parseArray(jsonArray.toString(), MyBill.class);
                            if(list!=null&&list.size()>0){
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();
                                mybillList.setSelection(0);
                                onrefreshing=false;
                            }
                        } else {
                            String message = obj.getString("msg");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // Failures with error code 1003 show nothing; any other code shows the generic
                    // network error.
                    if(errorCode!=1003) {
                        showMessage(getResources().getString(R.string.httperr));
                    }
                }

                @Override
                public void onFinish() {
                    // Runs after success or failure, so the tab guard is released and the spinner
                    // stopped in both cases.
                    isloadsuccess=true;
                    mybillRefresh.setRefreshing(false);
                }
            });
        }
    }


    private void getmore() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            mybillRefresh.setLoading(false);
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            // Requests the page after the last one loaded. After the first load page_num is 0, so
            // the request asks for "1"; once that reply succeeds page_num becomes 1 and the next
            // request asks for "2".
            params.addFormDataPart("page_number", page_num + 1 + "");
            params.addFormDataPart("appname", "示例应用A");
            params.addFormDataPart("company",Constants.ComPany);
            LogUtil.showELog(TAG,"获取更多>>Url>"+url);
            LogUtil.showELog(TAG, "获取更多>>params>" + params.toString());
            HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    LogUtil.showELog(TAG, "获取更多>>>" + jsonresult);
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        if (obj.getString("result").equals("1")) {
                            JSONArray jsonArray = obj.getJSONArray(jsarrkey);
                            List<MyBill> newList = JSON.parseArray(jsonArray.toString(), MyBill.class);
                            if(newList!=null&&newList.size()>0){
                                // New entries are appended to the current list and rebound, so
                                // rows already loaded keep their positions.
                                list.addAll(newList);
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();
                            }
                            // Raised even when the reply holds no entries, so the next load-more
                            // asks for the page after that one.
                            page_num++;
                        }else{
                            String message = obj.getString("msg");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        // Here a JSON error is only logged with the raw reply; no message is
                        // shown, unlike in getzhangdan.
                        e.printStackTrace();
                        LogUtil.showELog(TAG,""+jsonresult);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    if(errorCode!=1003) {
                        showMessage(getResources().getString(R.string.httperr));
                    }
                }

                @Override
                public void onFinish() {
                    // Stops the load-more indicator after success or failure, so the next scroll
                    // to the end can trigger another load.
                    mybillRefresh.setLoading(false);
                }
            });
        }
    }

}
