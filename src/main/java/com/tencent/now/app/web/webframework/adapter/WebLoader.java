/*
 * Declares the two operations a page manager must provide: showing the network-error state and
 * loading a url.
 */
package com.tencent.now.app.web.webframework.adapter;

interface WebLoader {

  void showNetworkError();

  void loadUrl(String url);
}
