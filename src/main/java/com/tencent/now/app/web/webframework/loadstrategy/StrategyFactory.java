/*
 * Chooses the load strategy for a web container. A ReactNativeAdapter always gets a ReactStrategy.
 * Any other adapter, null included, gets a WebView strategy chosen by whether preloading is
 * requested and by the config's caching flags.
 */
package com.tencent.now.app.web.webframework.loadstrategy;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;
import com.tencent.now.app.web.webframework.adapter.ReactNativeAdapter;
import com.tencent.now.app.web.webframework.loadstrategy.react.ReactStrategy;
import com.tencent.now.app.web.webframework.loadstrategy.webview.CacheStrategy;
import com.tencent.now.app.web.webframework.loadstrategy.webview.NoCacheStrategy;
import com.tencent.now.app.web.webframework.loadstrategy.webview.NoDestroyStrategy;
import com.tencent.now.app.web.webframework.loadstrategy.webview.PreloadStrategy;

/**
 * 根据BaseWebAdapter的不同,选择不同的策略,有可能是使用ReactNative去加载,
 * 也有可能是使用WebView去加载,即便是使用WebView,也有多种机制
 */

public class StrategyFactory {
    public static BaseStrategy create(BaseWebAdapter webAdapter,
                                      boolean needPreloadWebView,
                                      PreLoadConfig config,
                                      String stategyName) {
        BaseStrategy strategy;

        if (webAdapter != null && (webAdapter instanceof ReactNativeAdapter)) {
            // The config and strategy name are not passed on for React Native. Only the WebView
            // strategies receive them.
            strategy = new ReactStrategy((ReactNativeAdapter) webAdapter);
        } else {
            // This branch needs a non-null config because it reads the flags directly.
            // NoDestroyStrategy needs both needCacheWebView and noDestroy; for example, cache true
            // with noDestroy false gives PreloadStrategy.
            if (needPreloadWebView) {
                if (config.needCacheWebView && config.noDestroy) {
                    LogUtil.i("StrategyFactory", "create NoDestroyStrategy");
                    strategy = new NoDestroyStrategy(config, stategyName);
                } else {
                    LogUtil.i("StrategyFactory", "create PreloadStrategy");
                    strategy = new PreloadStrategy(config, stategyName);
                }
            } else {
                // Without preloading, a null config is replaced by PreLoadConfig.createDefault(),
                // whose needCacheWebView then chooses CacheStrategy or NoCacheStrategy.
                if (config == null) {
                    config = PreLoadConfig.createDefault();
                }

                if (config.needCacheWebView) {
                    LogUtil.i("StrategyFactory", "create CacheStrategy");
                    strategy = new CacheStrategy(config, stategyName);
                } else {
                    LogUtil.i("StrategyFactory", "create NoCacheStrategy");
                    strategy = new NoCacheStrategy(config, stategyName);
                }
            }
        }

        return strategy;
    }
}
