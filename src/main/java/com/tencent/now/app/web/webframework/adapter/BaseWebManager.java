/*
 * Abstract core of a web page manager that ties together a UI controller, an adapter chosen from
 * the url, a content helper, JavaScript modules, and a map from JavaScript event names to callback
 * names. Callers run initialize with the url first; it builds the controller and adapter and gives
 * the adapter the shared callback map. attachViews then needs config, parentProxy and helper to be
 * set already. JavaScript modules are created lazily through getJsModuleProvider, and destroy
 * releases the parent proxy, helpers, modules and callback map.
 */
package com.tencent.now.app.web.webframework.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.web.javascriptinterface.AccountJavascriptInterface;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.WebUtil;
import com.tencent.now.app.web.webframework.calljs.IJsSender;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.component.ComponentManager;
import com.tencent.now.app.web.webframework.component.ErrorViewController;
import com.tencent.now.app.web.webframework.component.TitleController;
import com.tencent.now.app.web.webframework.helper.IHelper;
import com.tencent.now.app.web.webframework.helper.IReactNativeHelper;
import com.tencent.now.app.web.webframework.helper.IWebViewHelper;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModuleRegistry;
import com.tencent.now.app.web.webframework.jsmodule.IJSModuleRegistry;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.webview.R;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

@SuppressWarnings({"unused"})
public abstract class BaseWebManager implements WebLoader {
    protected BaseWebAdapter webAdapter;

    // 父容器
    WebParentProxy parentProxy;

    // 配置类
    WebConfig config;

    // ui控制类
    WebUiController uiController;

    // 保存webview的布局容器
    protected ViewGroup contentView;

    // 根布局
    ViewGroup rootView;

    // 调用js的方法回调、监听某个事件方法。
    // key是eventname，value是callback
    Map<String, String> callbacks = new HashMap<>();
    // Cached by getJsModuleProvider and cleared by releaseJsModules.
    private JsModuleProvider jsModuleProvider;
    String url;
    // initialize sets this together with url; setUrl changes only url.
    String lastUrl;

    IJSModuleRegistry jsModuleRegistry;
    IWebViewHelper webViewHelper;
    IReactNativeHelper reactNativeHelper;

    IHelper helper;

    // Must run before attachViews and the UI calls. It creates the controller and adapter only if
    // they are missing, so a second call keeps the existing ones. The controller receives the
    // current config, so config should be set before this call.
    final void initialize(String url) {
        this.url = url;
        this.lastUrl = this.url;

        if (uiController == null) {
            uiController = new WebUiController(config, this.url, titleClickListener, errorClickListener);
        }
        // 根据不同的url创建不同的adapter
        if (webAdapter == null) {
            webAdapter = WebAdapterFactory.createAdapter(this.url);
        }
        webAdapter.setParams(callbacks);
    }

    // helper is used before the adapter check, so it must be set beforehand or this throws
    // NullPointerException. A missing adapter only logs and skips attaching the activity and the
    // UI components.
    public final void attachViews(ViewGroup contentView, ViewGroup rootView) {
        LogUtil.i("WebManager", "into onCreate");
        this.contentView = contentView;
        this.rootView = rootView;
        helper.attachContainer(rootView, config.getRefreshEnabled());
        if (webAdapter == null) {
            LogUtil.e("WebManager", "");
        } else {
            webAdapter.attachActivity(parentProxy.getActivity());
            uiController.attachComponents(contentView, rootView);
            helper.setUiController(uiController);
        }
    }

    // Each call builds a new provider. The event and account modules are registered through
    // Provider objects whose get creates the module. A registry is created if none is set, and it
    // then adds its own modules to the same provider.
    final JsModuleProvider createJsModuleProvider() {
        LogUtil.i("WebManager", "into initJsModule");
        // 创建jsModuleProvider
        JsModuleProvider jsModuleProvider = new JsModuleProvider(this);
        // 注册js模块
        jsModuleProvider.registerJsModuleLazy("event",
                new Provider() {
                    @Override
                    public Object get() {
                        return createEventModule();
                    }

                    public BaseJSModule createEventModule() {
                        return new EventJsModule(BaseWebManager.this);
                    }
                });

        jsModuleProvider.registerJsModuleLazy("account",
                new Provider() {
                    @Override
                    public Object get() {
                        return createAccountModule();
                    }

                    public BaseJSModule createAccountModule() {
                        return new AccountJavascriptInterface(BaseWebManager.this);
                    }
                });

        if (jsModuleRegistry == null) {
            jsModuleRegistry = new BaseJSModuleRegistry();
        }
        jsModuleRegistry.registerJSModules(jsModuleProvider);

        return jsModuleProvider;
    }

    final void setWebViewHelper(IWebViewHelper webViewHelper) {
        this.webViewHelper = webViewHelper;
    }

    final void setReactNativeHelper(IReactNativeHelper reactNativeHelper) {
        this.reactNativeHelper = reactNativeHelper;
    }

    final public WebParentProxy getParentProxy() {
        return parentProxy;
    }

    final public WebConfig getConfig() {
        return config;
    }

    final public BaseWebAdapter getWebAdapter() {
        return webAdapter;
    }

    final public JsModuleProvider getJsModuleProvider() {
        // Creates one provider on first call and caches it; later calls return the same instance
        // until releaseJsModules clears it.
        if (jsModuleProvider == null) {
            jsModuleProvider = createJsModuleProvider();
        }
        return jsModuleProvider;
    }


    final public void putCallback(String event, String callback) {
        // Ignores the pair unless both event and callback are non-empty; an existing entry for the
        // event is overwritten.
        if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(callback)) {
            LogUtil.i("WebManager", "putCallback: name is " + event);
            LogUtil.i("WebManager", "putCallback: callback is " + callback);
            callbacks.put(event, callback);
        }
    }

    final public String getCallback(String event) {
        // Returns null without a lookup for an empty event name, a null map (as after destroy) or
        // an empty map.
        if (TextUtils.isEmpty(event) || callbacks == null || callbacks.size() == 0) {
            return null;
        }
        return callbacks.get(event);
    }

    @SuppressWarnings("WeakerAccess")
    public void setUrl(String url) {
        // A null or empty url is ignored and the previous one kept; lastUrl is not touched.
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
    }

    // Both loading calls act only through uiController: showLoading sets an empty title and
    // hideLoading clears it. Without a controller they do nothing.
    final public void showLoading() {
        if (uiController != null) {
            uiController.setTitle("");
        }
    }

    final public void hideLoading() {
        if (uiController != null) {
            uiController.clearTitle();
        }
    }

    final public void showErrorPage() {
        if (uiController != null) {
            uiController.showError(WebUtil.getString(R.string.network_failed_try_again));
        }
    }

    final public void setLoadingListener(ComponentManager.OnLoadingListener listener) {
        if (uiController != null) {
            uiController.setLoadingListener(listener);
        }
    }

    final public void reload(boolean forceReload) {
        if (uiController != null) {
            // Delegates to the controller, which receives the adapter together with the force
            // flag. Nothing happens before initialize has built the controller.
            uiController.handleLoadResult(forceReload, webAdapter);
        }
    }

    public final boolean isUiReady() {
        // True only when a controller exists and its onBackPressed returns true for the current
        // adapter.
        return uiController != null && uiController.onBackPressed(webAdapter);
    }

    final public IJsSender getJsSender() {
        return helper != null ? helper.getJsSender() : null;
    }

    // parentProxy.release runs first, then the references are dropped, the JS modules destroyed,
    // and the callback map emptied and set to null. After this, getCallback returns null through
    // its null check.
    public void destroy() {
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

    // Destroys every module the cached provider holds, then drops the provider so
    // getJsModuleProvider builds a fresh one next time.
    final void releaseJsModules() {
        if (jsModuleProvider != null) {
            jsModuleProvider.destroyAll();
        }
        jsModuleProvider = null;
    }

    public abstract void rebuildHelper();

    // JavaScript module named event. It keeps no state of its own and writes into the enclosing
    // manager's callbacks map.
    private class EventJsModule extends BaseJSModule {
        EventJsModule(BaseWebManager web) {
            super(web);
        }

        @Override
        public String getName() {
            return "event";
        }

        @Override
        public void onJsCreate() {

        }

        @Override
        public void onJsDestroy() {

        }

        /**
         * 增加事件监听
         */
        @NewJavascriptInterface
        public void addEventListener(Map<String, String> params) {
            // Stores the name and callback values straight into callbacks, without putCallback's
            // non-empty check. A later addEventListener for the same name replaces the earlier
            // callback.
            LogUtil.i("WebManager", "addEventListener: name is "
                    + params.get("name"));
            LogUtil.i("WebManager",
                    "addEventListener: callback is "
                            + params.get("callback"));
            callbacks
                    .put(params.get("name"), params.get("callback"));
        }
    }

    // An instance field initializer, so the listener exists before initialize hands it to
    // WebUiController. Retry reloads with forceReload true only while the network reports
    // connected; otherwise it shows a toast and leaves the page as it is.
    ErrorViewController.ErrorViewClickListener errorClickListener = new ErrorViewController
            .ErrorViewClickListener() {
        @Override
        public void onRetryClick() {
            if (NetworkUtil.isNetworkConnected()) {
                BaseWebManager.this.reload(true);
            } else {
                UIUtil.showToast("网络异常", false);
            }
        }
    };

    // On a title click, looks up the callback registered under titleBarClick and sends it code 0
    // through JSCallDispatcher with setOldFunc(true).
    TitleController.TitleClickListener titleClickListener = new TitleController.TitleClickListener()
    {
        @Override
        public void onTitleClick() {
            String callback = callbacks.get("titleBarClick");
            new JSCallDispatcher(BaseWebManager.this)
                    .setCallbackUrl(callback)
                    .setCode(0).setOldFunc(true).send();
        }
    };
}
