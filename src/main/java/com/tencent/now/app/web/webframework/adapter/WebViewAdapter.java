/*
 * Runs a WebView page through the BaseWebAdapter contract by passing lifecycle, key, back, load
 * and visibility calls to one WebManagerHelper. createHelper makes the helper and attachActivity
 * adds its WebView. Every other method does nothing, or returns false or null, while the helper is
 * missing, either because createHelper never ran or because release cleared it.
 */
package com.tencent.now.app.web.webframework.adapter;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.helper.IHelper;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.widget.IWebRefreshParent;

public class WebViewAdapter extends BaseWebAdapter {

  /**
   * Created once by createHelper and set back to null by release.
   */
  private WebManagerHelper webViewHelper;

  WebViewAdapter() {

  }

  /**
   * The url is ignored; the helper is made on the first call only.
   */
  @Override
  public IHelper createHelper(String url) {
    if (webViewHelper == null) {
      webViewHelper = new WebManagerHelper();
    }
    return webViewHelper;
  }


  @Override
  public void attachActivity(Activity parentActivity) {
    super.attachActivity(parentActivity);

    if (webViewHelper == null) {
      LogUtil.e("WebViewAdapter", "onActivityCreate: wtf, WebView Helper is null, return");
    } else {
      webViewHelper.addWebView();
    }
  }

  @Override public void onPause() {
    super.onPause();
    if (webViewHelper != null) {
      webViewHelper.pauseWebView();
    }
  }

  @Override public void onStart() {
    super.onStart();
    if (webViewHelper != null) {
      webViewHelper.resumeWebView();
    }
  }

  @Override
  public void release() {
    super.release();

    if (webViewHelper != null) {
      webViewHelper.releaseWebView();
      webViewHelper = null;
    }
    activity = null;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The helper receives the key code together with the inherited url.
    return webViewHelper != null && webViewHelper.dispatchJsAction(keyCode, url);
  }


  @Override
  public boolean onBackPressed() {
    return webViewHelper != null && webViewHelper.goBack();
  }

  @Override void onPageStarted(String url) {
    if (webViewHelper != null) {
      webViewHelper.loadOrReload(url);
    }
  }

  @Override boolean shouldLoadUrl(String url) {
    // Returns false when no helper exists; otherwise the helper's result decides.
    return webViewHelper != null && webViewHelper.loadUrlIfNetworkAvailable(url);
  }

  @Override
  void onPreload() {
    if (webViewHelper != null) {
      // The refresh parent view must implement IWebRefreshParent, or the cast below throws
      // ClassCastException.
      View rfView = webViewHelper.getRefreshParentView();
      if (rfView != null) {
        ((IWebRefreshParent) rfView).setEnableRefresh(false);
      }
    }
  }

  @Override
  public View getView() {
    return webViewHelper != null ? webViewHelper.getWebView() : null;
  }

  @Override public View getOverlayView() {
    return webViewHelper != null ? webViewHelper.getRefreshParentView() : null;
  }

  @Override public void onVisibilityChanged(int visibility) {
    if (params != null) {
      // The key comes from the inherited params map. A missing entry still calls the helper, with
      // a null key, unlike the fixed key used for React pages.
      String key = params.get("visibilitychange");
      if (webViewHelper != null) {
        webViewHelper.sendStateToJs(visibility, key);
      }
    }
  }

  @Override
  public int getProgress() {
    // Always 0, whereas ReactNativeAdapter reports 1.
    return 0;
  }


  @Override public void registerJsModules(JsModuleProvider jsModuleProvider) {
    if (webViewHelper != null) {
      webViewHelper.setJsModuleProvider(jsModuleProvider);
    }
  }

  @Override
  public String toString() {
    return super.toString();
  }

  public void setRefreshListener(IWebRefreshParent.RefreshListener refreshListener) {
    // The listener is passed on only while the WebView is not attached; later calls are ignored.
    if (webViewHelper != null && !webViewHelper.isWebViewAttached()) {
      webViewHelper.setRefreshListener(refreshListener);
    }
  }
}
