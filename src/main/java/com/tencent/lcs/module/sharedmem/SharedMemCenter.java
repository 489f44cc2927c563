package com.tencent.lcs.module.sharedmem;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;
import com.tencent.lcs.service.reqrsp.ClientRequest;
import com.tencent.lcs.service.reqrsp.ToService;

/**
 * Values shared by all client processes, kept in the LCS process: a request stores the keys it
 * carries and gets back everything stored.
 */
public class SharedMemCenter implements LcsRuntimeComponent, ClientRequest {

    final Bundle memory = new Bundle();

    @Override
    public int what() {
        return 11;
    }

    @Override
    public void process(ToService r) {
        Bundle reply;
        synchronized (memory) {
            memory.putAll(r.data);
            reply = new Bundle(memory);
        }
        LcsRuntime.getInstance().sendRequest(r, reply);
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
