// Stand-in for the X5 (TBS) WebViewClient: the callbacks the X5 web view stand-in hands on from
// the system WebView's client. Every default leaves the page to the web view.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public class WebViewClient {

  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    return false;
  }

  public void onPageStarted(WebView view, String url, Bitmap favicon) {
  }

  public void onPageFinished(WebView view, String url) {
  }

  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
  }

  public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    return null;
  }
}
