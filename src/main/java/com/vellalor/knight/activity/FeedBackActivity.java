/*
 * Lets the user write a feedback message, shows a running character count, and posts the message
 * as a form request. initDatas loads the stored knight_id and sets up the length filter and
 * counter. The submit click trims the text, rejects it if empty, and otherwise hands it to
 * feedback, which checks the network before sending. The request callback shows a loading
 * indicator while the request runs and reports success, server refusal, bad JSON or transport
 * failure to the user.
 */
package com.vellalor.knight.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.vellalor.knight.R;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈界面
 */
public class FeedBackActivity extends BaseActivity {

    private String TAG = "FeedBackActivity";

    @BindView(R.id.edit_feedback)
    EditText editFeedback;
    @BindView(R.id.feedback_textnum)
    TextView feedbackTextnum;

    /**
     * Empty until initDatas reads the stored value; it is then sent unchanged in the request.
     */
    private String knight_id = "";

    @Override
    protected int bindLayout() {
        return R.layout.feedback_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstance) {
        // The id is read only once here, so a value stored later is not seen by this instance.
        knight_id = FutileUtils.getValue(context, "knight_id");
        //设置限制字数
        editFeedback.setFilters(new InputFilter[]{FutileUtils.getMyLengthFilter(this)});
        editFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over a fixed 100, so typing five characters
                // shows 5/100; it counts the untrimmed text.
                feedbackTextnum.setText(s.length() + "/100");
            }
        });
    }

    @OnClick({R.id.feedback_back, R.id.feedback_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.feedback_back:
                FeedBackActivity.this.finish();
                break;
            case R.id.feedback_yes:
                String content = editFeedback.getText().toString().trim();
                // Checks the trimmed text, so input made only of spaces counts as empty and shows
                // the dialog instead of sending.
                if (content.equals("")) {
                    dialogdefault("温馨提示", "内容不能为空!", "知道了", "", null, null);
                } else {
                    feedback(content);
                }
                break;
        }
    }

    private void feedback(final String content) {
        // When offline, shows a message and sends no request, so the loading indicator never
        // appears.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("content", content);
            params.addFormDataPart("appname", "示例应用");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post("https://delivery.example/knights/feedback", params, new BaseHttpRequestCallback<String>() {

                @Override
                public void onStart() {
                    // 显示loading
                    showloading();
                }

                @Override
                protected void onSuccess(String result) {
                    try {
                        JSONObject jsobj = new JSONObject(result);
                        LogUtil.showELog(TAG, "意见反馈>>>" + jsobj.toString());
                        // Only a result of exactly pass counts as success; the listener passed to
                        // the dialog finishes the activity.
                        if (jsobj.getString("result").equals("pass")) {
                            dialogdefault("温馨提示", "反馈已提交,谢谢！", "知道了", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            }, null);
                        } else {
                            // A refusal without a message key makes getString throw, and that case
                            // lands in the JSONException branch.
                            String message = jsobj.getString("message");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                // Transport errors get the same generic network message as the offline case;
                // errorCode and msg are not shown.
                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    // 隐藏loading
                    dismissloading();
                }
            });
        }
    }

}
