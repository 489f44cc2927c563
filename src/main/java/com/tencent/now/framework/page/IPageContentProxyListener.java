/*
 * Callbacks telling a listener when a page's content is shown or hidden.
 */
package com.tencent.now.framework.page;

public interface IPageContentProxyListener {

    /**
     * page的内容被显示时被触发
     */
    public void onPageContentShown();

    /**
     * page被隐藏时被触发
     */
    public void onPageContentHidden();
}
