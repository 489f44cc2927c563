/*
 * Connects a page's WebConfig and url to a ComponentManager, which drives the loading, title and
 * error views. It supplies the WebView callbacks (error, chrome client and load-complete
 * listener), preferring any set in the WebConfig and otherwise using its own, which forward to the
 * component manager. Title, error, back-key and load-result calls do nothing until
 * attachComponents has created the component manager, and destroy releases it.
 */
package com.tencent.now.app.web.webframework.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.WebUtil;
import com.tencent.now.app.web.webframework.component.ComponentManager;
import com.tencent.now.app.web.webframework.component.ErrorViewController;
import com.tencent.now.app.web.webframework.component.IReceivedError;
import com.tencent.now.app.web.webframework.component.TitleController;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.webview.R;

public class WebUiController {
  /**
   * The default error listener passes the code and description together with the generic
   * network-failure text. The combined message is only logged.
   */
  private IReceivedError receivedErrorListener = new IReceivedError() {
    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
      String message = description + " code:" + errorCode;
      LogUtil.info("WebUiController", "onReceivedErr " + message);
      if (componentManager != null) {
        componentManager.onReceivedError(errorCode, description, WebUtil.getString(R.string.network_failed_try_again), failingUrl);
      }
    }
  };
  private ErrorViewController.ErrorViewClickListener errorViewClickListener;
  private TitleController.TitleClickListener titleClickListener;
  private WebChromeClient chromeClient = new WebChromeClient() {
    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      if (!TextUtils.isEmpty(title)
              && !title.startsWith("http://")
              && !title.startsWith("https://")
              && !title.startsWith("live.example")
              && componentManager != null) {
        componentManager.onReceivedTitle(view, title);
      }
    }
  };
  /**
   * The default completion listener reports the generic network-failure string with a false flag.
   */
  private OfflineWebView.OnLoadingPageCompleteListener loadingCompleteListener = new OfflineWebView.OnLoadingPageCompleteListener() {
    @Override
    public void onLoadingPageComplete() {
      LogUtil.info("WebUiController", "OnLoadingPageComplete loading finish");
      if (componentManager != null) {
        componentManager.onLoadingPageComplete(WebUtil.getString(R.string.network_failed_try_again), false);
      }
    }
  };

  private WebConfig webConfig;
  private String pageUrl;
  private ComponentManager componentManager;

  /***
   * UiController管理组件和事件监听
   */
  public WebUiController(WebConfig webConfig,
                         String pageUrl,
                         TitleController.TitleClickListener clickListener,
                         ErrorViewController.ErrorViewClickListener errorViewClickListener) {

    this.webConfig = webConfig;
    this.pageUrl = pageUrl;
    this.titleClickListener = clickListener;
    this.errorViewClickListener = errorViewClickListener;
  }


  public void destroy() {
    if (componentManager != null) {
      // The manager is set to null even if destroy throws, so a later attachComponents builds a
      // new one.
      componentManager.destroy();
    }
    componentManager = null;

  }

  public void attachComponents(ViewGroup flLoadingPage, ViewGroup flNoDataPage) {
    // Components are created once per controller; later calls only reset the loading state.
    // The loading listener is read only at creation, so set it before the first call.
    if (componentManager == null) {
      componentManager = ComponentManager.create(this, flLoadingPage, flNoDataPage);
      componentManager.setLoadingListener(loadingListener);
    }
    componentManager.getLoadingState().reset();
  }


  public WebConfig getWebConfig() {
    return webConfig;
  }

  public String getPageUrl() {
    return pageUrl;
  }

  public ErrorViewController.ErrorViewClickListener getErrorViewClickListener() {
    return errorViewClickListener;
  }

  public TitleController.TitleClickListener getTitleClickListener() {
    return titleClickListener;
  }

  public IReceivedError getReceivedErrorListener() {
    // A listener set in the WebConfig takes precedence; the built-in one is the fallback.
    // getChromeClient and getLoadingCompleteListener follow the same rule.
    IReceivedError errorListener = webConfig.getErrorListener();
    if (errorListener == null) {
      errorListener = receivedErrorListener;
    }
    return errorListener;
  }

  public WebChromeClient getChromeClient() {
    WebChromeClient chromeClient = webConfig.getChromeClient();
    if (chromeClient == null) {
      chromeClient = this.chromeClient;
    }

    return chromeClient;
  }

  public OfflineWebView.OnLoadingPageCompleteListener getLoadingCompleteListener() {
    OfflineWebView.OnLoadingPageCompleteListener loadingCompleteListener = this.webConfig.getLoadingListener();
    if (loadingCompleteListener == null) {
      loadingCompleteListener = this.loadingCompleteListener;
    }
    return loadingCompleteListener;
  }

  public void setTitle(String title) {
    if (componentManager != null) {
      // Sets the title through onLoadingPageBegin with a true flag.
      componentManager.onLoadingPageBegin(title, true);
    }
  }

  public void clearTitle() {
    if (componentManager != null) {
      // Clears the title by completing the loading page with an empty string.
      componentManager.onLoadingPageComplete("", true);
    }
  }

  public void showError(String message) {
    if (componentManager != null) {
      // Uses error code 0, an empty description and a null failing url.
      componentManager.onReceivedError(0, "", message, null);
    }
  }

  public boolean onBackPressed(BaseWebAdapter baseWebAdapter) {
    boolean handled = false;
    // Counts as handled only when the adapter consumes the key, and the page is then marked ready.
    // ReactNativeAdapter always returns false here.
    if (baseWebAdapter != null && baseWebAdapter.onBackPressed()) {
      //消费掉了back键事件
      LogUtil.info(WebUiController.class.getSimpleName(), "onBackPress: consume back key");
      if (componentManager != null) {
        componentManager.onPageReady();
      }
      handled = true;
    }
    return handled;
  }


  /**
   * Read only when attachComponents first creates the component manager.
   */
  private ComponentManager.OnLoadingListener loadingListener;

  public void setLoadingListener(ComponentManager.OnLoadingListener loadingListener) {
    // Null is ignored, so an earlier listener cannot be cleared.
    if (loadingListener != null) {
      this.loadingListener = loadingListener;
    }
  }

  public void handleLoadResult(boolean result, BaseWebAdapter baseWebAdapter) {
    // A null adapter does nothing. A page that is not safe shows a fixed load-failure error. A
    // safe page with a url begins loading with the result flag and then calls the adapter's
    // onPageStarted. A safe page with an empty url does nothing. The url is the one given to the
    // constructor.
    if (baseWebAdapter != null) {
      if (!webConfig.getSafePage()) {
        if (componentManager != null) {
          componentManager.onReceivedError(0, "", "加载失败，非安全URL", null);
        }
      } else {
        if (!TextUtils.isEmpty(pageUrl)) {
          if (componentManager != null) {
            componentManager.onLoadingPageBegin(WebUtil.getString(R.string.network_failed_try_again), result);
          }
          baseWebAdapter.onPageStarted(pageUrl);
        }
      }
    }
  }
}
