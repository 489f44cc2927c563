/*
 * Exposes payment to web pages as the JS module money: pay and ActivityPay check the page's
 * buyCount, hand it to Pay.pay and turn the outcome into a JS callback. This object is passed to
 * Pay.pay as the handler key for its delayed task, and onJsDestroy cancels those tasks and drops
 * the activity, after which any further call is rejected by the null-activity check.
 */
package com.tencent.pay;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;

import java.util.Map;

public class MoneyJavascriptInterface extends BaseJSModule implements ThreadCenter.HandlerKeyable {
    private static final String TAG = "MoneyJavascriptInterface";

    public MoneyJavascriptInterface(final BaseWebManager webManager) {
        super(webManager);
    }

    @Override
    public String getName() {
        return "money";
    }

    @Override
    public void onJsCreate() {
    }

    @Override
    public void onJsDestroy() {
        mActivity = null;
        ThreadCenter.removeAllTasks(this);
    }

    @NewJavascriptInterface
    public void pay(Map<String, String> param) {
        final String callback = param.get("callback");
        final String buyCount = param.get("buyCount");
        // Rejects a missing activity or a buyCount that is empty, contains a non-digit (so a sign
        // or decimal point fails) or equals 0; the page then gets code 1, result -1 and buyCount
        // 0.
        if (mActivity == null || TextUtils.isEmpty(buyCount) || !TextUtils.isDigitsOnly(buyCount)
                || !(Integer.valueOf(buyCount) > 0)) {
            new JSCallDispatcher(mWebManager).setCallbackUrl(callback).setCode(1).setOldFunc(false).addParam("result", -1).addParam("buyCount", 0).addParam("errorMsg", "支付失败").send();
            return;
        }

        LogUtil.debug(TAG, "start pay");

        // If Pay.pay returns false (no network, or a payment still marked in progress), no
        // listener method runs, so the page receives no callback for this call.
        Pay.pay(this, mActivity, Integer.valueOf(buyCount), new Pay.OnPayResultListener() {
            @Override
            public void onPaySucceed(int realSaveNum) {

                // Success reports realSaveNum from the SDK rather than the requested buyCount.
                new JSCallDispatcher(mWebManager).setCallbackUrl(callback).setCode(0).setOldFunc(false)
                        .addParam("result", 0).addParam("buyCount", realSaveNum).addParam("errorMsg", "").send();

                LogUtil.debug(TAG, "charge_succes,buycount=" + realSaveNum);
            }

            @Override
            public void onPayFail(APMidasResponse response) {

                // Failure passes the SDK result code and message straight through, echoing the
                // requested buyCount string.
                new JSCallDispatcher(mWebManager).setCallbackUrl(callback).setCode(0).setOldFunc(false)
                        .addParam("result", response.resultCode).addParam("buyCount", buyCount).addParam("errorMsg", response.getResultMsg()).send();

                LogUtil.e(TAG, "charge_failed,responseCode=" + response.resultCode + "responseMsg=" + response.getResultMsg());
            }

            @Override
            public void onPayCacel() {

                // Cancel is reported as result 2, the same SDK code Pay maps to onPayCacel.
                new JSCallDispatcher(mWebManager).setCallbackUrl(callback).setCode(0).setOldFunc(false)
                        .addParam("result", 2).addParam("buyCount", buyCount).addParam("errorMsg", "").send();

                LogUtil.e(TAG, "charge_cancel");
            }
        });

    }

    @NewJavascriptInterface
    public void ActivityPay(Map<String, String> param) {
        final String callback = param.get("callback");
        final String buyCount = param.get("buyCount");
        // Boolean.parseBoolean yields true only for "true" in any letter case; a missing or other
        // value gives false.
        boolean isActivity = Boolean.parseBoolean(param.get("isActivity"));
        // Same validation and callback contract as pay; the only difference is that isActivity is
        // forwarded to the five-argument Pay.pay.
        if (mActivity == null || TextUtils.isEmpty(buyCount) || !TextUtils.isDigitsOnly(buyCount)
                || !(Integer.valueOf(buyCount) > 0)) {
            new JSCallDispatcher(mWebManager).setCallbackUrl(callback).setCode(1).setOldFunc(false).addParam("result", -1).addParam("buyCount", 0).addParam("errorMsg", "支付失败").send();
            return;
        }

        LogUtil.debug(TAG, "start pay");

        Pay.pay(this, mActivity, Integer.valueOf(buyCount) , new Pay.OnPayResultListener() {
            @Override
            public void onPaySucceed(int realSaveNum) {

                new JSCallDispatcher(mWebManager).setCallbackUrl(callback).setCode(0).setOldFunc(false)
                        .addParam("result", 0).addParam("buyCount", realSaveNum).addParam("errorMsg", "").send();

                LogUtil.debug(TAG, "charge_succes,buycount=" + realSaveNum);
            }

            @Override
            public void onPayFail(APMidasResponse response) {

                new JSCallDispatcher(mWebManager).setCallbackUrl(callback).setCode(0).setOldFunc(false)
                        .addParam("result", response.resultCode).addParam("buyCount", buyCount).addParam("errorMsg", response.getResultMsg()).send();

                LogUtil.e(TAG, "charge_failed,responseCode=" + response.resultCode + "responseMsg=" + response.getResultMsg());
            }

            @Override
            public void onPayCacel() {

                new JSCallDispatcher(mWebManager).setCallbackUrl(callback).setCode(0).setOldFunc(false)
                        .addParam("result", 2).addParam("buyCount", buyCount).addParam("errorMsg", "").send();

                LogUtil.e(TAG, "charge_cancel");
            }
        },isActivity);

    }

}
