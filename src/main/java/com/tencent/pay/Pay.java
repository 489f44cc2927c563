/*
 * Starts a Midas SDK recharge for buyCount units and routes its result to an OnPayResultListener.
 * Each public pay overload delegates to one of two full versions, which check connectivity, refuse
 * while a payment is marked in progress, build an APMidasGameRequest, select the test or release
 * environment and launch the payment. The static mIsPaying flag is shared by both versions and
 * cleared by the SDK callback or by a UI task 300 ms after launch, whichever runs first; the
 * boolean result says whether a payment was launched.
 */
package com.tencent.pay;

import android.app.Activity;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppMisc;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.report.realtime.RTReportTask;

public class Pay
{

    private static final String TAG = Pay.class.getSimpleName();

    /**
     * Static, so a single flag guards every caller and both full pay versions.
     */
    private static boolean mIsPaying = false;

    private static final String ACTIVITY_OFFER_ID = "YOUR_ACTIVITY_OFFER_ID";

    /**
     * When a listener is given, exactly one method runs per SDK result callback: code 0 is
     * success, 2 is cancel, anything else is failure.
     */
    public interface OnPayResultListener
    {
        public void onPaySucceed(int realSaveNum);
        public void onPayFail(APMidasResponse response);
        public void onPayCacel();
    }

    public static boolean pay(ThreadCenter.HandlerKeyable context, final Activity activity, final int buyCount, final OnPayResultListener listener)
    {
        // Same as the five-argument version with isActivity false.
        return pay(context, activity, buyCount, listener, false);
    }

    public static boolean pay(final ThreadCenter.HandlerKeyable context, final Activity activity, final int buyCount, final OnPayResultListener listener, boolean isActivity)
    {
        boolean ret = false;
        // With no network the user sees a toast and false is returned without touching the flag or
        // the listener.
        if (!NetworkUtil.isNetworkConnected())
        {
            UIUtil.showToast("请检查网络连接", false);
            return ret;
        }
        // A call while the flag is set returns false and starts nothing.
        if (!mIsPaying)
        {
            APMidasGameRequest request = new APMidasGameRequest();
            request.offerId = "YOUR_MIDAS_OFFER_ID";
            // openId is the account uid as a decimal string; this version always uses the st_dummy
            // session type, unlike the extraUrl version.
            request.openId =String.valueOf(AppRuntime.getAccountInfo().getUid());
            request.openKey = "openKey";
            request.sessionType = "st_dummy";
            request.sessionId = "hy_gameid";
            request.zoneId = "1";
            request.pf = "qq_m_qq-2001-android-2011-shangfen";
            request.pfKey = "pfKey";
            request.acctType = "common";
            request.isCanChange = false;
            request.saveValue = String.valueOf(buyCount);
            request.resId = com.tencent.afwrapper.R.drawable.ic_launcher;

            // The environment is set on every call, before init and launchPay; sandbox is picked
            // when either debug switch is on.
            if (DebugSwitch.isTestEnv || DebugSwitch.isPaySandbox){
                APMidasPayAPI.setEnv("test");
            }else {
                APMidasPayAPI.setEnv("release");
            }

            APMidasPayAPI.init(activity, request);
            APMidasPayAPI.setLogEnable(true);
            APMidasPayAPI.launchPay(activity, request, new IAPMidasPayCallBack()
            {

                @Override
                public void MidasPayNeedLogin()
                {
                    // Login-needed only clears the flag; the listener hears nothing.
                    mIsPaying = false;
                }

                @Override
                public void MidasPayCallBack(APMidasResponse arg0)
                {
                    LogUtil.info(TAG, "resultCode:" + arg0.resultCode);
                    LogUtil.info(TAG, "resultMsg:" + arg0.resultMsg);
                    LogUtil.info(TAG, "realSaveNum:" + arg0.realSaveNum);
                    LogUtil.info(TAG, "payChannel:" + arg0.payChannel);
                    LogUtil.info(TAG, "payState:" + arg0.payState);
                    LogUtil.info(TAG, "provideState:" + arg0.provideState);

                    // Cleared before notifying, so a listener may start another payment right
                    // away.
                    mIsPaying = false;

                    if (listener != null)
                    {
                        if (0 == arg0.resultCode)
                        {
                            listener.onPaySucceed(arg0.realSaveNum);
                        }
                        else if (2 == arg0.resultCode)
                        {
                            listener.onPayCacel();
                        }
                        else
                        {
                            listener.onPayFail(arg0);

                            // Only failures are reported through RTReportTask, carrying the SDK
                            // code, saved amount, channel and message.
                            new RTReportTask().setCmd(2231182).setSubCmd(61446).
                                    setErrorCode(arg0.resultCode).putInt("charge_num", arg0.realSaveNum).
                                    putInt("pay_channel", arg0.payChannel).putString("result_msg", arg0.resultMsg).putString("desc", "charge failed").report();
                        }
                    }

                    // closeAll and clearing fromContext run after every result callback, whether
                    // or not a listener was given.
                    APMidasPayAPI.closeAll();
                    APMidasPayAPI.fromContext = null;
                }
            });

            mIsPaying = true;

            // Keyed by context, so removing that key's tasks (as
            // MoneyJavascriptInterface.onJsDestroy does) cancels this reset; otherwise the flag
            // clears 300 ms after launch even if the SDK has not answered, so the guard blocks
            // repeat calls only in that window or until the callback.
            com.tencent.component.core.thread.ThreadCenter.postDelayedUITask(context, new Runnable()
            {
                @Override
                public void run()
                {
                    mIsPaying = false;
                }
            }, 300L);

            ret = true;
        }

        return ret;
    }

    public static boolean pay(final ThreadCenter.HandlerKeyable context, final Activity activity, final int buyCount, final OnPayResultListener listener, String extraUrl)
    {
        // Delegates with isActivity false to the six-argument version.
        return pay(context, activity, buyCount, listener, false, extraUrl);
    }

    public static boolean pay(final ThreadCenter.HandlerKeyable context, final Activity activity, final int buyCount, final OnPayResultListener listener, boolean isActivity, String extraUrl)
    {
        boolean ret = false;
        if (!NetworkUtil.isNetworkConnected())
        {
            UIUtil.showToast("请检查网络连接", false);
            return ret;
        }
        if (!mIsPaying)
        {
            APMidasGameRequest request = new APMidasGameRequest();
            request.offerId = "YOUR_MIDAS_OFFER_ID";
            // This timestamp-based openId is the one logged below; both branches then overwrite
            // it.
            request.openId = String.valueOf(AppMisc.Pay.getPayTimestamp());
            LogUtil.info(TAG, "request.offerId = %s, request.openId = %s", request.offerId, request.openId);

            // The uid-based st_dummy session is used only when uid is nonzero and the pay
            // timestamp is at least 3400000000; otherwise the request carries the original QQ
            // number with the skey as openKey.
            if (AppRuntime.getAccountInfo().getUid() != 0 && AppMisc.Pay.getPayTimestamp() >= 3400000000L) {
                request.openId = String.valueOf(AppRuntime.getAccountInfo().getUid());
                request.openKey = "openkey";
                request.sessionType = "st_dummy";
                request.sessionId = "hy_gameid";
            }
            else {
                request.openId =  String.valueOf(AppRuntime.getAccountInfo().getOriginalQq());
                // A null skey leaves openKey unset on the request; the bytes are decoded with the
                // platform default charset.
                byte[] session = AppRuntime.getAccountInfo().getSkey();
                if (null != session)
                {
                    request.openKey = new String(session);
                }
                request.sessionType = "skey";
                request.sessionId = "uin";
            }

            request.zoneId = "1";
            request.pf = "qq_m_qq-2001-android-2011-shangfen";
            request.pfKey = "pfKey";
            request.acctType = "common";
            request.isCanChange = false;
            request.saveValue = String.valueOf(buyCount);
            request.resId = com.tencent.afwrapper.R.drawable.ic_launcher;

            // Same environment choice, result mapping, failure reporting and 300 ms reset as the
            // version above.
            if (DebugSwitch.isTestEnv || DebugSwitch.isPaySandbox){
                APMidasPayAPI.setEnv("test");
            }else {
                APMidasPayAPI.setEnv("release");
            }

            APMidasPayAPI.init(activity, request);
            APMidasPayAPI.setLogEnable(true);
            APMidasPayAPI.launchPay(activity, request, new IAPMidasPayCallBack()
            {

                @Override
                public void MidasPayNeedLogin()
                {
                    mIsPaying = false;
                }

                @Override
                public void MidasPayCallBack(APMidasResponse arg0)
                {
                    LogUtil.info(TAG, "resultCode:" + arg0.resultCode);
                    LogUtil.info(TAG, "resultMsg:" + arg0.resultMsg);
                    LogUtil.info(TAG, "realSaveNum:" + arg0.realSaveNum);
                    LogUtil.info(TAG, "payChannel:" + arg0.payChannel);
                    LogUtil.info(TAG, "payState:" + arg0.payState);
                    LogUtil.info(TAG, "provideState:" + arg0.provideState);

                    mIsPaying = false;

                    if (listener != null)
                    {
                        if (0 == arg0.resultCode)
                        {
                            listener.onPaySucceed(arg0.realSaveNum);
                        }
                        else if (2 == arg0.resultCode)
                        {
                            listener.onPayCacel();
                        }
                        else
                        {
                            listener.onPayFail(arg0);

                            new RTReportTask().setCmd(2231182).setSubCmd(61446).
                                    setErrorCode(arg0.resultCode).putInt("charge_num", arg0.realSaveNum).
                                    putInt("pay_channel", arg0.payChannel).putString("result_msg", arg0.resultMsg).putString("desc", "charge failed").report();
                        }
                    }

                    APMidasPayAPI.closeAll();
                    APMidasPayAPI.fromContext = null;
                }
            });

            mIsPaying = true;

            com.tencent.component.core.thread.ThreadCenter.postDelayedUITask(context, new Runnable()
            {
                @Override
                public void run()
                {
                    mIsPaying = false;
                }
            }, 300L);

            ret = true;
        }

        return ret;
    }
}
