/*
 * Holds the state of one React Native instance: the bid, the component rendered, its host, its
 * instance manager, and a running flag.
 */
package com.tencent.now.app.web.webframework.loadstrategy.react;

import com.facebook.react.ReactInstanceManager;
import com.tencent.now.app.rnbridge.nowreact.NowReactNativeHost;

/**
 * One React Native instance held by ReactStrategy.
 */
public class ReactBean {
    public String bid;
    public String componentName;
    public NowReactNativeHost reactNativeHost;
    public ReactInstanceManager reactInstanceManager;
    /**
     * A new bean starts marked as not running.
     */
    public boolean isRunning = false;
}
