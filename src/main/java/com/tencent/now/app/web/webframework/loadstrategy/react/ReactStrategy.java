/*
 * Drives a React Native page through the BaseStrategy calls. initWebView builds a ReactBean from
 * the adapter's config, a new host and a manager from ReactCreate. loadUrl and initJsModules act
 * only while the network is connected, and both mark the bean running. The running flag decides
 * readiness: a built, idle bean is preload-ready, while a running one is not reusable. destroy
 * drops both adapter and bean, so the two accessors need initWebView to have run first.
 */
package com.tencent.now.app.web.webframework.loadstrategy.react;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.rnbridge.nowreact.NowReactNativeHost;
import com.tencent.now.app.rnbridge.nowreact.RNConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;
import com.tencent.now.app.web.webframework.adapter.ReactNativeAdapter;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.loadstrategy.BaseStrategy;

public class ReactStrategy extends BaseStrategy
{
  private ReactBean bean = null;
  private ReactNativeAdapter adapter = null;

  public ReactStrategy(ReactNativeAdapter adapter)
  {
    this.adapter = adapter;
  }

  /**
   * The bean is built once, and later calls keep it until destroy clears it. The bundle is never
   * force-merged from here, because false is passed.
   */
  @Override
  public void initWebView(Context context, boolean isWatchDogRegister, boolean bWebViewLoadFrame)
  {
    if (this.bean != null) {
      return; }
    RNConfig config = this.adapter.getConfig();
    this.bean = new ReactBean();
    this.bean.bid = config.category;
    this.bean.componentName = config.name;
    this.bean.reactNativeHost = new NowReactNativeHost();
    this.bean.reactInstanceManager = ReactCreate.createReactInstanceManager(this.bean.componentName, this.bean.bid, false, this.bean.reactNativeHost);
  }

  @Override
  public boolean destroy(BaseWebAdapter adapter)
  {
    this.adapter = null;
    this.bean = null;
    return true;
  }

  @Override
  public void loadUrl(String url)
  {
    // With no network nothing is loaded and the running flag is left unchanged.
    if (NetworkUtil.isNetworkConnected()) {
      if (this.adapter != null)
      {
        this.adapter.shouldLoadUrl(url);
      }
      setRunning(true); } else {
      return;
    }
  }

  @Override
  public void initJsModules(String url, JsModuleProvider provider) {
    if (NetworkUtil.isNetworkConnected()) {
      // destroy nulls the bean and the adapter together, so this check also keeps a destroyed
      // strategy away from the null adapter.
      if (this.bean == null) {
        return;
      }
      try
      {
        this.adapter.registerJsModules(provider);
        this.bean.reactInstanceManager.c();
        setRunning(true);
      }
      catch (Throwable e) {
        // Any Throwable from module registration or the manager call is logged, and the running
        // flag stays as it was.
        LogUtil.e("WebStrategy", "exception is " + e.getMessage());
      }
    }
    else
      return;
  }

  @Override
  public ReactInstanceManager getReactInstanceManager()
  {
    // Throws NullPointerException if called before initWebView or after destroy, since bean is
    // null then.
    return this.bean.reactInstanceManager;
  }

  @Override
  public NowReactNativeHost getReactNativeHost()
  {
    return this.bean.reactNativeHost;
  }

  @Override
  public boolean isPreloadReady()
  {
    return (this.bean != null) && (!this.bean.isRunning);
  }

  @Override
  public boolean isReusable()
  {
    // A running bean is never reusable; loadUrl(null) is called before refusing.
    if ((this.bean != null) && (this.bean.isRunning)) {
      loadUrl(null);
      return false;
    }
    return true;
  }

  @Override
  public void setRunning(boolean isRunning)
  {
    if (this.bean != null)
      this.bean.isRunning = isRunning;
  }
}
