/*
 * Setters give an engine its context, channel and WebView. shouldInterceptRequest answers a single
 * resource url with a WebResourceResponse, and release frees the engine.
 */
package com.tencent.offline;

import android.content.Context;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

/**
 * 离线包加载引擎：把页面url转换到离线包，并从离线包中返回页面请求的资源
 */
public interface IOfflineWebEngine {

    void init();

    void setContext(Context context);

    void setChannel(String channel);

    void setWebView(WebView webView);

    void loadUrl(String url);

    WebResourceResponse shouldInterceptRequest(String url);

    void release();
}
