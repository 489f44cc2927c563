/*
 * Checks whether any network on the device is connected and logs the result through LogUtil. The
 * no-argument check uses the application context saved by init, so init must run first.
 */
package com.tencent.now.app.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.component.core.log.LogUtil;

/**
 * 网络管理工具类
 */
public class NetworkUtil
{
    public static boolean wifiHintShown = false;
    /**
     * Set when another process posts "dont_show_wifi_hint".
     */
    public static boolean dontShowWifiHint = false;
    public static Context appContext;

    public static void logNetworkState(String message)
    {
        LogUtil.i("NetworkUtil", message);
    }

    public static void init(Context context)
    {
        // Keeps the application context rather than the caller's context, so an Activity passed in
        // is not held.
        appContext = context.getApplicationContext();
    }

    /**
     * 判断指定网络是否可用
     *
     * @param context [in] app的上下文
     * @return boolean网络是否可用
     */
    public static boolean isNetworkConnected(Context context)
    {
        boolean ret = false;
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null)
        {
            logNetworkState("NetWorkState Unavailabel");
            ret = false;
        }
        else
        {
            // Returns true at the first network in the CONNECTED state. It returns false when the
            // service is missing, when no info comes back or when no network is connected.
            NetworkInfo[] netInfo = conn.getAllNetworkInfo();
            if (netInfo != null)
            {
                for (int i = 0; i < netInfo.length; i++)
                {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        logNetworkState("NetWorkState Availabel");
                        ret = true;
                        break;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * 查询当前设备的网络是否可用
     */
    public static boolean isNetworkConnected()
    {
        return isNetworkConnected(appContext);
    }
}
