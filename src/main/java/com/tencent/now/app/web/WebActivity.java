/*
 * Shows a web page in a pull-to-refresh layout and adds a "ui" JS module with two page calls: a
 * token payment and a map request. The payment call stores the page's callback in payCallback,
 * launches the pay activity and answers the page from onActivityResult. The map call parses the
 * coordinates and, if coarse location permission is denied, shows a dialog that can open the app's
 * settings. The other lifecycle and web hooks only delegate to BaseWebActivity or do nothing.
 */
package com.tencent.now.app.web;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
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

public class WebActivity extends BaseWebActivity {


    private final int statusNone = 0;

    private final int statusPending = 1;

    /**
     * 定位来源
     */
    private int locationSource;

    /**
     * Holds the page callback between payByToken and onActivityResult; a later payByToken call
     * overwrites it.
     */
    private String payCallback;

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

    public void initWebAccount(Bundle bundle) {
    }

    @Override
    public void networkChange(boolean isMobile) {

    }

    @Override
    public void registerJSModuleExtra(final JsModuleProvider provider) {
        super.registerJSModuleExtra(provider);

        // WebJsModule is built only when the page first uses the "ui" module, with the provider's
        // web manager.
        provider.registerJsModuleLazy("ui", new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                return new WebJsModule(provider.getWebManager());
            }
        });
    }

    class WebJsModule extends UIJavascriptInterface {

        public WebJsModule(BaseWebManager manager) {
            super(manager);
        }

        @NewJavascriptInterface
        public void payByToken(Map<String, String> map) {
            LogUtil.info("UIJavascriptInterface", "payByToken");
            final String token = map.get("token");

            // Stored before validation so onActivityResult can reply later; an empty callback
            // means there is nothing to answer, so the call just returns.
            payCallback = map.get("callback");

            if (TextUtils.isEmpty(payCallback)) {
                LogUtil.warn("UIJavascriptInterface", "payByToken callback fail : callback is null");
                return;
            }

            // A missing token is answered immediately with code 1 and "wrong token", and no pay
            // activity is started.
            if (TextUtils.isEmpty(token)) {
                new JSCallDispatcher(mWebManager)
                        .setCallbackUrl(payCallback)
                        .setCode(1)
                        .setOldFunc(false)
                        .addParam("result", "wrong token")
                        .send();
                return;
            }

            // Launch is deferred through ThreadCenter.post; the result is matched in
            // onActivityResult by PAY_REQUEST_CODE.
            ThreadCenter.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("com.tencent.now.paybytoken");
                    intent.putExtra("payToken", token);
                    intent.putExtra("from", "h5");
                    startActivityForResult(intent, PAY_REQUEST_CODE);
                }
            });
        }

        @NewJavascriptInterface
        public void openQMap(Map<String, String> map) {
            String lat = map.get("lat");
            String lng = map.get("lng");
            LogUtil.info("UIJavascriptInterface", "openQMap," + "lat: " + lat
                    + ", " + "lng: " + lng);

            // Each value stays -1.0 unless its own parse succeeds. For example, lat "22.5" with
            // lng "abc" gives 22.5 and -1.0, and a missing lat throws NullPointerException before
            // either is set, leaving both at -1.0.
            double latitude = -1.0d;
            double longitude = -1.0d;
            try {
                latitude = Double.valueOf(lat);
                longitude = Double.valueOf(lng);
            } catch (NumberFormatException | NullPointerException e) {
                ThrowableExtension.printStackTrace(e);
                LogUtil.error("UIJavascriptInterface", " openQmap: location: NumberFormatException:");
            }

            locationSource = 3;
            ensureLocationPermission(latitude, longitude);

        }
    }

    private void ensureLocationPermission(final double latitude, final double longitude) {
        // Only the coarse location permission is checked, and only a denied result leads to the
        // settings dialog.
        int checkPermissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission
                .ACCESS_COARSE_LOCATION);
        if (checkPermissionResult == PackageManager.PERMISSION_DENIED) {
            clearWindowViews();
        }
    }

    /**
     * 没有定位权限时，提示用户到设置中开启
     */
    private void clearWindowViews() {
        // The negative button's listener is empty; the positive one opens the system settings
        // screen for this app's package through AppUtil.
        NowDialogUtil.createDialog(this, null,
                "NOW需要有定位权限才可以获取您的位置，点击设置启用", "取消", "设置", new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AppUtil.openAppSettings(WebActivity.this, getPackageName());
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same reply path as the pay flow: a missing result intent or missing extras skip the
        // reply, while missing keys read as 0 and 0.0 and are sent with code 0 to the stored
        // payCallback.
        if (requestCode == PAY_REQUEST_CODE) {
            if (data != null) {
                Bundle p = data.getExtras();
                if (p != null) {
                    int result = p.getInt("pay_result");
                    float amount = p.getFloat("pay_amount");
                    LogUtil.debug(TAG, "onActivityResult: payResult=" + result + " payAmount=" + amount);

                    new JSCallDispatcher(preloadWebManager)
                            .setCallbackUrl(payCallback)
                            .setCode(0)
                            .setOldFunc(false)
                            .addParam("result", result)
                            .addParam("amount", amount)
                            .send();
                }
            }
        }
    }
}
