// Stand-in for the X5 (TBS) CookieManager: hands on to the system android.webkit.CookieManager.
package com.tencent.smtt.sdk;

public class CookieManager {

  private static final CookieManager INSTANCE = new CookieManager();

  private CookieManager() {
  }

  public static CookieManager getInstance() {
    return INSTANCE;
  }

  public void setAcceptCookie(boolean accept) {
    android.webkit.CookieManager.getInstance().setAcceptCookie(accept);
  }

  public void setCookie(String url, String value) {
    android.webkit.CookieManager.getInstance().setCookie(url, value);
  }

  public String getCookie(String url) {
    return android.webkit.CookieManager.getInstance().getCookie(url);
  }

  @SuppressWarnings("deprecation")
  public void removeExpiredCookie() {
    android.webkit.CookieManager.getInstance().removeExpiredCookie();
  }
}
