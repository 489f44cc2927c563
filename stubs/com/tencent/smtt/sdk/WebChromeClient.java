// Stand-in for the X5 (TBS) WebChromeClient: title and progress of the page, handed on from the
// system WebView's chrome client.
package com.tencent.smtt.sdk;

public class WebChromeClient {

  public void onReceivedTitle(WebView view, String title) {
  }

  public void onProgressChanged(WebView view, int newProgress) {
  }
}
