/*
 * Receives the text of a preload response once the request completes.
 */
package com.tencent.now.app.web.webframework.webviewConcurrent.request;

public interface IConcurrentCallback {
      void onReceive(String data);
}
