/*
 * Builds one request to the service with chained setters. send then stamps the request and hands
 * the task to the shared proxy, which dispatches it at once or queues it until the service binds.
 * The listeners stay on the task so the proxy can route a reply or a timeout back to the caller,
 * and they are cleared after a reply.
 */
package com.tencent.lcs.client;

import android.os.Bundle;

import com.tencent.lcs.ipc.OnLcsError;
import com.tencent.lcs.ipc.OnLcsRecv;
import com.tencent.lcs.service.reqrsp.ToService;

import java.util.concurrent.atomic.AtomicInteger;

public class LcsTask
{
    /**
     * Shared by all tasks in the process, so each send gets a fresh, increasing seq; the proxy
     * tracks running tasks by this number.
     */
    static final AtomicInteger seqCounter = new AtomicInteger(0);
   public OnLcsRecv recvListener;
    public OnLcsError errorListener;
    public ToService request;

    public LcsTask()
    {
        request = new ToService();
    }

    public LcsTask setCmd(int i)
    {
        request.cmd = i;
        return this;
    }

    public LcsTask setModule(int i)
    {
        // The value goes into subCmd on the request.
        request.subCmd = i;
        return this;
    }

    public LcsTask setTimeout(int i)
    {
        request.timeout = i;
        return this;
    }

    public LcsTask send(Bundle bundle)
    {
        if(bundle == null)
            bundle = new Bundle();
        request.data = bundle;
        // A task that is sent again gets a new seq, so a late reply to the earlier send no longer
        // matches it.
        request.seq = seqCounter.incrementAndGet();
        request.timestamp = System.currentTimeMillis();
        request.type = 1;
        request.account = LcsGlobal.processName;
        LcsGlobal.proxy.send(this);
        return this;
    }

    public void clearListeners()
    {
        recvListener = null;
        errorListener = null;
    }

    public LcsTask setRecvListener(OnLcsRecv onlcsrecv)
    {
        recvListener = onlcsrecv;
        return this;
    }

    public LcsTask setErrorListener(OnLcsError onlcserror)
    {
        errorListener = onlcserror;
        return this;
    }
}
