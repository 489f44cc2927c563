package com.tencent.now.app.web.webframework.webviewConcurrent.data;

import com.tencent.now.app.web.webframework.widget.OfflineWebView;

/**
 * CGI data fetched while the page loads; the page reads it through the "nowConcurrent" JS object.
 */
public interface INowConcurrentData {
    String getPreloadedData();

    void setPreloadedData(OfflineWebView webView, String data);
}
