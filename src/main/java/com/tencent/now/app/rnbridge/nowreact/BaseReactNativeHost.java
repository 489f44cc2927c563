package com.tencent.now.app.rnbridge.nowreact;

/**
 * Subclasses deliver native results to the JS call identified by functionId.
 */
public abstract class BaseReactNativeHost {
    /**
     * 返回调用JS的结果
     * @param functionId 方法id
     * @param objects 可变参数，返回当前的结果
     */
    public abstract void sendResult(long functionId,Object... objects);
}
