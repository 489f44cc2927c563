/*
 * Default base for web container load strategies. Its accessors return null or false and its init
 * and running hooks do nothing, so subclasses override what they support. Its one concrete
 * behaviour is updateConfig, which copies the caching and preloading flags from a PreLoadConfig
 * only when that config's name matches the strategy's.
 */
package com.tencent.now.app.web.webframework.loadstrategy;

import com.facebook.react.ReactInstanceManager;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.rnbridge.nowreact.NowReactNativeHost;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;

public abstract class BaseStrategy implements IStrategy {
    public String strategyName = null;
    public String configName;
    public boolean needCacheWebView = false;
    public boolean needPreloadUrl = false;

    public OfflineWebView getOfflineWebView() {
        return null;
    }

    public boolean isReusable() {
        return false;
    }

    public boolean isPreloadReady() {
        return false;
    }

    public void initJsModules(String name, JsModuleProvider jsModuleProvider) {

    }

    public void setRunning(boolean running) {

    }

    public void updateConfig(PreLoadConfig preLoadConfig) {
        LogUtil.i("WebStrategy", "into update(name):" + strategyName);

        if (preLoadConfig == null) {
            return;
        }

        // An unnamed strategy takes the config's name, so the first non-null config name it sees
        // binds it.
        if (strategyName == null) {
            strategyName = preLoadConfig.name;
        }

        // The flags are copied when the names match or both are null. A strategy named "a" ignores
        // a config named "b" and only logs.
        if (strategyName == null || strategyName.equals(preLoadConfig.name)) {
            needCacheWebView = preLoadConfig.needCacheWebView;
            needPreloadUrl = preLoadConfig.needPreloadUrl;
            LogUtil.i("WebStrategy", "updateConfig(name):" + strategyName
                    + ", isNeedCacheWebView is " + needCacheWebView
                    + ", isNeedPreloadUrl is " + needPreloadUrl);
            return;
        }
        LogUtil.i("WebStrategy", "update(name):" + strategyName);
    }

    public ReactInstanceManager getReactInstanceManager() {
        return null;
    }

    public NowReactNativeHost getReactNativeHost() {
        return null;
    }

}
