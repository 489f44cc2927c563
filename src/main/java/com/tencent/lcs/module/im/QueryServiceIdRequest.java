package com.tencent.lcs.module.im;

import android.os.Bundle;

import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.service.reqrsp.ToService;
import com.tencent.now.im.proxy.IMInterface;

/**
 * Handles sub-command 17: the service accounts (uid type 3) of the last IM sig reply, under
 * "data"; the key is absent when there are none.
 */
public class QueryServiceIdRequest extends BaseIMClientRequest {
    public QueryServiceIdRequest(IMInterface imInterface) {
        super(imInterface);
    }

    @Override
    void handleRequest(ToService toService) {
        Bundle result = new Bundle();
        result.putLongArray("data", LcsRuntime.getInstance().getComponent(IMCenter.class).getServiceIdList());
        LcsRuntime.getInstance().sendRequest(toService, result);
    }
}
