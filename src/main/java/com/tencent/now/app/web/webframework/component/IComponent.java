/*
 * Callbacks through which ComponentManager tells each page-loading widget that a load began or
 * completed, the title changed, an error occurred, or teardown came.
 */
package com.tencent.now.app.web.webframework.component;

/**
 * 页面加载相关的UI控件接口：loading、progress bar、title、error icon
 */
public interface IComponent {
    void onPageBegin(boolean loading);
    void onPageComplete(boolean delayHide);
    void onPageReady();
    void onTitleChanged(String title);
    void showError(String errorBrief, String errorDesc, boolean showRetryBtn);
    void showTimeoutError(String errDesc);
    void destroy();
}
