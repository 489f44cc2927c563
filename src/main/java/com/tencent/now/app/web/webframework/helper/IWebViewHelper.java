/*
 * Proxy hook that is handed an OfflineWebView through setupWebView.
 */
package com.tencent.now.app.web.webframework.helper;

import com.tencent.now.app.web.webframework.widget.OfflineWebView;

/**
 * web 页面 webview 相关的帮助类
 *
 */
public interface IWebViewHelper extends IHelperProxy {
    void setupWebView(OfflineWebView webView);
}
