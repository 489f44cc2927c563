/*
 * Marks the conversations whose ids are in "data" as read through the IM interface and replies
 * with "status" true once the IM side completes.
 */
package com.tencent.lcs.module.im;

import android.os.Bundle;

import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.service.reqrsp.ToService;
import com.tencent.now.im.proxy.IMInterface;

/**
 * Handles sub-command 13: marks the conversations with the friend ids in "data" as read.
 */
public class SetConversationRead extends BaseIMClientRequest {
    public SetConversationRead(IMInterface imInterface) {
        super(imInterface);
    }

    @Override
    void handleRequest(final ToService toService) {
        long[] ids = toService.data.getLongArray("data");
        // The callback has a single outcome, so the reply never carries error keys.
        imInterface.setConversationsRead(ids, new IMInterface.CommonCallback() {
            @Override
            public void onComplete() {
                Bundle result = new Bundle();
                result.putBoolean("status", true);
                LcsRuntime.getInstance().sendRequest(toService, result);
            }
        });
    }
}
