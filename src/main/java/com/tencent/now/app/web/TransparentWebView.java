/*
 * Hosts a web page in the half_screen_web layout, supplying only the layout id and leaving the web
 * view init, account and network-change hooks empty.
 */
package com.tencent.now.app.web;

import android.os.Bundle;

import com.tencent.webview.R;

public class TransparentWebView extends BaseWebActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.half_screen_web;
    }
    @Override
    public void onWebViewInit() {

    }

    public void initWebAccount(Bundle bundle) {

    }
    @Override
    public void networkChange(boolean isMobile) {

    }
}
