/*
 * Implements the "cstask" JS module, which lets a page send a channel request by command and
 * sub-command and receive the response. fetch parses the request map and hands off to sendRequest.
 * sendRequest builds a CsTask with error, timeout and receive callbacks, then sends the params
 * string as bytes. Received data goes back to the page's own callback as a string under "data".
 * Errors and timeouts go instead to a fixed global handler name.
 */
package com.tencent.now.app.web.javascriptinterface;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.util.Map;

public class CsTaskJavaInterface extends BaseJSModule {

    public CsTaskJavaInterface(BaseWebManager webManager) {
        super(webManager);
    }

    @Override
    public String getName() {
        return "cstask";
    }

    @Override
    public void onJsCreate() {

    }

    @Override
    public void onJsDestroy() {

    }

    @NewJavascriptInterface
    public void fetch(Map<String, String> bodyMap) {
        LogUtil.i("GAME_WEB_PERFORM", "fetchcome=" + System.currentTimeMillis());
        LogUtil.i("GameJsInterface|CsTaskJavaInterface", "js call fetch");
        // Both values stay -1 when the key is missing or is not an integer, because parseInt
        // throws and the catch only logs. The request is then still sent with -1 rather than
        // rejected.
        int cmd = -1;
        int subCmd = -1;
        try {
            cmd = Integer.parseInt(bodyMap.get("cmd"));
        } catch (Exception e) {
            LogUtil.e("GameJsInterface|CsTaskJavaInterface", "fetch: params cmd error");
        }
        try {
            subCmd = Integer.parseInt(bodyMap.get("subCmd"));
        } catch (Exception e) {
            LogUtil.e("GameJsInterface|CsTaskJavaInterface", "fetch: params subCmd error");
        }
        String params = bodyMap.get("params");
        String callback = bodyMap.get("callback");
        LogUtil.i("GameJsInterface|CsTaskJavaInterface", "fetch: callback is " + callback);
        sendRequest(cmd, subCmd, params, callback);
    }

    private void sendRequest(int cmd, int subCmd, String params, final String callback) {
        LogUtil.i("GameJsInterface|CsTaskJavaInterface", "webNetRequest: " + "js --- cmd is " + cmd + ", subCmd is " + subCmd + ", params is "
                + params + ", callback is " + callback);
        // Only a null params string stops the request, and it does so with no reply to the page.
        // An empty string is still sent, as zero bytes.
        if (params == null) {
            LogUtil.e("GameJsInterface|CsTaskJavaInterface", "webNetRequest: params is null, just return");
            return;
        }
        CsTask task = new CsTask().setCmd(cmd).setSubCmd(subCmd).setCodec(true).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int errcode, String errmsg) {
                LogUtil.i("GameJsInterface|CsTaskJavaInterface", "onError: code is " + errcode + ", msg is " + errmsg);
                // Errors and timeouts ignore the request's own callback and go to the shared
                // "gNetWorkError" name. The two cases are told apart only by code: 2 for an error,
                // 1 for a timeout. The error code and message are only logged.
                new JSCallDispatcher(mWebManager)
                        .setCallbackUrl("gNetWorkError")
                        .setCode(2)
                        .setRemoteCallTimestamp(System.currentTimeMillis())
                        .send();
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.i("GameJsInterface|CsTaskJavaInterface", "onTimeout");
                new JSCallDispatcher(mWebManager)
                        .setCallbackUrl("gNetWorkError")
                        .setCode(1)
                        .setRemoteCallTimestamp(System.currentTimeMillis())
                        .send();
            }
        }).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                // The response bytes are decoded with the platform default charset, the same
                // charset that params.getBytes() uses when the request is sent below.
                String jsonString = new String(data);
                LogUtil.i("GameJsInterface|CsTaskJavaInterface", "callback is " + callback + ", jsonString is " + jsonString);
                new JSCallDispatcher(mWebManager)
                        .setCallbackUrl(callback)
                        .addParam("data", jsonString)
                        .setCode(0)
                        .setRemoteCallTimestamp(System.currentTimeMillis())
                        .send();
                LogUtil.i("GAME_WEB_PERFORM", "fetchtoweb=" + System.currentTimeMillis());
            }
        });

        // The request is sent only after all three callbacks are attached, so a reply that arrives
        // immediately still finds its handlers.
        task.send(params.getBytes());
    }


}
