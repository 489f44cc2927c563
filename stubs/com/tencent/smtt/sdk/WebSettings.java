// Stand-in for the X5 (TBS) WebSettings: hands each setting on to the system WebView's settings.
package com.tencent.smtt.sdk;

public class WebSettings {

  private final android.webkit.WebSettings settings;

  WebSettings(android.webkit.WebSettings settings) {
    this.settings = settings;
  }

  public void setJavaScriptEnabled(boolean flag) {
    settings.setJavaScriptEnabled(flag);
  }

  public void setDomStorageEnabled(boolean flag) {
    settings.setDomStorageEnabled(flag);
  }

  public void setMediaPlaybackRequiresUserGesture(boolean require) {
    settings.setMediaPlaybackRequiresUserGesture(require);
  }

  public String getUserAgentString() {
    return settings.getUserAgentString();
  }

  public void setUserAgentString(String ua) {
    settings.setUserAgentString(ua);
  }
}
