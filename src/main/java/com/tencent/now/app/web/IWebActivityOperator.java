package com.tencent.now.app.web;

import android.os.Bundle;

/**
 * Hooks a web page activity offers to its subclasses.
 */
public interface IWebActivityOperator {

    /**
     * Called once the page's WebView has been created and handed to the activity.
     */
    void onWebViewInit();

    /**
     * Called on a network change to a connection; false for a mobile network, true for wifi.
     */
    void networkChange(boolean isWifi);

    void initWebAccount(Bundle bundle);
}
