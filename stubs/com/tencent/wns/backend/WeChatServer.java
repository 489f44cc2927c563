// Part of the stand-ins, not of any SDK: WeChat's open platform behind the WeChat SDK stand-in,
// and the phone's WeChat app as far as sign-in goes. When an app asks, the user (who agrees unless
// setUserAgrees(false)) authorizes it and the app gets a one-time code; the app's server trades
// the code, later a refresh token, for an open id and tokens, and can check an access token.
package com.tencent.wns.backend;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class WeChatServer {

  /** Seconds an access token is meant to last. */
  public static final int EXPIRES_IN = 7200;
  /** The WeChat user signed in on the phone. */
  public static final String DEFAULT_USER = "wxuser1";

  public static final class Token {
    public final String appId;
    public final String openId;
    public final String accessToken;
    public final String refreshToken;
    public final int expiresIn;

    Token(String appId, String openId, String accessToken, String refreshToken, int expiresIn) {
      this.appId = appId;
      this.openId = openId;
      this.accessToken = accessToken;
      this.refreshToken = refreshToken;
      this.expiresIn = expiresIn;
    }
  }

  private final SecureRandom random = new SecureRandom();
  /** code -> "appId openId", each usable once. */
  private final Map<String, String> codes = new HashMap<String, String>();
  private final Map<String, Token> byRefreshToken = new HashMap<String, Token>();
  private final Map<String, Token> byOpenId = new HashMap<String, Token>();
  private boolean installed = true;
  private boolean userAgrees = true;

  private WeChatServer() {
  }

  public static WeChatServer get() {
    return World.get(WeChatServer.class);
  }

  /** Whether the WeChat app is on the phone. */
  public synchronized void setInstalled(boolean installed) {
    this.installed = installed;
  }

  /** Whether the user agrees when an app asks to sign in with WeChat. */
  public synchronized void setUserAgrees(boolean userAgrees) {
    this.userAgrees = userAgrees;
  }

  public synchronized boolean isInstalled() {
    return installed;
  }

  /** The user's answer to the app's sign-in request: a one-time code, or null if refused. */
  public synchronized String authorize(String appId) {
    if (!userAgrees) {
      return null;
    }
    String code = hex();
    codes.put(code, appId + " " + openId(appId, DEFAULT_USER));
    return code;
  }

  /** Trades a code given to this app for tokens; null for an unknown or used code. */
  public synchronized Token exchangeCode(String appId, String code) {
    String grant = codes.remove(code);
    if (grant == null || !grant.startsWith(appId + " ")) {
      return null;
    }
    return issue(appId, grant.substring(appId.length() + 1), hex());
  }

  /** A new access token for a refresh token of this app (the refresh token stays); or null. */
  public synchronized Token refresh(String appId, String refreshToken) {
    Token token = byRefreshToken.get(refreshToken);
    if (token == null || !token.appId.equals(appId)) {
      return null;
    }
    return issue(appId, token.openId, refreshToken);
  }

  /** Whether the access token is the open id's current one. */
  public synchronized boolean checkToken(String openId, String accessToken) {
    Token token = byOpenId.get(openId);
    return token != null && token.accessToken.equals(accessToken);
  }

  private Token issue(String appId, String openId, String refreshToken) {
    Token token = new Token(appId, openId, hex(), refreshToken, EXPIRES_IN);
    byRefreshToken.put(refreshToken, token);
    byOpenId.put(openId, token);
    return token;
  }

  private static String openId(String appId, String user) {
    return "o" + Integer.toHexString((appId + "/" + user).hashCode());
  }

  private String hex() {
    byte[] bytes = new byte[12];
    random.nextBytes(bytes);
    StringBuilder out = new StringBuilder();
    for (byte b : bytes) {
      out.append(String.format("%02x", b & 0xFF));
    }
    return out.toString();
  }
}
