/*
 * Listener a view calls with the error code, description and failing url.
 */
package com.tencent.now.app.web.webframework.component;

/**
 * 页面加载失败回调
 */
public interface IReceivedError {
    void onReceivedError(int errorCode, String description, String failingUrl);
}
