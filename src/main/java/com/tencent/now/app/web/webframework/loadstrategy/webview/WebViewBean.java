/*
 * Holds one pooled WebView with its state. hasLoadUrl marks a loaded page and isLoadHFrame marks a
 * preloaded framework page; WebViewPool clears both when the bean is returned.
 */
package com.tencent.now.app.web.webframework.loadstrategy.webview;

import com.tencent.now.app.web.webframework.widget.OfflineWebView;

public final class WebViewBean {
    public OfflineWebView webView;
    public boolean hasLoadUrl = false;
    public String url;
    public boolean isLoadHFrame = false;

    @Override
    public String toString() {
        return  "{ webView: " + webView
                + "\nurl: " + url
                + "\nisLoadHFrame: " + isLoadHFrame
                + "\nhasLoadUrl: " + hasLoadUrl + " }"
                + "\nobject is @" + Integer.toHexString(hashCode());
    }
}
