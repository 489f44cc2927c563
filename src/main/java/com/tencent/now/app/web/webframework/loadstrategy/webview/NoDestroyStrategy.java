/*
 * Holds a WebView that destroy never releases. initWebView fetches one, passing the config name,
 * only when none is held. A bean that has already loaded a URL, or a set isPreload flag, makes the
 * call return early.
 */
package com.tencent.now.app.web.webframework.loadstrategy.webview;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;

public class NoDestroyStrategy extends WebViewStrategy {
    private boolean isPreload = false;

    public NoDestroyStrategy(PreLoadConfig preLoadConfig, String strategyName) {
        super(preLoadConfig, strategyName);
    }

    @Override
    public void initWebView(Context context, boolean isWatchDogRegister, boolean bWebViewLoadFrame) {
        LogUtil.i("WebStrategy", "into getWebViewBean(name):" + strategyName + ", isNeedCacheWebView is " + needCacheWebView +
                        ", isPreload is " + isPreload + ", mWebViewBean is " + webViewBean);
        // isPreload is cleared on the way out, so a set flag skips at most one initWebView call.
        if(isPreload || (webViewBean != null && webViewBean.hasLoadUrl)) {
            isPreload = false;
            LogUtil.i("WebStrategy", "getWebViewBean(name):" + strategyName + ", preload mode or has load url, just return");
            return;
        }
        // A held bean that has not yet loaded a URL is kept as it is rather than fetched again.
        if(webViewBean == null) {
            LogUtil.i("WebStrategy", "getWebViewBean(name):" + strategyName + ", need cache WebView, mWebViewBean is null");
            fetchWebView(context, isWatchDogRegister, bWebViewLoadFrame, configName);
        }
    }

    /**
     * Always refuses, so the held WebView is never released through destroy.
     */
    @Override
    public boolean destroy(BaseWebAdapter adapter) {
        return false;
    }

}
