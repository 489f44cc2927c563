/*
 * A WebManager variant handed out by a pool that can load its page ahead of time, keyed by the
 * name in a PreLoadConfig. PreloadWebBuilder rebinds a pooled instance to a parent, config and
 * module registry. preloadUrl prepares the strategy, web view, helper and JavaScript modules
 * before a page is shown. Config updates are accepted only for the matching name, and destroy
 * keeps most state whenever the strategy declines to be destroyed.
 */
package com.tencent.now.app.web.webframework.adapter;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.WebUtil;
import com.tencent.now.app.web.webframework.jsmodule.IJSModuleRegistry;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.webview.R;

public class PreloadWebManager extends WebManager{

    private String presetName;

    PreloadWebManager(IJSModuleRegistry jsModuleRegistry,PreLoadConfig config) {
        LogUtil.i("WebManager", "into PreloadWebManager");
        this.jsModuleRegistry = jsModuleRegistry;
        // A null config falls back to PreLoadConfig.createDefault, and presetName copies the name
        // of whichever config is used.
        this.preLoadConfig = config != null ? config : PreLoadConfig.createDefault();
        this.presetName = this.preLoadConfig.name;
        LogUtil.i("WebManager", "PreloadWebManager(name):" + this.presetName +", mConfig is " + this.preLoadConfig);
    }

    void bindWebParentProxy(IWebParentProxy parent) {
        LogUtil.i("WebManager", "into bindWebParentProxy(name):" + this.presetName);
        parentProxy = new WebParentProxy(parent);
        // The page config comes from the parent proxy, defaulting to WebConfig.createDefault. An
        // existing uiController is rebuilt with it, while a missing one is left for initialize to
        // create.
        config = parentProxy.getWebConfig();
        if (config == null) {
            config = WebConfig.createDefault();
        }
        if (uiController != null) {
            uiController = new WebUiController(config,url,titleClickListener,errorClickListener);
        }
    }


    void updateConfig(PreLoadConfig config) {
        LogUtil.i("WebManager", "into updateConfig(name):" + this.presetName);
        if (config == null) {
            LogUtil.e("WebManager", "updateConfig(name):" + this.presetName + "config is null, return");
            return;
        }
        // A manager without a name adopts the incoming one. The config is then taken when the
        // names match: with presetName a, a config named a is applied and passed to the strategy,
        // while one named b is logged and ignored.
        if (this.presetName == null) {
            this.presetName = config.name;
        }
        if (this.presetName == null || this.presetName.equals(config.name)) {
            this.preLoadConfig = config;
            LogUtil.i("WebManager", "updateConfig(name):" + this.presetName +", mConfig is " + this.preLoadConfig);
            if (strategy != null) {
                LogUtil.i("WebManager", "updateConfig(name):" + this.presetName +", Strategy will update");
                strategy.updateConfig(this.preLoadConfig);
            }
        } else {
            LogUtil.e("WebManager", "updateConfig(name):" + this.presetName + "web name is not same, return");
        }
    }

    void updateJsModule(IJSModuleRegistry jsModuleRegistry) {
        LogUtil.i("WebManager", "into updateJSModule(name):" + this.presetName);
        // A null registry keeps the current one.
        if (jsModuleRegistry != null) {
            this.jsModuleRegistry = jsModuleRegistry;
        }
    }

    void preloadUrl(String url) {
        LogUtil.i("WebManager", "into preloadUrl(name):" + this.presetName);
        // Stops when the config says the url need not be preloaded, or when url is null; a null
        // preLoadConfig does not stop it.
        if (this.preLoadConfig != null && !this.preLoadConfig.needPreloadUrl) {
            LogUtil.e("WebManager", "preloadUrl(name):" + this.presetName + ", fail, isNeedPreloadUrl is false");
            return;
        }
        if (url == null) {
            LogUtil.e("WebManager", "preloadUrl(name):" + this.presetName + ", fail, url is null");
            return;
        }
        this.url = url;

        this.lastUrl = this.url;
        if (this.webAdapter == null) {
            this.webAdapter = WebAdapterFactory.createAdapter(this.url);
        }
        // ensureStrategy must run before strategy is used below. The web view gets the parent's
        // Activity when a parent is bound, and otherwise the application context.
        ensureStrategy(true);
        Context ctx = parentProxy != null ? parentProxy.getActivity() : AppRuntime.getContext();
        strategy.initWebView(ctx,false,false);
        this.webAdapter.setParams(callbacks);
        // 创建contentHelper
        helper = webAdapter.createHelper(this.url);
        updateContent(true);
        JsModuleProvider jsModuleProvider = createJsModuleProvider();
        LogUtil.i("WebManager", "preloadUrl(name):" + this.presetName + ", start load url");
        strategy.initJsModules(url, jsModuleProvider);
        LogUtil.i("WebManager", "preloadUrl(name):" + this.presetName + ", end");
    }

    public void rebuildWebHelper(boolean enableSchemeBridge,boolean uploadFile) {
        LogUtil.i("WebManager", "rebuildWebHelper(name):" + this.presetName + ", into rebuildWebHelper");
        // Copies the first argument into forceReload and the second into useCache, then rebuilds
        // the helper with them.
        forceReload = enableSchemeBridge;
        this.useCache = uploadFile;
        rebuildHelper();
    }

    @Override
    public void loadUrl(String url) {
        if (strategy != null) {
            // Marks the strategy as not running before the normal load in WebManager.
            strategy.setRunning(false);
        }
        super.loadUrl(url);
    }

    @Override
    public void showNetworkError() {
        LogUtil.i("WebManager", "go(name):" + this.presetName + ", begin load page, url is " + url);
        // Acts only with a reusable strategy. A page whose config is not safe shows the network
        // error view. A safe page runs the adapter's onPreload, sets the title to the network
        // failure text and loads url through the strategy. Without a reusable strategy it only
        // logs.
        if (strategy != null && strategy.isReusable()) {
            if (!config.getSafePage()) {
                LogUtil.i("WebManager", "go(name):" + this.presetName + ", begin load page, not safe page");
                if (uiController != null) {
                    uiController.showError(WebUtil.getString(R.string.network_failed_try_again));
                }
            } else {
                if (webAdapter != null) {
                    webAdapter.onPreload();
                }
                if (uiController != null) {
                    uiController.setTitle(WebUtil.getString(R.string.network_failed_try_again));
                }
                if (strategy != null) {
                    strategy.loadUrl(url);
                }
            }
            return;
        }
        LogUtil.i("WebManager", "go(name):" + this.presetName + ", begin load page, not need reload");
    }

    @Override
    public void destroy() {
        // The UI controller is always destroyed first. The remaining references, modules and
        // callbacks are released only when there is no strategy or strategy.destroy returns true;
        // otherwise they stay set on this instance.
        if (uiController != null) {
            uiController.destroy();
            uiController = null;
        }
        if (strategy == null ? true : strategy.destroy(webAdapter)) {
            if (parentProxy != null) {
                parentProxy.release();
            }
            parentProxy = null;
            jsModuleRegistry = null;
            rootView = null;
            contentView = null;
            helper = null;
            reactNativeHelper = null;
            webViewHelper = null;

            releaseJsModules();

            if (callbacks != null) {
                callbacks.clear();
            }
            callbacks = null;
        }
    }
}
