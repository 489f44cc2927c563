package com.tencent.qt.framework.network;

import com.tencent.now.app.web.javascriptinterface.DeviceJavascriptInterface;

/**
 * The device's network as the app reports it.
 */
public class Network {
    private static final Network INSTANCE = new Network();

    public static Network getInstance() {
        return INSTANCE;
    }

    /**
     * "none", "wifi", "2g", "3g", "4g" or "unknown".
     */
    public String getNetworkType() {
        return DeviceJavascriptInterface.resolveNetworkType();
    }
}
