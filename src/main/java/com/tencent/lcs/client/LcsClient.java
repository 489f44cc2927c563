/*
 * Gives app code in a client process one entry point to the service connection held in
 * LcsGlobal.proxy. Every method forwards to that shared LcsProxy, so LcsGlobal.init must run first
 * in the process. Only start checks the proxy: it refuses to connect when the proxy is absent or
 * when the current process name ends in ":LCS", the service's own process. The listener setters
 * only store callbacks on the proxy, which calls them on the UI thread as the service pushes
 * events.
 */
package com.tencent.lcs.client;

import com.tencent.component.core.log.LogUtil;
import com.tencent.lcs.ipc.OnLcsReady;
import com.tencent.lcs.module.account.AccountProxy;
import com.tencent.lcs.module.account.OnAccountListener;
import com.tencent.lcs.module.bgswitch.OnAppBackgroundListener;
import com.tencent.lcs.module.event.OnMultiProcessEvent;
import com.tencent.lcs.module.im.OnIMListener;
import com.tencent.lcs.module.kickout.OnKickoutListener;
import com.tencent.lcs.module.network.OnNetworkListener;

public class LcsClient
{

    public void start()
    {
        // The process check runs on each call, so calling start from the service process only logs
        // and never binds the service to itself.
        if(LcsGlobal.proxy == null || LcsGlobal.isLcsProcess(LcsGlobal.context))
            LogUtil.i("lcsclient_log", "do you forget to register lcsclient at this process?");
        else
            LcsGlobal.proxy.start();
    }

    public AccountProxy getAccountProxy()
    {
        return LcsGlobal.proxy.accountProxy;
    }

    public void setAccountListener(OnAccountListener onaccountlistener)
    {
        LcsGlobal.proxy.setAccountListener(onaccountlistener);
    }

    public void setNetworkListener(OnNetworkListener onnetworklistener)
    {
        LcsGlobal.proxy.setNetworkListener(onnetworklistener);
    }

    public void setMultiProcessListener(OnMultiProcessEvent onmultiprocessevent)
    {
        LcsGlobal.proxy.setMultiProcessListener(onmultiprocessevent);
    }

    public void setKickoutListener(OnKickoutListener onkickoutlistener)
    {
        LcsGlobal.proxy.setKickoutListener(onkickoutlistener);
    }

    public void setAppBackgroundListener(OnAppBackgroundListener onappbackgroundlistener)
    {
        LcsGlobal.proxy.setAppBackgroundListener(onappbackgroundlistener);
    }

    public void setIMListener(OnIMListener onimlistener)
    {
        LcsGlobal.proxy.setIMListener(onimlistener);
    }

    public boolean isAccountUpdated()
    {
        return LcsGlobal.proxy.isAccountUpdated();
    }

    public void kill()
    {
        LcsGlobal.proxy.kill();
    }

    public void setReadyListener(OnLcsReady onlcsready)
    {
        // Registering a ready listener also starts the service bind, so callers need not call
        // start first.
        LcsGlobal.proxy.setReadyListener(onlcsready);
    }
}
