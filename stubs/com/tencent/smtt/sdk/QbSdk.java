// Stand-in for the X5 (TBS) QbSdk. The X5 web view stand-in always runs on the system WebView,
// which is what forceSysWebView() asks for, so there is nothing left for it to switch.
package com.tencent.smtt.sdk;

public class QbSdk {

  public static void forceSysWebView() {
  }
}
