/*
 * Base of the per-sub-command handlers: holds the IMInterface handed in by IMCenter, and each
 * subclass implements handleRequest to answer asynchronously.
 */
package com.tencent.lcs.module.im;

import com.tencent.lcs.service.reqrsp.ToService;
import com.tencent.now.im.proxy.IMInterface;

public abstract class BaseIMClientRequest {
    protected IMInterface imInterface;

    public BaseIMClientRequest(IMInterface imInterface) {
        this.imInterface = imInterface;
    }

    abstract void handleRequest(ToService toService);
}
