/*
 * Serves the payment web page inside PayWebDialog as the JS module money: it hands the page the
 * transaction id, token id and URL parameters set by the dialog, and takes the page's final
 * result, posting it as a PayResultEvent and closing the dialog.
 */
package com.tencent.pay;

import android.app.DialogFragment;
import android.app.Fragment;
import android.text.TextUtils;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.pay.event.PayResultEvent;

import java.util.Map;

public class PayJavascriptInterface extends BaseJSModule
{
    private static final String TAG = "PayJavascriptInterface";

    private String transactionId;
    private String tokenId;
    private String urlParams;

    private long mStartTime = 0;


    public PayJavascriptInterface(BaseWebManager webManager)
    {
        super(webManager);

        LogUtil.info(TAG, "into PayJavascriptInterface");

        mStartTime = System.currentTimeMillis();
    }

    @Override
    public String getName()
    {
        // Same module name as MoneyJavascriptInterface; PayWebDialog registers this class under
        // it.
        return "money";
    }

    @Override
    public void onJsCreate()
    {

    }

    @Override
    public void onJsDestroy()
    {
    }

    @NewJavascriptInterface
    public void getPayParams(Map<String, String> param)
    {
        String callback = param.get("callback");
        LogUtil.info(TAG, "getPayParams callback is " + callback);
        LogUtil.info(TAG, "__client_exchange_appid is " + AppConfig.getChannelAppId() + " openid is " + AppRuntime.getAccountInfo().getUid());

        // Sends whatever the setters stored; each field stays null until its setter runs.
        new JSCallDispatcher(mWebManager).setCode(0).setCallbackUrl(callback).setOldFunc(false)
                .addParam("transaction_id", transactionId).addParam("token_id", tokenId).addParam("url_params", urlParams)
                .send();
    }

    @NewJavascriptInterface
    public void postPayResult(Map<String, String> param)
    {
        String code = param.get("code");
        String errorMsg = param.get("errorMsg");
        String callback = param.get("callback");

        LogUtil.info(TAG, "postPayResult callback is " + callback + " code is " + code + " errorMsg is " + errorMsg);

        // An empty or missing code posts no event; a non-numeric one makes Integer.parseInt throw
        // before the dialog is dismissed.
        if (!TextUtils.isEmpty(code)) {
            EventCenter.post(new PayResultEvent(Integer.parseInt(code)));
        }

        // Dismisses before answering the page, and the callback is sent only when the page
        // supplied one.
        dismiss(param);

        if (!TextUtils.isEmpty(callback)) {
            new JSCallDispatcher(mWebManager).setCode(0).setCallbackUrl(callback).setOldFunc(false).send();
        }
    }

    @NewJavascriptInterface
    public void dismiss(Map<String, String> param) {
        LogUtil.info(TAG, "dismiss is call");
        try {
            // Only a DialogFragment under the tag pay_dialog is closed; a null mActivity or other
            // failure is caught and only logged.
            Fragment payWebDialog = mActivity.getFragmentManager().findFragmentByTag("pay_dialog");
            if (payWebDialog != null && payWebDialog instanceof DialogFragment) {
                ((DialogFragment) payWebDialog).dismiss();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * PayWebDialog calls all three setters right after constructing this module.
     */
    public void setTransactionId(final String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTokenId(final String tokenId) {
        this.tokenId = tokenId;
    }

    public void setUrlParams(final String urlParams) {
        this.urlParams = urlParams;
    }
}
