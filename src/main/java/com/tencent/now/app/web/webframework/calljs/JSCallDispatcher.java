/*
 * Collects the pieces of a reply to a JavaScript call through chained setters, then copies them
 * into a JsCallBean and hands that bean to an IJsSender, which decides how the reply reaches the
 * page or React Native. A dispatcher can be sent more than once, and its fields, including the
 * param map, keep their values between sends.
 */
package com.tencent.now.app.web.webframework.calljs;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;

import java.util.HashMap;

public class JSCallDispatcher {
    private long remoteCallTimestamp = 0;
    private boolean oldFunc = false;
    private IJsSender sender;

    public JSCallDispatcher(IJsSender sender) {
        this.sender = sender;
    }

    public JSCallDispatcher(BaseWebManager webManager) {
        // webManager must be non-null, and its sender is read once here.
        this(webManager.getJsSender());
    }

    private String callbackUrl;
    private int code;
    private String callIndex;
    private HashMap<String, Object> params;

    public JSCallDispatcher setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
        return this;
    }

    public JSCallDispatcher setCode(int code) {
        this.code = code;
        return this;
    }

    public JSCallDispatcher setRemoteCallTimestamp(long remoteCallTimestamp) {
        this.remoteCallTimestamp = remoteCallTimestamp;
        return this;
    }

    public JSCallDispatcher setCallIndex(String callIndex) {
        this.callIndex = callIndex;
        return this;
    }

    public JSCallDispatcher setOldFunc(boolean oldFunc) {
        this.oldFunc = oldFunc;
        return this;
    }

    public JSCallDispatcher addParam(String key, Object value) {
        // Null keys or values are dropped. The map is created only on the first accepted entry, so
        // params stays null when nothing was added.
        if (key != null && value != null) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(key, value);
        }
        return this;
    }

    public void send() {
        if (sender == null) {
            LogUtil.e("JSCallDispatcher", "js sender is null, return");
            return;
        }

        JsCallBean callBean = new JsCallBean();

        callBean.callbackUrl = callbackUrl;
        callBean.callIndex = callIndex;
        // The bean gets this same map, not a copy, so params added after send also change that
        // bean.
        callBean.params = params;
        callBean.code = code;
        callBean.remoteCallTimestamp = remoteCallTimestamp;
        callBean.oldFunc = oldFunc;

        sender.send(callBean);
    }
}
