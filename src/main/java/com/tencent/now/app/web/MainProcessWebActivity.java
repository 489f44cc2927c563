/*
 * Web activity that adds a "ui" JS module exposing payment and map calls to the page. payByToken
 * records the page's callback name in callbackUrl and starts the payment screen for a result;
 * onActivityResult then reads the payment outcome and calls that callback through
 * JSCallDispatcher. openQMap parses coordinates, sets locationMode and runs the coarse location
 * permission check, which shows a dialog pointing to the app settings when permission is denied.
 * Because callbackUrl is a single shared field, a second payByToken call before the result arrives
 * replaces the callback that receives it.
 */
package com.tencent.now.app.web;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.web.javascriptinterface.UIJavascriptInterface;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.util.AppUtil;
import com.tencent.qui.NowDialogUtil;
import com.tencent.webview.R;

import java.util.Map;

import javax.inject.Provider;

/**
 * 主进程网页, 支持H5调用支付
 */
public class MainProcessWebActivity extends BaseWebActivity {
    /**
     * Written by payByToken and read by onActivityResult; holds the JS callback name for the
     * pending payment.
     */
    private String callbackUrl;
    private int locationMode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pullfresh_webview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWebViewInit() {

    }


    public void initWebAccount(Bundle accountDataBundle) {

    }

    @Override
    public void networkChange(boolean has_show_4g_tips) {

    }

    @Override
    public void registerJSModuleExtra(JsModuleProvider jsModuleProvider) {
        super.registerJSModuleExtra(jsModuleProvider);
        // Each get call on this Provider builds a new MainProcessUIJsInterface bound to the
        // provider's web manager.
        jsModuleProvider.registerJsModuleLazy("ui", new Provider() {
            @Override
            public Object get() {
                return createModule();
            }

            public BaseJSModule createModule() {
                return new MainProcessUIJsInterface(jsModuleProvider.getWebManager());
            }
        });
    }

    private final int modeNone = 0;
    private final int modeDefault = 1;

    private void requestLocation(final double lat, final double lng) {
        boolean needOpenPermissionManager;
        // Only coarse location is checked; PERMISSION_DENIED leads to the settings dialog.
        needOpenPermissionManager = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED;
        if (needOpenPermissionManager) {
            // 没有定位权限时引导用户去设置里开启
            clearWindowViews();
        }

    }

    private void clearWindowViews() {
        // Two-button dialog whose cancel listener has an empty body. The settings button opens
        // this app's system settings page via AppUtil so the user can grant location.
        NowDialogUtil.createDialog(this, null, "NOW需要有定位权限才可以获取您的位置，点击设置启用", "取消", "设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtil.openAppSettings(MainProcessWebActivity.this, getPackageName());
            }
        }).show();
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the payment request that carry data are handled; a result without
        // extras sends nothing to the page.
        if (requestCode == PAY_REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Missing keys read as 0 and 0.0, so the page receives zeros rather than an absent
                // value.
                int payResult = bundle.getInt("pay_result");
                float payAmount = bundle.getFloat("pay_amount");
                LogUtil.debug(TAG, "onActivityResult: payResult=" + payResult + " payAmount=" + payAmount);
                // Replies with code 0, passing the two values as result and amount, to the
                // callback saved by the last payByToken call, through the activity's
                // preloadWebManager.
                new JSCallDispatcher(preloadWebManager)
                        .setCallbackUrl(callbackUrl)
                        .setCode(0).setOldFunc(false)
                        .addParam("result", payResult)
                        .addParam("amount", payAmount)
                        .send();
            }
        }
    }

    /**
     * ui专用jsmodule
     */
    class MainProcessUIJsInterface extends UIJavascriptInterface {
        public MainProcessUIJsInterface(BaseWebManager jsModuleProvider) {
            super(jsModuleProvider);
        }

        /**
         * 调用支付控件, 唤起通行证支付界面
         *
         * @param params 调用参数：
         *               token：支付token
         *               callback：支付结果回调请求的函数名
         */
        @NewJavascriptInterface
        public void payByToken(Map<String, String> params) {
            LogUtil.info("UIJavascriptInterface", "payByToken");
            final String token = params.get("token");
            // Stored before any check, so even a call rejected for a bad token replaces the
            // callback that a pending payment would answer.
            callbackUrl = params.get("callback");
            // With no callback there is nowhere to report to, so the call only logs and returns.
            if (TextUtils.isEmpty(callbackUrl)) {
                LogUtil.warn("UIJavascriptInterface", "payByToken callback fail : callback is null");
                return;
            }

            if (TextUtils.isEmpty(token)) {
                // An empty token is reported straight back with code 1, and no payment screen is
                // started.
                new JSCallDispatcher(mWebManager)
                        .setCallbackUrl(callbackUrl).setCode(1).setOldFunc(false)
                        .addParam("result", "wrong token")
                        .send();

                return;
            }
            // The payment screen is started from a posted Runnable rather than inside the JS call,
            // with PAY_REQUEST_CODE so that onActivityResult can match the result.
            ThreadCenter.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("com.tencent.now.paybytoken");
                    intent.putExtra("payToken", token);
                    intent.putExtra("from", "h5");
                    MainProcessWebActivity.this.startActivityForResult(intent, PAY_REQUEST_CODE);
                }
            });
        }

        /**
         * 打开Q地图
         *
         * @param params lat:纬度;lng:经度
         */
        @NewJavascriptInterface
        public void openQMap(Map<String, String> params) {
            String latstr = params.get("lat");
            String lngstr = params.get("lng");
            LogUtil.info("UIJavascriptInterface", "openQMap,lat: " + latstr + ", lng: " + lngstr);

            // Both start at -1. Double.valueOf throws NullPointerException for a missing key and
            // NumberFormatException for bad text, and if only lng fails, lat keeps its parsed
            // value.
            double lat = -1;
            double lng = -1;
            try {
                lat = Double.valueOf(latstr);
                lng = Double.valueOf(lngstr);
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
                LogUtil.error("UIJavascriptInterface", " openQmap: location: NumberFormatException:");

            }
            locationMode = 3;
            requestLocation(lat, lng);
        }
    }

}
