/*
 * Lists the orders the server returns for this knight in a pull-to-refresh list and routes a tap
 * on a row to the next screen for that order. Each time the screen resumes, notstartorders posts
 * the knight_id to the server. It then parses the orders array into OrderInfo objects and hands
 * them to the adapter built once in creatAdapter. The adapter formats each row from the order's
 * type code and attaches a click listener that picks a destination screen from the type and status
 * codes through ActivityJumpControl. A reply whose result is not "pass" closes the screen.
 */
package com.vellalor.knight.activity;

import android.os.Bundle;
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
import com.vellalor.knight.entity.OrderInfo;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.MyBaseAdapter;
import com.vellalor.knight.tools.ActivityJumpControl;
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

/*
 * 未开始订单页面
 */
public class UndoneOrderActivity extends BaseActivity {

    @BindView(R.id.undoneorder_list)
    ListView undoneorderList;
    @BindView(R.id.undoneorder_refresh)
    RefreshLayout undoneorderRefresh;

    /**
     * Starts empty until initDatas loads it, and is sent as a form field with every list request.
     */
    private String knight_id = "";
    private MyBaseAdapter<OrderInfo> adapter;
    /**
     * Backing list shared with the adapter; each successful reply replaces this field with the
     * newly parsed list and passes it to the adapter.
     */
    private List<OrderInfo> list = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.undoneorder_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {

        knight_id = FutileUtils.getValue(context, "knight_id");
        undoneorderRefresh.setDistanceToTriggerSync(100);
        // Pulling down reruns the same request that onResume makes.
        undoneorderRefresh.setOnRefreshListener(this::notstartorders);
        // There is no paging request here; a load-more gesture only clears the loading state, and
        // the whole list comes from the refresh request.
        undoneorderRefresh.setOnLoadListener(() -> {
            undoneorderRefresh.setLoading(false);
        });
        // The adapter has to exist before the first request completes, because the success
        // callback calls adapter.setList.
        creatAdapter();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The spinner is shown before the request, and onFinish or the offline branch turns it
        // off. Running this in onResume reloads the list whenever the screen comes back, for
        // example after returning from an order screen opened from a row.
        undoneorderRefresh.setRefreshing(true);
        notstartorders();
    }

    @OnClick({R.id.undoneorder_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.undoneorder_back:
                finish();
                break;
        }
    }


    private void creatAdapter() {
        // Rows use the my-order item layout, and initialData fills one row's views from
        // getList().get(position).
        adapter = new MyBaseAdapter<OrderInfo>(UndoneOrderActivity.this, R.layout.myorder_activity_item, list) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {

                LinearLayout historyord_ll = converView.findViewById(R.id.historyord_ll);
                LinearLayout historyord_lines = converView.findViewById(R.id.historyord_lines);

                // The shared row layout has two sections; this screen shows historyord_ll and
                // hides historyord_lines.
                historyord_ll.setVisibility(View.VISIBLE);
                historyord_lines.setVisibility(View.GONE);

                TextView myorder_item_type = converView.findViewById(R.id.myorder_item_type);
                TextView myorder_item_from = converView.findViewById(R.id.myorder_item_from);
                TextView myorder_item_to = converView.findViewById(R.id.myorder_item_to);
                TextView myorder_time = converView.findViewById(R.id.myorder_item_time);
                TextView myorder_item_det = converView.findViewById(R.id.myorder_item_det);
                // The default branch keeps this label for unmatched codes: types 1, 4 and 5
                // overwrite it with a label plus the order id, while any other code keeps this
                // label without the id.
                String item_type = "帮我送";
                String item_from;
                String item_to = "";
                String item_det;
                OrderInfo myOrder = getList().get(position);
                String type = myOrder.getKnight_type();
                String order_id = myOrder.getId();
                String status = myOrder.getStatus();
                // type must be non-null, since a switch on a null String throws
                // NullPointerException. Each branch sets the from, to and detail texts and decides
                // whether the destination line shows.
                switch (type) {
                    case "2":      //帮我买
                        item_type = "帮我买" + myOrder.getId();
                        item_from = myOrder.getBuy_address();
                        item_to = myOrder.getReciever_address();
                        // Example: subtotal 12, distance 3.5 and weight 2 give "12元/3.5公里/2公斤".
                        item_det = myOrder.getSubtotal() + "元/" + myOrder.getDistance() + "公里/" + myOrder.getGood_weight() + "公斤";
                        myorder_item_to.setVisibility(View.VISIBLE);
                        break;
                    case "3":       //代排队
                        item_type = "代排队" + myOrder.getId();
                        item_from = "排队位置:" + myOrder.getList_address() + myOrder.getList_content();
                        // list_time must be a decimal integer string, or parseInt throws
                        // NumberFormatException while the row is bound; TimeUtils.FormatTime2
                        // turns the number into the display text.
                        int lt = Integer.parseInt(myOrder.getList_time());
                        String listtime = TimeUtils.FormatTime2(lt);
                        item_det = "预计价格:" + myOrder.getSubtotal() + "元/"
                                + listtime;
                        // Queue orders have no destination line, so it is hidden. The other
                        // branches set it visible again because the row view may be reused from a
                        // row of another type.
                        myorder_item_to.setVisibility(View.GONE);
                        break;
                    case "6":
                        item_type = "帮我办" + myOrder.getId();
                        item_from = "地:" + myOrder.getHandel_address();
                        item_to = "办:" + myOrder.getRemark();
                        item_det = "时:" + myOrder.getStart_time();
                        myorder_item_to.setVisibility(View.VISIBLE);
                        break;
                    default:        // 同城货运、帮我取、帮我送
                        if ("4".equals(type)) {
                            item_type = "同城货运" + myOrder.getId();
                        } else if ("5".equals(type)) {
                            item_type = "帮我取" + myOrder.getId();
                        } else if ("1".equals(type)) {
                            item_type = "帮我送" + myOrder.getId();
                        }
                        item_to = myOrder.getReciever_address();
                        item_from = myOrder.getSender_address();
                        item_det = myOrder.getSubtotal() + "元/" + myOrder.getDistance() + "公里/" + myOrder.getGood_weight() + "公斤";
                        myorder_item_to.setVisibility(View.VISIBLE);
                        break;
                }
                myorder_item_type.setText(item_type);
                myorder_item_from.setText(item_from);
                myorder_item_to.setText(item_to);
                myorder_time.setText(myOrder.getCreated_at());
                myorder_item_det.setText(item_det);

                // The listener captures this row's type, id and status, and is replaced on every
                // bind, so a reused view never routes with another order's data.
                converView.setOnClickListener((v) -> {

                    LogUtil.showELog(TAG, "status>>>" + status);
                    //帮我办下单状态转移
                    if ("6".equals(type)) {
                        // Type 6 orders skip the status routing and go to the handle-order screen
                        // with both the id and the status.
                        ActivityJumpControl.getInstance(activity).gotoReceivedHandleOrder(order_id, status);
                        return;
                    }
                    // Statuses 2 and 10 act the same for every type except 6. Other statuses fall
                    // through to per-type routing, and a type and status pair not listed below
                    // does nothing.
                    switch (status) {
                        case "2":
                            ActivityJumpControl.getInstance(activity).gotoGotoOrdersActivity(order_id);
                            break;
                        case "10":
                            showMessage("订单已经完成");
                            break;
                        default:
                            switch (type) {
                                case "1": // 帮我送
                                case "5": // 帮我取
                                    if (status.equals("6")) {
                                        ActivityJumpControl.getInstance(activity).gotoSubmitOrderActivity(order_id);
                                    } else if (status.equals("7")) {
                                        ActivityJumpControl.getInstance(activity).gotoSubmitOrderActivity(order_id);
                                    } else if (status.equals("8")) {
                                        ActivityJumpControl.getInstance(activity).gotoDoOrdersActivity(order_id);
                                    }
                                    break;
                                case "2": // 帮我买
                                    // The status is first mapped to an index, then the index picks
                                    // the screen. Example: status "7" gives index 2 and opens
                                    // gotoDoOrdersActivity, status "6" gives index 3 and opens
                                    // gotoGotoOrdersActivity, and an unlisted status keeps -1 so
                                    // nothing opens.
                                    int index = -1;
                                    switch (status) {
                                        case "8":
                                            index = 0;
                                            break;
                                        case "10":
                                            index = 1;
                                            break;
                                        case "7":
                                            index = 2;
                                            break;
                                        case "6":
                                            index = 3;
                                            break;
                                    }
                                    switch (index) {
                                        case 0:
                                        case 1:
                                            ActivityJumpControl.getInstance(activity).gotoSubmitOrderActivity(order_id);
                                            break;
                                        case 2:
                                            ActivityJumpControl.getInstance(activity).gotoDoOrdersActivity(order_id);
                                            break;
                                        case 3:
                                            ActivityJumpControl.getInstance(activity).gotoGotoOrdersActivity(order_id);
                                            break;
                                    }
                                    break;
                                case "3": // 代排队
                                    if (status.equals("7") || status.equals("8")) {
                                        ActivityJumpControl.getInstance(activity).gotoSubmitOrderActivity(order_id);
                                    } else if (status.equals("6")) {
                                        ActivityJumpControl.getInstance(activity).gotoDoOrdersActivity(order_id);
                                    }
                                    break;
                                case "4":
                                    if (status.equals("6")) {
                                        ActivityJumpControl.getInstance(activity).gotoConfirmGoodsActivity(order_id);
                                    } else if (status.equals("7")) {
                                        ActivityJumpControl.getInstance(activity).gotoConfirmGoodsActivity(order_id);
                                    } else if (status.equals("8")) {
                                        ActivityJumpControl.getInstance(activity).gotoDoOrdersActivity(order_id);
                                    }
                                    break;
                            }
                            break;
                    }


                });
            }
        };
        undoneorderList.setAdapter(adapter);
    }


    //获取未开始订单-------------------------------------------------------------------------------
    private void notstartorders() {
        // When offline, the network error is shown and the spinner is stopped here, because no
        // request is sent and so no onFinish follows.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            undoneorderRefresh.setRefreshing(false);
            return;
        }


        String url = "https://api.example/customersv5/my_not_start_orders_new";
        // Sent as form fields: knight_id, an app name and the company constant from Constants.
        RequestParams params = new RequestParams(UndoneOrderActivity.this);
        params.addFormDataPart("knight_id", knight_id);
        params.addFormDataPart("appname", "麒麟出行");
        params.addFormDataPart("company", Constants.ComPany);

        HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "获取当前订单>>" + obj.toString());
                    // getString throws JSONException when result or orders is missing, which lands
                    // in the catch below and shows the parse-error message.
                    if (obj.getString("result").equals("pass")) {
                        String orders = obj.getString("orders");
                        // The parsed list replaces the field and is handed to the adapter, so rows
                        // from the previous reply are dropped rather than appended.
                        list = JSON.parseArray(orders, OrderInfo.class);
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Any result other than "pass" shows a message and closes the screen.
                        showMessage("没有正在进行中的订单");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage(getResources().getString(R.string.jsonerr));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Request failures only show a message, and the rows from the last successful
                // reply stay on screen.
                showMessage(getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {
                // Clears the refresh spinner once the request ends.
                undoneorderRefresh.setRefreshing(false);
            }
        });


    }
}
