/*
 * Singleton used in the service process. init brings up the runtime, thread, storage and event
 * centers, logs process and build details, and creates the Responser that all later calls go
 * through. registerClient records a connecting client. The sendRequest overloads either answer a
 * specific ToService request or push a bundle to a client named by a string, so init must run
 * before any of them.
 */
package com.tencent.lcs.core;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.lcs.service.reqrsp.ClientInfo;
import com.tencent.lcs.service.reqrsp.Responser;
import com.tencent.lcs.service.reqrsp.ToService;

public class LcsRuntime
{
    /**
     * Created eagerly, but the private constructor leaves context and responser null until init
     * runs.
     */
    static LcsRuntime instance = new LcsRuntime();
    public Context context;
    Responser responser;
    final String logTag = "lcsruntime_log";

    private LcsRuntime()
    {
    }

    public void init(Context context1)
    {
        context = context1;
        RuntimeCenter.init(context);
        ThreadCenter.init();
        // Storage for this runtime is opened under the name "lcs".
        StorageCenter.init(context1, "lcs");
        EventCenter.init();
        DeviceUtils.setContext(context1);
        // Process id, version name, version code and channel are gathered into one block so a
        // single log line records which build and process started.
        String s = (new StringBuilder()).append("PID:           ").append(android.os.Process.myPid()).append("\n").append("version name:  ").append(DeviceUtils.getVersionName()).append("\n").append("version code:  ").append(DeviceUtils.getVersionCode()).append("\n").append("channel id:     ").append(DeviceUtils.getChannel()).append("\n").toString();
        LogUtil.i("lcsruntime_log", (new StringBuilder()).append("LcsRuntime init. ").append(s).toString());
        responser = new Responser();
        responser.clear();
    }

    public static LcsRuntime getInstance()
    {
        return instance;
    }

    public <T extends RuntimeComponent> T getComponent(Class<? extends T> class1)
    {
        return RuntimeCenter.getComponent(class1);
    }

    public void registerClient(ClientInfo clientinfo)
    {
        responser.addClient(clientinfo);
    }

    /**
     * The original request travels with the reply bundle, so the Responser has the request in hand
     * when it answers.
     */
    public void sendRequest(ToService toservice, Bundle bundle)
    {
        responser.respond(toservice, bundle);
    }

    public void sendRequest(String s, int i, Bundle bundle)
    {
        responser.push(s, i, bundle, false);
    }

    /**
     * Same as the three-argument sendRequest, except that the caller chooses the final flag, which
     * that overload fixes to false.
     */
    public void sendRequestEx(String s, int i, Bundle bundle, boolean flag)
    {
        responser.push(s, i, bundle, flag);
    }

}
