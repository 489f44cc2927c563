/*
 * Owns one OfflineWebView, the WebJsSender bound to it and the ViewGroup that displays it, and
 * moves the view through its lifecycle. Callers first call attachContainer, which may insert a
 * pull-to-refresh layout, then bindWebView to supply a view or addWebView, which creates one
 * lazily and places it in the container. After that come setUiController, the load methods and the
 * JS event senders, and finally releaseWebView. The attached flag and refreshListener are shared
 * state: addWebView sets attached and uses the listener once, while bindWebView and releaseWebView
 * reset them.
 */
package com.tencent.now.app.web.webframework.adapter;

import android.content.MutableContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.WebUtil;
import com.tencent.now.app.web.webframework.calljs.IJsSender;
import com.tencent.now.app.web.webframework.calljs.JsCallBean;
import com.tencent.now.app.web.webframework.calljs.WebJsSender;
import com.tencent.now.app.web.webframework.helper.DefaultWebViewHelper;
import com.tencent.now.app.web.webframework.helper.IHelper;
import com.tencent.now.app.web.webframework.helper.IHelperProxy;
import com.tencent.now.app.web.webframework.helper.IWebViewHelper;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.widget.CustomPullRefreshLayout;
import com.tencent.now.app.web.webframework.widget.IWebRefreshParent;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.webview.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The helper itself is the key passed to ThreadCenter.clear in releaseWebView, which drops work
 * queued under that key.
 */
class WebManagerHelper implements ThreadCenter.HandlerKeyable, IHelper {

  private OfflineWebView webView;//不要对其开空指针多线程
  private WebJsSender jsSender;//不要对其开空指针多线程
  private ViewGroup container; //承载WebView的容器
  private IWebRefreshParent.RefreshListener refreshListener;
  private boolean attached = false; //标志webView是否已经加入到container
  private IWebViewHelper webViewHelper;

  /**
   * webViewHelper is always null at this point, so the default helper is always installed first,
   * and setProxy may replace it later.
   */
  WebManagerHelper() {
    if (webViewHelper == null) {
      webViewHelper = new DefaultWebViewHelper();
    }
  }

  @Override
  public IJsSender getJsSender() {
    return jsSender;
  }

  @Override
  public void attachContainer(@NonNull ViewGroup container, boolean needRefresh) {
    this.container = container;
    if (needRefresh) {
      boolean needinflate = true;
      for (int i = 0; i < this.container.getChildCount(); i++) {
        if (this.container.getChildAt(i) instanceof IWebRefreshParent) {
          needinflate = false;
          this.container = (CustomPullRefreshLayout) this.container.getChildAt(i);
          break;
        }
      }
      if (needinflate) {
        CustomPullRefreshLayout pullView = (CustomPullRefreshLayout) LayoutInflater.from(this.container.getContext()).inflate(
            R.layout.pull_refresh_layout, null);
        pullView.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.container.addView(pullView);
        pullView.setInterceptHorizonScroll(true);
        this.container = pullView;
      }
    }
  }

  @Override
  public void setProxy(IHelperProxy proxy) {
    // Null proxies, proxies that are not IWebViewHelper, and the current helper are ignored.
    if (proxy != null && proxy instanceof IWebViewHelper && webViewHelper != proxy) {
      webViewHelper = (IWebViewHelper) proxy;
    }
  }

  @Override
  public void setUiController(WebUiController uiController) {
    LogUtil.i("WebManager|WebViewHelper", "into setting");
    if (webView != null && uiController != null) {
      WebConfig config = uiController.getWebConfig();

      // The layer type is only adjusted when no X5 extension is present, meaning the system
      // WebView. Loading enabled selects hardware, and a null config or disabled loading selects
      // software.
      if (webView.getX5WebViewExtension() == null) {
        if (config != null && config.getLoadingEnabled()) {
          if (webView.getLayerType() != View.LAYER_TYPE_HARDWARE) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
          }
        } else {
          if (webView.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
          }
        }
      }

      // Back navigation is forbidden when there is no config or swiping is enabled.
      webView.setForbidGoBack(config == null || config.getSwipeEnabled());
      // Media may play without a user gesture only when caching is enabled and the API level is 17
      // or higher.
      if (config != null && config.getCacheEnabled()) {
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
      }
      webView.setIReceivedErrorListener(uiController.getReceivedErrorListener());
      webView.setWebChromeClient(uiController.getChromeClient());
      webView.setOnLoadingPageCompleteListener(uiController.getLoadingCompleteListener());

      // The helper runs after all settings and listeners above are applied, so anything it sets on
      // the view takes effect over them.
      if (webViewHelper != null) {
        webViewHelper.setupWebView(webView);
      }
    } else {
      LogUtil.i("WebManager|WebViewHelper", "setting: return");
    }
  }

  /**
   * 将WebView绑定到当前Manager中，但是还没有附加到界面中，
   * 所以没有做关于是否是系统WebView的layertype逻辑判断
   */
  void bindWebView(OfflineWebView webView, boolean bTransTheme) {
    // Rebinding is refused while a view is attached, and binding the same view again does nothing.
    // Any other previously bound view is released, which also clears container and webViewHelper,
    // so attachContainer must run again before addWebView.
    if (attached) {
      LogUtil.i("WebManager|WebViewHelper", "bindWebView: has attach WebView, return");
      return;
    } else if (webView != null && this.webView == webView) {
      LogUtil.i("WebManager|WebViewHelper", "bindWebView: has bind WebView, return");
      return;
    } else if (this.webView != null) {
      releaseWebView();
    }

    LogUtil.i("WebManager|WebViewHelper", "bindWebView: webView is " + webView + ", isAttached is " + attached);
    attached = false;

    this.webView = webView;
    // Each bind creates a fresh sender tied to the new view, including when the view is null.
    this.jsSender = new WebJsSender(this.webView);

    if (this.webView != null) {
      if (bTransTheme) {
        this.webView.setBackgroundColor(Color.TRANSPARENT);
      }
    }
  }

  void pauseWebView() {
    if (webView == null) {
      LogUtil.e("WebManager|WebViewHelper", "onPause: fail, mWebView is null");
      return;
    }
    webView.onPause();
  }

  void resumeWebView() {
    if (webView == null) {
      LogUtil.e("WebManager|WebViewHelper", "onResume: fail, mWebView is null");
      return;
    }
    webView.onResume();
  }

  /**
   * 释放WebView及相关的资源
   */
  void releaseWebView() {
    // The sender is detached before the view is destroyed, so later JS sends go nowhere instead of
    // to a destroyed view.
    if (jsSender != null) {
      jsSender.detach();
    }
    jsSender = null;

    if (container != null && container instanceof IWebRefreshParent) {
      ((IWebRefreshParent) container).removeContentView();
    }

    refreshListener = null;

    WebUtil.destroyWebView(webView);
    attached = false;
    webView = null;
    webViewHelper = null;
    container = null;
    ThreadCenter.clear(this);
  }

  /**
   * Returns false when there is no history, so the caller can handle the back press itself.
   */
  boolean goBack() {
    boolean handled = false;
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
      handled = true;
    }
    return handled;
  }

  boolean dispatchJsAction(int event, String json) {
    // Only event 4 is handled; the json string is sent as the callback name with no params. Returns
    // true even when no sender exists.
    if (event != 4 || TextUtils.isEmpty(json) || webView == null) {
      return false;
    }
    JsCallBean bean = new JsCallBean();
    bean.callbackUrl = json;
    bean.callback = null;
    bean.params = null;
    bean.timestamp = System.currentTimeMillis();
    bean.type = 0;
    bean.isEvent = true;
    if (jsSender != null) {
      jsSender.send(bean);
    }
    return true;
  }

  /**
   * 关联WebView至container中，如果WebView不存在，则先创建WebView
   */
  void addWebView() {
    // Does nothing without a container, since the view has nowhere to go.
    LogUtil.i("WebManager|WebViewHelper", "addWebView start");
    if (container == null) {
      LogUtil.i("WebManager|WebViewHelper", "addWebView: web container is null");
      return;
    }

    if (webView == null) {
      LogUtil.i("WebManager|WebViewHelper", "addWebView: WebView is null, create it");
      webView = createWebView();
    }

    LogUtil.i("WebManager|WebViewHelper", "addWebView: mContainer is " + container + ", mWebView is " + webView);

    // The view is detached from any previous parent first, because a View with a parent cannot be
    // added to another ViewGroup.
    WebUtil.detachWebView(webView);

    // Views made by createWebView wrap the application context. Swapping the base to the
    // container's context makes the view use the hosting screen's context.
    if (webView != null && webView.getContext() instanceof MutableContextWrapper) {
      MutableContextWrapper mcw = (MutableContextWrapper) webView.getContext();
      mcw.setBaseContext(container.getContext());
    }

    if (webView != null) {
      webView.setLayoutParams(new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

      // Refresh is disabled while the view is attached and re-enabled only if a listener was set.
      // The listener is then cleared, so each later addWebView needs a new setRefreshListener call
      // to keep pull-to-refresh.
      if (container instanceof IWebRefreshParent) {
        ((IWebRefreshParent) container).setEnableRefresh(false);
        ((IWebRefreshParent) container).attachContentView(webView);
        if (refreshListener != null) {
          ((IWebRefreshParent) container).setEnableRefresh(true);
          ((IWebRefreshParent) container).setRefreshListener(refreshListener);
        }
      } else {
        container.addView(webView);
      }
      refreshListener = null;
      attached = true;
    }
    LogUtil.i("WebManager|WebViewHelper", "addWebView end");
  }

  OfflineWebView getWebView() {
    return webView;
  }

  /**
   * Returns the view's parent only when that parent is a refresh layout, and null otherwise or
   * when there is no view.
   */
  View getRefreshParentView() {
    if (webView == null) {
      return null;
    } else {
      ViewGroup view = (ViewGroup) webView.getParent();
      if (view == null || !(view instanceof IWebRefreshParent)) {
        return null;
      } else {
        return view;
      }
    }
  }

  /**
   * The MutableContextWrapper lets addWebView later point the view at its container's context
   * without recreating it.
   */
  private OfflineWebView createWebView() {
    OfflineWebView webView = new OfflineWebView(
        new MutableContextWrapper(AppRuntime.getContext()));

    webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    webView.setId(R.id.webview);
    return webView;
  }

  void setJsModuleProvider(JsModuleProvider provider) {
    if (webView != null) {
      webView.setJsModuleProvider(provider);
    }
  }

  /**
   * Returns false and loads nothing when there is no network, no URL or no view, so the caller can
   * retry later.
   */
  boolean loadUrlIfNetworkAvailable(String url) {
    LogUtil.i("WebManager|WebViewHelper", "go into, url is " + url + ", mWebView is " + webView);
    boolean result = false;
    if (NetworkUtil.isNetworkConnected() && url != null && webView != null) {
      LogUtil.i("WebManager|WebViewHelper", "go, will call offlineLoadUrl");
      webView.offlineLoadUrl(url);
      result = true;
    }
    return result;
  }

  /**
   * 一般当网络可用后，可用用这个方法加载url或者刷新网页
   */
  void loadOrReload(String url) {
    if (NetworkUtil.isNetworkConnected()) {
      if (webView != null) {
        if (url != null) {
          webView.offlineLoadUrl(url);
        } else {
          webView.reload();
        }
      }
    }
  }

  /**
   * Sends a JS event named eventName with params {"state": appState}, and does nothing when no
   * sender is bound.
   */
  void sendStateToJs(int appState, String eventName) {
    HashMap<String, Object> data = new HashMap<>();
    data.put("state", appState);
    JsCallBean callBean = new JsCallBean();
    callBean.callbackUrl = eventName;
    callBean.callback = null;
    callBean.params = data;
    callBean.type = 0;
    callBean.timestamp = System.currentTimeMillis();
    callBean.isEvent = true;
    if (jsSender != null) {
      jsSender.send(callBean);
    }
  }

  void setRefreshListener(IWebRefreshParent.RefreshListener refreshListener) {
    this.refreshListener = refreshListener;
  }

  /**
   * Checks the view's actual parent rather than the attached flag, so it reports false after the
   * view has been removed from its container by other code.
   */
  boolean isWebViewAttached() {
    return webView != null && webView.getParent() != null;
  }
}
