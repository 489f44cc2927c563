/*
 * Exposes a JavaScript module named "utils" with two calls. One reports to the page how many
 * milliseconds have passed since the web adapter started loading. The other writes a message from
 * the page to the debug log.
 */
package com.tencent.now.app.web.javascriptinterface;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;

import java.util.Map;

public class UtilsJavascriptInterface extends BaseJSModule {
    /**
     * Keeps its last value, or 0 at first, whenever mWebAdapter is null at the time of a call.
     */
    private long loadStartTime;
    protected UtilsJavascriptInterface() {
        super(null);
    }

    @Override
    public String getName() {
        return "utils";
    }

    @Override
    public void onJsCreate() {

    }

    @Override
    public void onJsDestroy() {

    }

    @NewJavascriptInterface
    public void getTimeIntervalSinceBeginLoading(Map<String, String> params) {
        if (mWebAdapter != null)
            loadStartTime = mWebAdapter.getStartTime();

        // Wall-clock difference in milliseconds. With a start time of 0, this is the full epoch
        // time.
        long interval = System.currentTimeMillis() - loadStartTime;
        LogUtil.info("UtilsJavascriptInterface", "call interval 2 is " + interval + ", start time is " + loadStartTime);
        String callIndex = params.get("call_index");
        LogUtil.info("UtilsJavascriptInterface", "getTimeIntervalSinceBeginLoading" + " callIndex = " + callIndex);

        // Replies by call index rather than by callback name, with the result under "interval".
        new JSCallDispatcher(mWebManager).setCode(0).setOldFunc(false).setCallIndex(callIndex)
                .addParam("interval", interval).send();

    }

    @NewJavascriptInterface
    public void log(Map<String, String> params) {
        String tag = params.get("tag");
        String info = params.get("info");
        // Uses "H5Log" as the tag when the page gives no tag or an empty one.
        LogUtil.debug(TextUtils.isEmpty(tag) ? "H5Log" : tag, info);
    }
}
