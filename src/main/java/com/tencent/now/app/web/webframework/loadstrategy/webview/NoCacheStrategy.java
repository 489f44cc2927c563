package com.tencent.now.app.web.webframework.loadstrategy.webview;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;

public class NoCacheStrategy extends WebViewStrategy {

    public NoCacheStrategy(PreLoadConfig preLoadConfig, String strategyName) {
        super(preLoadConfig, strategyName);
    }

    /**
     * Fetches a WebView when none is held or the held one has not loaded a URL. Once a URL is
     * loaded, the bean is kept until destroy releases it.
     */
    @Override
    public void initWebView(Context context, boolean isWatchDogRegister, boolean bWebViewLoadFrame) {
        LogUtil.i("WebStrategy", "into createWebViewBean(name):" + strategyName + ", mWebViewBean is " + webViewBean);
        if(webViewBean == null || !webViewBean.hasLoadUrl) {
            LogUtil.i("WebStrategy", "createWebViewBean(name):" + strategyName + ", not need cache WebView， create WebViewBean");
            fetchWebView(context, isWatchDogRegister, bWebViewLoadFrame, configName);
        }
        else {
            LogUtil.i("WebStrategy", "createWebViewBean(name):" + strategyName + ", preload mode or has load url, just return");
        }
    }

    /**
     * Always accepts, after releasing the held WebView and then the adapter.
     */
    @Override
    public boolean destroy(BaseWebAdapter adapter) {
        resetWebView(adapter);
        return true;
    }

    /**
     * 释放当前WebView
     */
    private void resetWebView(BaseWebAdapter adapter){
        release();
        if (adapter != null) {
            adapter.release();
        }
    }
}
