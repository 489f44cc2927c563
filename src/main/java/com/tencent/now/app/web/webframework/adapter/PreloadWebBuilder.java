/*
 * Collects the helpers, preload config, JavaScript module registry, parent proxy and name for a
 * preloaded page. build then takes a PreloadWebManager from the WebManagerPool and applies them.
 * The setters only record values; nothing happens until build.
 */
package com.tencent.now.app.web.webframework.adapter;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.helper.IReactNativeHelper;
import com.tencent.now.app.web.webframework.helper.IWebViewHelper;
import com.tencent.now.app.web.webframework.jsmodule.IJSModuleRegistry;

public class PreloadWebBuilder{
    private IWebViewHelper webViewHelper;
    private IReactNativeHelper reactNativeHelper;

    private PreLoadConfig config;
    private IJSModuleRegistry jsModuleRegistry;
    private IWebParentProxy parentProxy;
    private String name;

    public PreloadWebBuilder(String name, IWebParentProxy parentProxy) {
        this.name = name;
        this.parentProxy = parentProxy;
    }

    public PreloadWebBuilder setWebViewHelper(IWebViewHelper webViewHelper) {
        this.webViewHelper = webViewHelper;
        return this;
    }

    public PreloadWebBuilder setReactNativeHelper(IReactNativeHelper reactNativeHelper) {
        this.reactNativeHelper = reactNativeHelper;
        return this;
    }

    public PreloadWebBuilder setConfig(PreLoadConfig config) {
        this.config = config;
        return this;
    }

    public PreloadWebBuilder setJsModuleRegistry(IJSModuleRegistry jsModuleRegistry) {
        this.jsModuleRegistry = jsModuleRegistry;
        return this;
    }

    public PreloadWebManager build() {
        // Asks the pool for a manager matching config. When there is none, build returns null and
        // the collected values are not used.
        PreloadWebManager manager = AppRuntime.getRuntime(WebManagerPool.class).getPreloadManager(config);
        if (manager == null) {
            LogUtil.i("PreloadWebBuilder", "build(0 params): manager is null, return");
            return null;
        } else {
            // The parent proxy is bound first because bindWebParentProxy derives the WebConfig
            // from it, and initialize runs last so it sees that config. name is passed as
            // initialize's url argument, so url and lastUrl become the name.
            manager.bindWebParentProxy(parentProxy);
            manager.updateConfig(config);
            manager.updateJsModule(jsModuleRegistry);
            manager.setWebViewHelper(webViewHelper);
            manager.setReactNativeHelper(reactNativeHelper);
            manager.initialize(name);
        }
        return manager;
    }

}
