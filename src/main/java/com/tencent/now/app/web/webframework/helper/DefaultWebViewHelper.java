/*
 * Default IWebViewHelper; setupWebView leaves the given OfflineWebView untouched.
 */
package com.tencent.now.app.web.webframework.helper;

import com.tencent.now.app.web.webframework.widget.OfflineWebView;

/**
 * web 页面 webview 相关的帮助类
 *
 */
public class DefaultWebViewHelper implements IWebViewHelper {

    @Override
    public void setupWebView(OfflineWebView webView) {
    }
}
