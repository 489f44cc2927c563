/*
 * Exposes account data and server time to web pages as the "account" JS module. Each method reads
 * the callback name from the request map and answers through JSCallDispatcher with code 0. The two
 * account methods use the old callback format and attach the user id only when a non-empty skey is
 * available. getServerTime uses the new format and always attaches the time.
 */
package com.tencent.now.app.web.javascriptinterface;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;

import java.util.Map;

public class AccountJavascriptInterface extends BaseJSModule {

    public AccountJavascriptInterface(BaseWebManager webManager) {
        super(webManager);
    }

    @Override
    public String getName() {
        return "account";
    }

    @Override
    public void onJsCreate() {

    }

    @Override
    public void onJsDestroy() {

    }

    @NewJavascriptInterface
    public void getQQAccount(Map<String, String> bodyMap) {
        String callback = bodyMap.get("callback");
        String skey = new String(AppRuntime.getAccountInfo().getSkey());
        long userId = AppRuntime.getAccountInfo().getOriginalQq();
        // The uin is added only when both a callback name and an skey are present. If either is
        // empty, a bare code-0 reply is still sent to whatever callback was given.
        if (TextUtils.isEmpty(callback) || TextUtils.isEmpty(skey)) {
            new JSCallDispatcher(mWebManager)
                    .setCallbackUrl(callback)
                    .setCode(0)
                    .setOldFunc(true)
                    .send();
        } else {
            new JSCallDispatcher(mWebManager)
                    .setCallbackUrl(callback)
                    .setCode(0)
                    .setOldFunc(true)
                    .addParam("uin", userId)
                    .send();
        }
    }

    @NewJavascriptInterface
    public void writeQQAccountCookie(Map<String, String> bodyMap) {
        String callback = bodyMap.get("callback");
        String skey = new String(AppRuntime.getAccountInfo().getSkey());
        long userId = AppRuntime.getAccountInfo().getOriginalQq();
        // Unlike getQQAccount, this method does not check the callback. An empty skey gives a bare
        // code-0 reply; otherwise both uin and skey are returned to the page.
        if (TextUtils.isEmpty(skey)) {
            new JSCallDispatcher(mWebManager)
                    .setCallbackUrl(callback)
                    .setCode(0)
                    .setOldFunc(true)
                    .send();
        } else {
            new JSCallDispatcher(mWebManager)
                    .setCallbackUrl(callback)
                    .setCode(0)
                    .setOldFunc(true)
                    .addParam("uin", userId)
                    .addParam("skey", skey)
                    .send();
        }
    }

    @NewJavascriptInterface
    public void getServerTime(Map<String, String> bodyMap) {
        String callback = bodyMap.get("callback");
        long time = TimeUtil.getServerCurTime();
        LogUtil.i("GameJsInterface", "getServerTime is " + time);
        // The time goes back under "time" in the new callback format, unlike the account methods
        // above.
        new JSCallDispatcher(mWebManager)
                .setCallbackUrl(callback)
                .setCode(0)
                .setOldFunc(false)
                .addParam("time", time)
                .send();
    }
}
