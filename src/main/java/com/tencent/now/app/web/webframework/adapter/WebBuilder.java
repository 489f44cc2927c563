/*
 * Collects a page url, a parent proxy, optional helpers and a JS module registry, then assembles a
 * WebManager from them. build sets the order of steps: the helpers are set before
 * initialize(pageUrl). rebuildHelper runs last; it creates the adapter's helper, gives it the
 * matching helper proxy and starts the load strategy.
 */
package com.tencent.now.app.web.webframework.adapter;

import com.tencent.now.app.web.webframework.helper.IReactNativeHelper;
import com.tencent.now.app.web.webframework.helper.IWebViewHelper;
import com.tencent.now.app.web.webframework.jsmodule.IJSModuleRegistry;

public class WebBuilder {
  private String pageUrl;
  private IWebParentProxy parentProxy;
  private IWebViewHelper webViewHelper;
  private IReactNativeHelper reactNativeHelper;
  private IJSModuleRegistry jsModuleRegistry;

  public WebBuilder(String pageUrl, IWebParentProxy parentProxy) {
    this.pageUrl = pageUrl;
    this.parentProxy = parentProxy;
  }

  public WebBuilder setWebViewHelper(IWebViewHelper webViewHelper) {
    this.webViewHelper = webViewHelper;
    return this;
  }

  public WebBuilder setReactNativeHelper(IReactNativeHelper reactNativeHelper) {
    this.reactNativeHelper = reactNativeHelper;
    return this;
  }

  public WebBuilder setJsModuleRegistry(IJSModuleRegistry registry) {
    this.jsModuleRegistry = registry;
    return this;
  }

  public BaseWebManager build() {

    // Each build makes a new manager; any setter that was skipped leaves that value null.
    BaseWebManager manager = new WebManager(parentProxy, jsModuleRegistry);
    manager.setWebViewHelper(webViewHelper);
    manager.setReactNativeHelper(reactNativeHelper);
    manager.initialize(pageUrl);
    manager.rebuildHelper();
    return manager;
  }
}
