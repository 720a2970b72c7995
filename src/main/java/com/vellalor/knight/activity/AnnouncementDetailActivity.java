/*
 * Shows one announcement passed in as JSON, reports it to the server as read, and records its id
 * locally. initDatas parses the announcement, loads the saved id list and calls readannoucement.
 * On a success reply, readannoucement tells an open AnnouncementActivity to clear that item's
 * unread mark. initDatas also cancels any notification whose id equals the numeric announcement
 * id. Leaving by the back control, the OK control or the system back key goes through
 * upreadmessageids before finishing.
 */
package com.vellalor.knight.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementDetailActivity extends BaseActivity {

    @BindView(R.id.announ_title)
    TextView announTitle;
    @BindView(R.id.announ_datetime)
    TextView announDatetime;
    @BindView(R.id.announ_content)
    TextView announContent;
    @BindView(R.id.announ_ok)
    TextView announOk;
    private String Tag = "AnnouncementDetailActivity";
    private String knight_id = "";
    /**
     * Id of the parsed announcement, used for the read request, the stored id list and the
     * notification id.
     */
    private String messageid = "";
    /**
     * Comma-terminated ids loaded from storage, such as "12,3,"; empty when nothing has been
     * stored.
     */
    private String readmessageids ="";
    @Override
    protected int bindLayout() {
        return R.layout.announdetail_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        knight_id = FutileUtils.getValue(context,"knight_id");
        // The extra holds the JSON that AnnouncementActivity builds when a list row is tapped.
        String announcement = getIntent().getStringExtra("announcement");
        MyAnnouncement message = JSON.parseObject(announcement, MyAnnouncement.class);
        String savedids = FutileUtils.getValue(context,"readmessageids");
        // A missing stored value becomes an empty string, so the equals and contains checks in
        // upreadmessageids never get null.
        readmessageids = savedids != null ? savedids : "";
        messageid = message.getId();
        announTitle.setText(message.getTitle());
        // messageid and knight_id are set above, so the request carries both.
        readannoucement();
        String datetime = message.getCreated_at();
        // Date and time are formatted separately and then joined with a space for display.
        String yy = TimeUtils.datetoDate(datetime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
        String hh = TimeUtils.datetoDate(datetime, "yyyy-MM-dd HH:mm:ss", "HH:mm:ss");
        announDatetime.setText(yy + " " + hh);
        // Two leading tabs indent the first line of the body text.
        announContent.setText("\t\t"+message.getContent());
        // The cancel runs only when the id parses as an integer, because notification ids are
        // ints.
        if(FutileUtils.contentisintegerNumer(messageid)){
            int notifyid = Integer.parseInt(messageid);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(notifyid);
        }

    }

    @OnClick({R.id.announ_back, R.id.announ_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.announ_back:
                upreadmessageids();
                finish();
            case R.id.announ_ok:
                upreadmessageids();
                finish();
                break;
        }
    }

    // Stores read announcement ids as a comma-separated list
    private void upreadmessageids(){
        if(readmessageids.equals("")){
            readmessageids = messageid+",";
        }else {
            // Adding a leading comma puts every stored id between two commas, so only whole ids
            // match. With "12,3," stored, id "2" looks for ",2," in ",12,3,", finds nothing and is
            // appended; id "3" is found and skipped.
            if(!("," + readmessageids).contains("," + messageid + ",")){
                readmessageids = readmessageids+messageid+",";
            }
        }
        // The list is written back on every exit, even when it did not change.
        FutileUtils.saveValue(context,"readmessageids",readmessageids);
    }

    @Override
    public void onBackPressed() {
        // Records the id before the default back handling finishes the screen.
        upreadmessageids();
        super.onBackPressed();
    }

    private void readannoucement() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("annoucement_id", messageid);
            HttpRequest.post(BuildConfig.SERVER_URl + "customersv2/read_annoucement", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "阅读公告接口>>" + obj.toString());
                        // Success is detected by the reply's message text containing 成功, not by a
                        // result code.
                        if (obj.getString("message").contains("成功")) {
                            // The list screen is updated only while it is still open.
                            if(ActivityJumpControl.isActivityExist(AnnouncementActivity.class)){
                                AnnouncementActivity announcementActivity = ActivityJumpControl.getActivity(AnnouncementActivity.class);
                                if(announcementActivity!=null){
                                    announcementActivity.upannouncementdata(messageid);
                                }
                            }
                        }else {
                            showMessage(getResources().getString(R.string.httperr));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // A failed request only shows a notice; the id is still stored locally when
                    // the screen is left.
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }
}
