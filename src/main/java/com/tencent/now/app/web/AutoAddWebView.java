/*
 * Holds a nested Layout with four public int fields, each zero by default.
 */
package com.tencent.now.app.web;

public class AutoAddWebView {

  public static class Layout {
    public int left = 0;
    public int top = 0;
    public int right = 0;
    public int bottom = 0;
  }
}
