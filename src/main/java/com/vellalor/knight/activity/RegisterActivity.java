/*
 * Shows a fixed web page in a WebView with JavaScript enabled, then gives the WebView input focus
 * once the base class has inflated the layout and bound the view.
 */
package com.vellalor.knight.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.vellalor.knight.R;
import com.vellalor.knight.presenter.BaseActivity;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.register_webview)
    WebView webView;
    String URL_path = "https://www.courier.example/customersv3/get_knight_register_city/";

    @Override
    protected int bindLayout() {
        return R.layout.register_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        webView.loadUrl(URL_path);
        webView.getSettings();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
    }
}
