/*
 * Loads a page into its WebView ahead of display. initJsModules stamps the URL with a fresh _t and
 * the screen size, starts the load and sets hasLoadUrl and isPreload. The following initWebView
 * then returns without fetching and clears isPreload. With needCacheWebView a held bean is kept
 * and a fetch happens only when none exists. Without it, each initWebView that gets past the early
 * return fetches again with the config name.
 */
package com.tencent.now.app.web.webframework.loadstrategy.webview;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;

public class PreloadStrategy extends WebViewStrategy {
    private boolean isPreload = false;

    public PreloadStrategy(PreLoadConfig preLoadConfig, String strategyName) {
        super(preLoadConfig, strategyName);
    }

    @Override
    public void initWebView(Context context, boolean isWatchDogRegister, boolean bWebViewLoadFrame) {
        LogUtil.i("WebStrategy", "into getWebViewBean(name):" + strategyName + ", isNeedCacheWebView is " + needCacheWebView +
                        ", mWebViewBean is " + webViewBean);
        if(isPreload || (webViewBean != null && webViewBean.hasLoadUrl)) {
            isPreload = false;
            LogUtil.i("WebStrategy", "getWebViewBean(name):" + strategyName + ", preload mode or has load url, just return");
            return;
        }
        if(needCacheWebView) {
            if(webViewBean == null) {
                fetchWebView(context, isWatchDogRegister, bWebViewLoadFrame, null);
            }
        }
        else {
            fetchWebView(context, isWatchDogRegister, bWebViewLoadFrame, configName);
        }
    }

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

    @Override
    public void initJsModules(String url, JsModuleProvider provider) {
        if(!NetworkUtil.isNetworkConnected()) {
            return;
        }
        // Nothing is loaded without a network or without a held WebView, and both flags stay
        // unchanged.
        if(webViewBean == null || webViewBean.webView == null) {
            LogUtil.i("WebStrategy", "loadUrl(name):" + strategyName + ", failed, is null");
            return;
        }

        // Every existing _t= value becomes the current time in ms. For example, "...&_t=5" becomes
        // "...&_t=<now>". A URL without a _t parameter gets "_t=<now>" appended, after "?" if it has no query.
        if(url != null) {
            long ts = System.currentTimeMillis();
            if(url.matches(".*[?&]_t=.*")) {
                url = url.replaceAll("([?&])_t=[^&]*", "$1_t=" + ts);
            }
            else {
                url = url + (url.contains("?") ? "&" : "?") + "_t=" + ts;
            }
        }
        url += "&_innerWidth=" + DeviceManager.getScreenWidth(AppRuntime.getContext()) + "&_innerHeight=" + DeviceManager.getRawScreenHeight(AppRuntime.getContext());
        // load
        webViewBean.webView.setJsModuleProvider(provider);
        webViewBean.webView.offlineLoadUrl(url);
        // hasLoadUrl and isPreload both make the next initWebView return early. Only isPreload is
        // cleared by that call, so hasLoadUrl keeps blocking fetches until it is reset.
        webViewBean.hasLoadUrl = true;
        isPreload = true;
    }

    @Override
    public boolean isPreloadReady() {
        boolean ret = true;
        // Without caching, each initWebView fetches a new WebView, so readiness is true there
        // regardless of reuse.
        if(needCacheWebView && !isReusable()) {
            LogUtil.i("WebStrategy", "getWebViewHelper(name):" + strategyName + ", not reset WebView");
            ret = false;
        }

        return ret;
    }



}
