package com.tencent.now.app.web.webframework.webviewConcurrent.dataMgr;

import android.net.Uri;

import com.tencent.now.app.web.webframework.widget.OfflineWebView;

/**
 * Starts fetching a page's CGI data alongside the page.
 */
public interface INowConcurrentDataMgr {
    void preload(OfflineWebView view, String cgiUrl, Uri html5Uri);
}
