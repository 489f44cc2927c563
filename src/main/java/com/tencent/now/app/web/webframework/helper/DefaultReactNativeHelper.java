/*
 * Supplies React Native launch data for a page URL. The constructor takes the module name from the
 * URL's _bid query parameter. getLaunchOptions and getInitialProps each read the cookie from
 * WebUtil at call time and pair it with the stored URL. The launch options also carry the network
 * type and a timestamp.
 */
package com.tencent.now.app.web.webframework.helper;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.react.ReactPackage;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.WebUtil;
import com.tencent.qt.framework.network.Network;

import java.util.HashMap;
import java.util.List;

public class DefaultReactNativeHelper implements IReactNativeHelper {
    private String moduleName;
    private String jumpUrl;

    public DefaultReactNativeHelper(String url) {
        jumpUrl = url;
        // A null URL skips the logging and leaves the module name null; jumpUrl stays null and is
        // passed on as null.
        if (null != jumpUrl) {
            Uri uri = Uri.parse(jumpUrl);
            LogUtil.i("DefaultReactNativeHelper", "uri = " + uri);
            LogUtil.i("DefaultReactNativeHelper", "bid = " + uri.getQueryParameter("_bid"));
            // The page's bid names both its offline package and its React component.
            moduleName = uri.getQueryParameter("_bid");
        }
    }

    @Override
    public List<ReactPackage> getPackages() {
        // No extra React packages are supplied; callers receive null.
        return null;
    }

    @Override
    public Bundle getLaunchOptions() {
        Bundle launchOptions = new Bundle();
        // Read fresh on every call; only its length is logged, with null logged as 0.
        String cookie = WebUtil.getValueOrNull("https://live.example");

        LogUtil.i("DefaultReactNativeHelper", "getLaunchOptions --- cookie length: " + (cookie == null ? 0 : cookie.length()));
        launchOptions.putString("cookieString", cookie);
        LogUtil.i("DefaultReactNativeHelper", "getLaunchOptions --- jumpUrl: " + jumpUrl);
        launchOptions.putString("jumpUrl", jumpUrl);

        String networkType = Network.getInstance().getNetworkType();
        LogUtil.i("DefaultReactNativeHelper", "getLaunchOptions --- networkType: " + networkType);
        launchOptions.putString("networkType", networkType);

        // Wall-clock milliseconds at the moment these options are built, not when the helper was
        // created.
        launchOptions.putLong("startLoadingTime", System.currentTimeMillis());
        return launchOptions;
    }

    @Override
    public HashMap<String, String> getInitialProps() {
        HashMap<String, String> initialProps = new HashMap<>();
        // Same cookie source and URL as the launch options, as a string map.
        initialProps.put("cookieString", WebUtil.getValueOrNull("https://live.example"));
        initialProps.put("jumpUrl", jumpUrl);
        return initialProps;
    }

    @Override
    public String getModuleName() {
        return moduleName;
    }
}
