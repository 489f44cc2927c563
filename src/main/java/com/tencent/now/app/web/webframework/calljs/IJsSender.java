package com.tencent.now.app.web.webframework.calljs;

/**
 * Delivers one call to the page's JS.
 */
public interface IJsSender {
    void send(JsCallBean jsCallBean);
}
