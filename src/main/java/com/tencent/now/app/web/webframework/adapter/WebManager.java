/*
 * Starts and drives the loading of one page through the inherited webAdapter, which is either a
 * ReactNativeAdapter or a WebViewAdapter. The constructor wraps the parent proxy and takes its
 * WebConfig, or a default one. rebuildHelper creates the adapter's helper and hands it the helper
 * proxy that matches the adapter type. startLoading then gets a strategy from StrategyFactory,
 * lets it prepare the view and registers JS modules. When the strategy reports a ready preload,
 * updateContent first binds the preloaded React instance or offline WebView into the helper.
 * destroy tears down the UI controller and the strategy before the base class.
 */
package com.tencent.now.app.web.webframework.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.WebUtil;
import com.tencent.now.app.web.webframework.helper.IHelperProxy;
import com.tencent.now.app.web.webframework.jsmodule.IJSModuleRegistry;
import com.tencent.now.app.web.webframework.loadstrategy.BaseStrategy;
import com.tencent.now.app.web.webframework.loadstrategy.StrategyFactory;
import com.tencent.webview.R;

/**
 * 网页加载启动管理器
 */

public class WebManager extends BaseWebManager {

  /**
   * forceReload and useCache are passed to the strategy's initWebView each time loading starts.
   */
  boolean forceReload = false;
  boolean useCache = true;
  /**
   * Given to StrategyFactory when the strategy is first created.
   */
  PreLoadConfig preLoadConfig;
  BaseStrategy strategy;

  /**
   * Leaves config, parent proxy and preload config unset.
   */
  WebManager() {
  }

  WebManager(IWebParentProxy parentProxy, IJSModuleRegistry jsModuleRegistry) {
    preLoadConfig = PreLoadConfig.createDefault();
    this.parentProxy = new WebParentProxy(parentProxy);
    this.config = this.parentProxy.getWebConfig();
    if (config == null) {
      config = WebConfig.createDefault();
    }
    this.jsModuleRegistry = jsModuleRegistry;
  }

  @Override public void showNetworkError() {
    // A page that is not safe shows the network-failure text as an error. A safe page with a url
    // shows that text as its title and asks the strategy to load the url. A safe page with an
    // empty url does nothing.
    if (!config.getSafePage()) {

      if (uiController != null) {
        uiController.showError(WebUtil.getString(R.string.network_failed_try_again));
      }
    } else {
      if (!TextUtils.isEmpty(url)) {

        if (uiController != null) {
          uiController.setTitle(WebUtil.getString(R.string.network_failed_try_again));
        }
        if (strategy != null) {
          strategy.loadUrl(url);
        }
      }
    }
  }

  @Override public void loadUrl(String pageUrl) {
    // The url is stored first, so that showNetworkError's safe-page branch loads the new one.
    setUrl(pageUrl);
    showNetworkError();
  }

  @Override public void rebuildHelper() {
    if (webAdapter == null) {
      // webAdapter 尚未创建时先进行初始化
      initialize(url);
    }
    // The helper must exist before startLoading, because updateContent casts it to the adapter's
    // helper type.
    helper = webAdapter.createHelper(url);
    helper.setProxy(getHelperProxy());
    startLoading();
  }

  @Override
  public void destroy() {
    if (uiController != null) {
      uiController.destroy();
      uiController = null;
    }
    if (strategy != null) {
      strategy.destroy(webAdapter);
      strategy = null;
    }

    super.destroy();
  }

  private void startLoading() {
    ensureStrategy(false);

    Context context = null;
    if (parentProxy != null) {
      // Uses the parent's activity when a parent proxy exists, and the application context only
      // when none does.
      context = parentProxy.getActivity();
    } else {
      context = AppRuntime.getContext();
    }
    strategy.initWebView(context, forceReload, useCache);

    // Both branches register JS modules. The preload branch binds first, so a React helper already
    // has its host when registerJsModules reads it.
    if (strategy.isPreloadReady()) {
      updateContent(config.getKeepAlive());
      if (webAdapter != null) {
        webAdapter.registerJsModules(getJsModuleProvider());
      }

    } else {
      if (webAdapter != null) {
        webAdapter.registerJsModules(getJsModuleProvider());
      }
    }
  }

  /***
   * 确保有Strategy
   */
  void ensureStrategy(boolean forPreload) {
    // The strategy is created once; later calls keep it, whatever forPreload they pass.
    if (strategy == null) {
      strategy = StrategyFactory.create(webAdapter, forPreload, preLoadConfig, url);
    }
  }

  IHelperProxy getHelperProxy() {
    IHelperProxy proxy;
    // React adapters get reactNativeHelper, WebView adapters get webViewHelper, and any other
    // state gets null, so setProxy keeps its default.
    if (webAdapter != null && webAdapter instanceof ReactNativeAdapter) {
      proxy = reactNativeHelper;
    } else if (webAdapter != null && webAdapter instanceof WebViewAdapter) {
      proxy = webViewHelper;
    } else {
      proxy = null;
    }
    return proxy;
  }

  /***
   * @param hasAlive 是否需要保活
   */
  void updateContent(boolean hasAlive) {
    // hasAlive comes from the config's keep-alive setting; for React pages it becomes the helper's
    // transparent flag. The casts rely on helper having been made by this adapter's createHelper.
    if (webAdapter != null) {
      if (webAdapter instanceof ReactNativeAdapter) {
        ((ReactNativeHelper) helper).bindReactInstance(strategy.getReactInstanceManager(), strategy.getReactNativeHost(), hasAlive);
      } else if (webAdapter instanceof WebViewAdapter) {
        ((WebManagerHelper) helper).bindWebView(strategy.getOfflineWebView(), hasAlive);
      }
    }
  }
}
