/*
 * Shows a pull-to-refresh, load-more list of announcements from the customersv2/list_all_mobile
 * endpoint, marks unread items, and opens a detail screen when an item is tapped. initDatas wires
 * the refresh and load listeners and builds the adapter, which starts the first fetch.
 * getannoucements reloads page 0 and replaces the list, while getmore requests the next page and
 * appends it to the current list. Both requests share page_num and onrefreshing, which decide when
 * loading more is allowed. The detail screen calls upannouncementdata on this instance to clear an
 * unread mark once the server accepts the read.
 */
package com.vellalor.knight.activity;

import android.os.Bundle;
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
import com.vellalor.knight.BuildConfig;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.MyAnnouncement;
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

public class AnnouncementActivity extends BaseActivity {

    @BindView(R.id.announce_listview)
    ListView announceListview;
    @BindView(R.id.announce_swipe_ly)
    RefreshLayout announceSwipeLy;
    /**
     * Read from stored preferences in initDatas and sent with every list request.
     */
    private String knight_id = "";
    /**
     * Backing list handed to the adapter; getannoucements swaps in a freshly parsed list, and
     * getmore appends to whichever list is current.
     */
    public List<MyAnnouncement> list = new ArrayList<>();
    public MyBaseAdapter<MyAnnouncement> adapter;
    /**
     * Index of the last page loaded. A refresh resets it to 0 and getmore asks for page_num + 1,
     * so after a refresh the first load-more sends "1", sets page_num to 1 on success, and the
     * next sends "2".
     */
    private int page_num = 0;
    /**
     * Starts true, so load-more is refused until a refresh returns at least one announcement;
     * getannoucements sets it true again on every refresh.
     */
    private boolean onrefreshing = true;

    @Override
    protected int bindLayout() {
        return R.layout.announcement_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        knight_id = FutileUtils.getValue(context, "knight_id");
        announceSwipeLy.setDistanceToTriggerSync(100);
        // A pull-down gesture reloads from page 0 through getannoucements.
        announceSwipeLy.setOnRefreshListener(this::getannoucements);
        announceSwipeLy.setOnLoadListener(() -> {
            // While a refresh is pending, or after one that returned nothing, the load gesture is
            // cancelled by clearing the loading indicator instead of requesting another page.
            if (!onrefreshing) {
                getmore();
            } else {
                announceSwipeLy.setLoading(false);
            }
        });
        // Building the adapter also sends the first request, so knight_id must already be read
        // above.
        creatAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows when the screen returns, for example from the detail screen, so read
        // marks changed by upannouncementdata show up.
        if (list != null && list.size() > 0) {
            adapter.notifyDataSetChanged();
        }

    }

    @OnClick(R.id.announce_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.announce_back:
                finish();
                break;
        }
    }

    private void creatAdapter() {
        adapter = new MyBaseAdapter<MyAnnouncement>(this, R.layout.announcement_activity_item, list) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {

                TextView item_date = converView.findViewById(R.id.announceitem_date);
                TextView item_title = converView.findViewById(R.id.announceitem_title);
                TextView item_content = converView.findViewById(R.id.announceitem_content);
                TextView item_mark = converView.findViewById(R.id.announceitem_mark);
                // The item is serialized to JSON so the whole announcement can be passed as a
                // string to the detail screen, which parses it back.
                final MyAnnouncement message = getItem(position);
                final String announcementstr = JSON.toJSONString(message);
                // An is_readed of "0" shows the unread mark; any other value hides it with
                // INVISIBLE, which keeps its space in the row layout.
                if (message.getIs_readed().equals("0")) {
                    item_mark.setVisibility(View.VISIBLE);
                } else {
                    item_mark.setVisibility(View.INVISIBLE);
                }
                // Reformats the server timestamp from "yyyy-MM-dd HH:mm:ss" to month and day only.
                String yy = TimeUtils.datetoDate(message.getCreated_at(), "yyyy-MM-dd HH:mm:ss", "MM月dd日");
                item_date.setText(yy);
                item_title.setText(message.getTitle());
                item_content.setText(message.getContent());
                converView.setOnClickListener(view -> ActivityJumpControl.getInstance(activity).gotoAnnouncementDetailActivity(announcementstr));
            }
        };
        announceListview.setAdapter(adapter);
        getannoucements();
    }

    private void getannoucements() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            announceSwipeLy.setRefreshing(false);
        } else {
            // Marks a refresh as in progress, so load-more gestures are ignored until a non-empty
            // result arrives.
            onrefreshing = true;
            page_num = 0;
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            // A refresh always asks for the first page, matching the reset of page_num above.
            params.addFormDataPart("page_number", "0");
            params.addFormDataPart("appname", BuildConfig.APPNAME);
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(BuildConfig.SERVER_URl + "customersv2/list_all_mobile", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "获取公告" + obj.toString());
                        if (obj.getString("result").equals("1")) {
                            // Replaces the list object itself, so later getmore calls append to
                            // this new list, and the adapter has to be given it through setList.
                            list = JSON.parseArray(obj.getString("annoucements"), MyAnnouncement.class);
                            if (list != null && list.size() > 0) {
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();
                                // Only a non-empty first page turns load-more back on.
                                onrefreshing = false;
                            } else {
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();
                                showMessage(getResources().getString(R.string.noannoun));
                            }
                        } else {
                            showMessage(getResources().getString(R.string.noannoun));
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
                    // Runs after both success and failure, so the refresh spinner always stops.
                    announceSwipeLy.setRefreshing(false);
                }
            });
        }
    }

    private void getmore() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            announceSwipeLy.setLoading(false);
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            // Asks for the page after the last one loaded; for example, a page_num of 2 sends "3".
            params.addFormDataPart("page_number", (page_num + 1) + "");
            params.addFormDataPart("appname", BuildConfig.APPNAME);
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(BuildConfig.SERVER_URl + "customersv2/list_all_mobile", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "获取更多公告" + obj.toString());
                        if (obj.getString("result").equals("1")) {
                            List<MyAnnouncement> newList = JSON.parseArray(obj.getString("annoucements"), MyAnnouncement.class);
                            // New items are appended only when the current list already holds
                            // entries; if the list is empty, the fetched page is dropped.
                            if (newList != null && list != null && list.size() > 0) {
                                list.addAll(newList);
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();
                            }
                            // The page counter advances on any "1" result, even when nothing was
                            // appended.
                            page_num += 1;
                        } else {
                            // For results other than "1", the server's msg text is shown as is.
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
                    // Clears the load-more indicator whether the request succeeded or failed.
                    announceSwipeLy.setLoading(false);
                }
            });
        }
    }

    /**
     * Called by AnnouncementDetailActivity after the server confirms a read. It sets is_readed to
     * "1" on every entry whose id matches, so that entry's unread mark disappears on the next
     * redraw.
     */
    public void upannouncementdata(String messageid) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(messageid)) {
                list.get(i).setIs_readed("1");
                adapter.notifyDataSetChanged();
            }
        }
    }
}
