/*
 * Contract for a web container load strategy: set up the web view, load a URL, and tear down
 * against an adapter, returning a boolean.
 */
package com.tencent.now.app.web.webframework.loadstrategy;

import android.content.Context;

import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;

/**
 * Web容器加载策略,对于Web的使用有多种场景,
 * 不同的场景对应不同的strategy
 */

public interface IStrategy {
    boolean destroy(BaseWebAdapter adapter);

    // 初始化WebView
    void initWebView(Context context, boolean isReuse, boolean isPreloadNeeded);

    void loadUrl(String url);
}
