/*
 * Lists same-city freight routes near the current location, each with an expandable table of
 * prices by period, and opens an order form when a route is tapped. The location comes from an
 * open MainActivity: it is read in initDatas and tried again in getZCroutelines, and no request is
 * sent without it. The type extra chooses which price field of each route is shown (0 for
 * knight_share_price, 1 for knight_price) and is passed on to the order screen. creatAdapter
 * installs the row binder, then fetches routes from customersv2/get_route_lines and replaces the
 * list on a "pass" result.
 */
package com.vellalor.knight.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.vellalor.knight.entity.Route_Lines;
import com.vellalor.knight.entity.Route_Price;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.MyBaseAdapter;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityLineActivity extends BaseActivity {

    @BindView(R.id.carline_bar)
    RelativeLayout carlineBar;
    @BindView(R.id.carline_tv)
    TextView carline_tv;
    @BindView(R.id.carline_list)
    ListView carline_list;
    /**
     * Price table selector read from the intent, default 0. Any value other than 0 or 1 leaves
     * every row without prices and without a click action.
     */
    int type;
    /**
     * Stays null when MainActivity is not open or returns no location.
     */
    private AMapLocation gdlocation = null;
    private List<Route_Lines> carlinelist = new ArrayList<Route_Lines>();
    private MyBaseAdapter<Route_Lines> adapter;

    @Override
    protected int bindLayout() {
        return R.layout.cityline_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // MainActivity is asked for the location only when it is still in the activity stack.
        if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
            MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
            gdlocation = mainActivity.getGeolocation();
        }
        type = getIntent().getIntExtra("type", 0);
        carlineBar.setVisibility(View.VISIBLE);
        carline_tv.setText("同城货运");
        // The adapter is installed before the fetch it starts, because getZCroutelines fills it
        // through setList.
        creatAdapter();
    }


    @OnClick(R.id.carline_back)
    public void onViewClicked() {
        finish();
    }

    private void creatAdapter() {
        adapter = new MyBaseAdapter<Route_Lines>(this, R.layout.cityline_item, carlinelist) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {

                TextView carline_frome = converView.findViewById(R.id.ptline_frome);
                LinearLayout lv_view = converView.findViewById(R.id.lv_view);
                TextView carline_to = converView.findViewById(R.id.ptline_to);
                LinearLayout carline_pricell = converView.findViewById(R.id.ptline_pricell);
                RelativeLayout carline_updown = converView.findViewById(R.id.ptline_updown);

                final Route_Lines route_lines = getItem(position);
                // The route is serialized to JSON so it can be handed to the order form as a
                // string.
                final String linemess = JSON.toJSONString(route_lines);
                carline_frome.setText(route_lines.getStart_address());
                carline_to.setText(route_lines.getEnd_address());
                List<Route_Price> carpr = null;
                switch (type) {
                    case 0:
                        String share_price = route_lines.getKnight_share_price();
                        // A price string of 4 characters or fewer, such as "[]", counts as no
                        // table: the price area is hidden and a notice is shown.
                        if (share_price.length() > 4) {
                            carpr = JSON.parseArray(share_price, Route_Price.class);
                            lv_view.setVisibility(View.VISIBLE);
                        } else {
                            lv_view.setVisibility(View.GONE);
                            showMessage("没有同城货运可拼单价格表");
                        }
                        break;
                    case 1:
                        String knight_price = route_lines.getKnight_price();
                        if (knight_price.length() > 4) {
                            carpr = JSON.parseArray(knight_price, Route_Price.class);
                            lv_view.setVisibility(View.VISIBLE);
                        } else {
                            lv_view.setVisibility(View.GONE);
                            showMessage("没有同城货运不可拼单价格表");
                        }
                        break;
                }
                // The price rows are rebuilt from scratch on each bind, so rows from an earlier
                // bind of this view are not kept.
                carline_pricell.removeAllViews();
                if (carpr != null) {
                    // Only the first two price rows are shown until expanded
                    for (int i = 0; i < carpr.size(); i++) {
                        View view = LayoutInflater.from(context).inflate(R.layout.cityline_item1, null);
                        TextView carline_time = view.findViewById(R.id.carline_time);
                        TextView carline_money = view.findViewById(R.id.carline_money);
                        Route_Price route_price = carpr.get(i);
                        carline_time.setText(route_price.getPeriod());
                        carline_money.setText(route_price.getPrice() + "元");
                        if (i > 1) {
                            view.setVisibility(View.GONE);
                        }
                        carline_pricell.addView(view);
                    }
                    // After the price rows, a hidden extra row is added that holds only the
                    // multi-person fee heading; it becomes visible together with the hidden prices
                    // when the row is expanded.
                    View view = LayoutInflater.from(context).inflate(R.layout.cityline_item1, null);
                    TextView carline_time = view.findViewById(R.id.carline_time);
                    TextView carline_money = view.findViewById(R.id.carline_money);
                    TextView carline_tv = view.findViewById(R.id.carline_tv);
                    carline_tv.setVisibility(View.GONE);
                    carline_time.setGravity(Gravity.CENTER_VERTICAL);
                    carline_time.setText("多人费用说明:");
                    carline_money.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    carline_pricell.addView(view);
                    // Each tap flips the visibility of every child from index 2 on, and the
                    // selected state follows the last child flipped. For example, 4 prices make 5
                    // children, so rows 2 and 3 and the heading toggle together. With one price
                    // there are only 2 children, so the tap does nothing and the heading never
                    // shows.
                    carline_updown.setOnClickListener(v -> {
                        int childcount = carline_pricell.getChildCount();
                        if (childcount > 2) {
                            for (int i = 2; i < childcount; i++) {
                                View view1 = carline_pricell.getChildAt(i);
                                if (view1.getVisibility() == View.GONE) {
                                    view1.setVisibility(View.VISIBLE);
                                    carline_updown.setSelected(true);
                                } else {
                                    view1.setVisibility(View.GONE);
                                    carline_updown.setSelected(false);
                                }
                            }
                        }
                    });
                    // The click action is set only when a price table was parsed, so rows without
                    // prices do not open the order form.
                    converView.setOnClickListener(v -> ActivityJumpControl.getInstance(activity).gotoFillinCityOrdActivity(linemess, type));
                }
            }
        };
        carline_list.setAdapter(adapter);
        getZCroutelines();
    }

    private void getZCroutelines() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            // Tries again to get the location from MainActivity, in case it was not ready when
            // initDatas ran.
            if (gdlocation == null && ActivityJumpControl.isActivityExist(MainActivity.class)) {
                MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
                gdlocation = mainActivity.getGeolocation();
            }
            if (gdlocation == null) {
                showMessage("无法定位");
            } else {
                RequestParams params = new RequestParams(this);
                params.addFormDataPart("latitude", gdlocation.getLatitude());
                params.addFormDataPart("longitude", gdlocation.getLongitude());
                params.addFormDataPart("appname", BuildConfig.APPNAME);
                params.addFormDataPart("company", Constants.ComPany);
                HttpRequest.post(BuildConfig.SERVER_URl + "customersv2/get_route_lines", params, new BaseHttpRequestCallback<String>() {
                    @Override
                    public void onStart() {
                        showloading();
                    }

                    @Override
                    protected void onSuccess(String jsonresult) {
                        try {
                            JSONObject obj = new JSONObject(jsonresult);
                            LogUtil.showELog(TAG, "获取路线>>" + obj.toString());
                            // This endpoint signals success with "pass"; any other result shows
                            // the server's message text.
                            if (obj.getString("result").equals("pass")) {
                                String routeLines = obj.getString("route_lines");
                                // Replaces the list object and hands it to the adapter, discarding
                                // the previous routes.
                                carlinelist = JSON.parseArray(routeLines, Route_Lines.class);
                                adapter.setList(carlinelist);
                                adapter.notifyDataSetChanged();
                            } else {
                                String message = obj.getString("message");
                                showMessage(message);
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
                        // Hides the loading view started in onStart whether the request succeeded
                        // or failed.
                        dismissloading();
                    }
                });
            }

        }
    }
}
