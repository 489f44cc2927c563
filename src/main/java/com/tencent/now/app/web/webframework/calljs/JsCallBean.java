package com.tencent.now.app.web.webframework.calljs;

import java.util.HashMap;

/**
 * One call from native to the page's JS: the JS function (or event) name, the result params and
 * the code.
 */
public class JsCallBean {
    public String callbackUrl;
    public String callIndex;
    public HashMap<String, Object> params;
    public int code;
    public long remoteCallTimestamp;
    public boolean oldFunc;
    public String callback;
    public int type;
    public long timestamp;
    public boolean isEvent;
}
