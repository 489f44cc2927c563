package com.tencent.lcs.module.event;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;
import com.tencent.lcs.service.reqrsp.ClientRequest;
import com.tencent.lcs.service.reqrsp.ToService;

/**
 * Carries named events between processes: an event goes to the named client process (to all of
 * them when the name is null) as push 8, its name under KEY_EVENT.
 */
public class IPCEventCenter implements LcsRuntimeComponent, ClientRequest {

    final String logTag = "lcsevent_log";

    @Override
    public int what() {
        // Request code 8, the same as the push the event goes out as.
        return 8;
    }

    /**
     * An event a client posts goes to every client.
     */
    @Override
    public void process(ToService r) {
        post(null, r.data.getString("KEY_EVENT"), r.data);
    }

    public void post(String proc, String event, Bundle data) {
        if (data == null) {
            data = new Bundle();
        }
        data.putString("KEY_EVENT", event);
        LogUtil.d(logTag, "post event " + event + " to " + proc);
        LcsRuntime.getInstance().sendRequest(proc, 8, data);
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setAccount(Account account) {

    }
}
