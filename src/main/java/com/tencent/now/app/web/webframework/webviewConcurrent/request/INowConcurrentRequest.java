package com.tencent.now.app.web.webframework.webviewConcurrent.request;

/**
 * One CGI request of the concurrent preload.
 */
public interface INowConcurrentRequest {
    void send(String url, IConcurrentCallback callback);
}
