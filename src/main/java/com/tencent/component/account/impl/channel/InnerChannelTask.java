/*
 * Fluent builder around one CsUtil.TaskWrapper. Each setter writes one field and returns this so
 * calls can be chained. send stores the payload and passes the wrapper to the CsMgr service found
 * through AccountRuntime. Set the command, callbacks, retries and ack flag before calling send,
 * because send is the point where the wrapper is handed over.
 */
package com.tencent.component.account.impl.channel;

import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.mobileqq.pb.MessageMicro;

public class InnerChannelTask {
    private final String logTag = "cstask_log";
    /**
     * Each builder owns exactly one wrapper, created with the builder.
     */
    private CsUtil.TaskWrapper task = new CsUtil.TaskWrapper();

    public InnerChannelTask() {
        // Points the wrapper back at its builder, so code that holds only the wrapper can reach
        // the task that made it.
        this.task.owner = this;
    }

    @Deprecated
    public InnerChannelTask setCommand(String command) {
        this.task.command = command;
        return this;
    }

    public InnerChannelTask setBizType(int bizType) {
        this.task.bizType = bizType;
        return this;
    }

    public InnerChannelTask setPriority(int priority) {
        this.task.priority = priority;
        return this;
    }

    public InnerChannelTask setRecvCallback(OnCsRecv callback) {
        this.task.recvCallback = callback;
        return this;
    }

    public InnerChannelTask setTimeoutCallback(OnCsTimeout callback) {
        this.task.timeoutCallback = callback;
        return this;
    }

    public InnerChannelTask setErrorCallback(OnCsError callback) {
        this.task.errorCallback = callback;
        return this;
    }

    public InnerChannelTask send(MessageMicro message) {
        // A null message is ignored, so nothing is sent and no callback is set up.
        if (message != null) {
            send(message.toByteArray());
        }
        return this;
    }

    // Sets the payload and hands the task to the channel manager for sending.
    public InnerChannelTask send(byte[] payload) {
        this.task.payload = payload;
        AccountRuntime.getService(CsMgr.class).send(this.task);
        return this;
    }

    public InnerChannelTask setRetryTimes(int retryTimes) {
        this.task.retryTimes = retryTimes;
        return this;
    }

    public InnerChannelTask setNeedAck(boolean need) {
        // Maps true to 1 and false to 0.
        this.task.ackFlag = need ? 1 : 0;
        return this;
    }
}
