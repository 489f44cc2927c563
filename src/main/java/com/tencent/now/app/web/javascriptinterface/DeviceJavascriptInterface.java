/*
 * Gives pages a JS module named "device" that reports the network type, the device make, model and
 * OS version, and the share of RAM in use, and that writes page text to the native log. Each query
 * replies through a JSCallDispatcher to the callback named in the request map, always with code 0
 * and the new call style. resolveNetworkType is static, so native code can also call it without a
 * module instance.
 */
package com.tencent.now.app.web.javascriptinterface;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.logic.MemInfoUtils;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;

import java.util.Map;

public class DeviceJavascriptInterface extends BaseJSModule {
    public DeviceJavascriptInterface(BaseWebManager webManager) {
        super(webManager);
    }

    @Override
    public String getName() {
        // The page names this module by this string in its bridge calls.
        return "device";
    }

    /**
     * The module keeps no state, so creation and destruction have nothing to do.
     */
    @Override
    public void onJsCreate() {

    }

    @Override
    public void onJsDestroy() {

    }

    @NewJavascriptInterface
    public void getNetworkType(Map<String, String> bodyMap) {
        String callback = bodyMap.get("callback");
        String networkType = resolveNetworkType();
        new JSCallDispatcher(mWebManager)
                .setCallbackUrl(callback)
                .setCode(0)
                .setOldFunc(false)
                .addParam("type", networkType)
                .send();
    }

    /**
     * Returns exactly one of "none", "2g", "3g", "4g", "wifi" or "unknown".
     */
    public static String resolveNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppRuntime.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "none";
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_MOBILE: {
                // The mobile subtype picks the generation; for example, HSPA gives "3g" and LTE
                // gives "4g".
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        return "2g";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        return "3g";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    // The raw subtype value 18 is also reported as "4g".
                    case 18:
                        return "4g";
                    default:
                        // Any mobile subtype not listed above is reported as "unknown".
                        return "unknown";
                }
            }
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            default:
                // Connection types other than mobile and wifi, such as ethernet, are reported as
                // "unknown".
                return "unknown";
        }
    }

    @NewJavascriptInterface
    public void getDeviceInfo(Map<String, String> bodyMap) {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The user-visible Android release string, not the API level.
        String version = Build.VERSION.RELEASE;
        String callback = bodyMap.get("callback");
        new JSCallDispatcher(mWebManager)
                .setCallbackUrl(callback)
                .setCode(0)
                .setOldFunc(false)
                .addParam("manufacturer", manufacturer)
                .addParam("model", model)
                .addParam("version", version)
                .send();
    }

    @NewJavascriptInterface
    public void getRam(Map<String, String> bodyMap) {

        long total = MemInfoUtils.getTotalMemory();
        long available = MemInfoUtils.getAvailableMemory();
        // Percentage of memory in use, truncated toward zero; for example, total 4000 and
        // available 1000 give 3000*100/4000 = 75. Multiplying before dividing keeps whole percents
        // from being lost.
        int ram = (int) ((total - available) * 100 / total);

        String callback = bodyMap.get("callback");
        new JSCallDispatcher(mWebManager)
                .setCallbackUrl(callback)
                .setCode(0)
                .setOldFunc(false)
                .addParam("ram", ram)
                .send();
    }

    @NewJavascriptInterface
    public void logToLocal(Map<String, String> bodyMap) {
        String content = bodyMap.get("content");
        // Every page log shares the tag "WebView".
        LogUtil.i("WebView", content);
    }

}
