/*
 * Holds process-wide state shared by the client classes: the proxy, the context, the process name,
 * and flags that LcsProxy copies into the ClientInfo it registers with the service. init must run
 * before any other client call, because LcsClient and LcsTask read proxy and processName without
 * checks.
 */
package com.tencent.lcs.client;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.ProcessUtils;
import com.tencent.lcs.ipc.LcsProxy;

public class LcsGlobal
{

    public static LcsProxy proxy;
    public static boolean debug = false;
    public static boolean test = false;
    public static boolean overseas = false;
    public static boolean silent = false;
    public static Context context;
    public static String processName;
    public static int retryCount = 0;

    public static void init(Context context1)
    {
        context = context1;
        // The process name becomes the account string on every request and on registration, which
        // is how each client process is told apart.
        processName = ProcessUtils.getProcessName(context);
        proxy = new LcsProxy();
        LogUtil.v("lcsglobal_log", (new StringBuilder()).append("current process: ").append(processName).toString());
    }

    public static void setDebug(boolean flag)
    {
        debug = flag;
    }

    public static void setTest(boolean flag)
    {
        test = flag;
    }

    public static void setOverseas(boolean flag)
    {
        overseas = flag;
    }

    public static void setSilent(boolean flag)
    {
        silent = flag;
    }

    public static boolean isLcsProcess(Context context1)
    {
        // A null context yields false instead of failing.
        if(context1 != null)
        {
            String s = com.tencent.base.util.ProcessUtils.getProcessName(context1);
            if(s.endsWith(":LCS"))
                return true;
        }
        return false;
    }
}
