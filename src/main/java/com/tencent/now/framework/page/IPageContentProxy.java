package com.tencent.now.framework.page;

/**
 * 页面内容代理
 *
 */
public interface IPageContentProxy {
}
