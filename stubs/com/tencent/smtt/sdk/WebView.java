// Stand-in for the X5 (TBS) web view: a FrameLayout that holds the system android.webkit.WebView
// and hands every call on to it. X5's own core is never present here, so
// getX5WebViewExtension() is null, as on a device where X5 falls back to the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {

  private final android.webkit.WebView core;
  private final WebSettings settings;
  private WebViewClient client;
  private WebChromeClient chromeClient;

  public WebView(Context context) {
    this(context, null);
  }

  public WebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    core = new android.webkit.WebView(context);
    core.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    addView(core);
    settings = new WebSettings(core.getSettings());
  }

  /** The X5 core's extension; null while the system WebView serves. */
  public Object getX5WebViewExtension() {
    return null;
  }

  /** The view that draws the page and scrolls. */
  public android.webkit.WebView getView() {
    return core;
  }

  public WebSettings getSettings() {
    return settings;
  }

  public void setWebViewClient(WebViewClient webViewClient) {
    client = webViewClient;
    // Only URL overrides, page start and finish, load errors and request interception are handed
    // on; SSL errors and the other callbacks that X5's WebViewClient has keep the system WebView's
    // defaults.
    core.setWebViewClient(webViewClient == null ? null : new android.webkit.WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        return client != null && client.shouldOverrideUrlLoading(WebView.this, url);
      }

      @Override
      public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
      }

      @Override
      public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        if (client != null) {
          client.onPageStarted(WebView.this, url, favicon);
        }
      }

      @Override
      public void onPageFinished(android.webkit.WebView view, String url) {
        if (client != null) {
          client.onPageFinished(WebView.this, url);
        }
      }

      // Only the old int-code error callback is handed on, and from API 23 the system WebView
      // calls it just for main-frame failures, so subresource errors never reach the client.
      @Override
      public void onReceivedError(android.webkit.WebView view, int errorCode, String description,
          String failingUrl) {
        if (client != null) {
          client.onReceivedError(WebView.this, errorCode, description, failingUrl);
        }
      }

      @Override
      public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
          String url) {
        com.tencent.smtt.export.external.interfaces.WebResourceResponse response =
            client == null ? null : client.shouldInterceptRequest(WebView.this, url);
        return response == null ? null : new android.webkit.WebResourceResponse(
            response.getMimeType(), response.getEncoding(), response.getData());
      }

      @Override
      public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
          WebResourceRequest request) {
        return shouldInterceptRequest(view, request.getUrl().toString());
      }
    });
  }

  public WebViewClient getWebViewClient() {
    return client;
  }

  public void setWebChromeClient(WebChromeClient webChromeClient) {
    chromeClient = webChromeClient;
    // Only title and progress are handed on; JavaScript dialogs, file choosers and the other
    // callbacks of X5's WebChromeClient keep the system WebView's defaults here.
    core.setWebChromeClient(webChromeClient == null ? null : new android.webkit.WebChromeClient() {
      @Override
      public void onReceivedTitle(android.webkit.WebView view, String title) {
        if (chromeClient != null) {
          chromeClient.onReceivedTitle(WebView.this, title);
        }
      }

      @Override
      public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        if (chromeClient != null) {
          chromeClient.onProgressChanged(WebView.this, newProgress);
        }
      }
    });
  }

  public WebChromeClient getWebChromeClient() {
    return chromeClient;
  }

  public void loadUrl(String url) {
    core.loadUrl(url);
  }

  public String getUrl() {
    return core.getUrl();
  }

  public String getTitle() {
    return core.getTitle();
  }

  public void evaluateJavascript(String script, final ValueCallback<String> callback) {
    core.evaluateJavascript(script, callback == null ? null : new android.webkit.ValueCallback<String>() {
      @Override
      public void onReceiveValue(String value) {
        callback.onReceiveValue(value);
      }
    });
  }

  public void addJavascriptInterface(Object object, String name) {
    core.addJavascriptInterface(object, name);
  }

  public void removeJavascriptInterface(String name) {
    core.removeJavascriptInterface(name);
  }

  public int getWebScrollX() {
    return core.getScrollX();
  }

  public int getWebScrollY() {
    return core.getScrollY();
  }

  public boolean canGoBack() {
    return core.canGoBack();
  }

  public void goBack() {
    core.goBack();
  }

  public void reload() {
    core.reload();
  }

  public void stopLoading() {
    core.stopLoading();
  }

  public void clearCache(boolean includeDiskFiles) {
    core.clearCache(includeDiskFiles);
  }

  public void clearHistory() {
    core.clearHistory();
  }

  public void onPause() {
    core.onPause();
  }

  public void onResume() {
    core.onResume();
  }

  public void destroy() {
    removeView(core);
    core.destroy();
  }
}
