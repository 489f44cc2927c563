/*
 * Keeps one WebView across uses. initWebView fetches only when no bean is held, while destroy
 * releases the bean and the adapter. Readiness follows isReusable, with a log line when reuse is
 * refused.
 */
package com.tencent.now.app.web.webframework.loadstrategy.webview;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;

public class CacheStrategy extends WebViewStrategy {
    public CacheStrategy(PreLoadConfig preLoadConfig, String strategyName) {
        super(preLoadConfig, strategyName);
    }

    @Override
    public void initWebView(Context context, boolean isWatchDogRegister, boolean bWebViewLoadFrame) {
        if (webViewBean != null) {
            return;
        }
        // Unlike NoCacheStrategy, this passes a null config name, and it keeps a held bean whether
        // or not that bean has loaded a URL.
        fetchWebView(context, isWatchDogRegister, bWebViewLoadFrame, null);
    }

    @Override
    public boolean destroy(BaseWebAdapter adapter) {
        release();
        if (adapter != null) {
            adapter.release();
        }
        return true;
    }

    @Override
    public boolean isPreloadReady() {
        boolean ret = true;
        if (!isReusable()) {
            LogUtil.i("WebStrategy", "getWebViewHelper(name):" + strategyName + ", not reset WebView");
            ret = false;
        }

        return ret;
    }
}
