/*
 * Passes the "friend_id" long to deleteConversation and answers the original ToService through
 * LcsRuntime.sendRequest, with status false plus the IM error code and message, or status true
 * plus the callback's Long value.
 */
package com.tencent.lcs.module.im;

import android.os.Bundle;

import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.service.reqrsp.ToService;
import com.tencent.now.im.proxy.IMInterface;

/**
 * Handles sub-command 12: deletes the conversation with "friend_id" and returns its unread count
 * as a long under "data".
 */
public class DelConversationRequest extends BaseIMClientRequest{
    public DelConversationRequest(IMInterface imInterface) {
        super(imInterface);
    }

    @Override
    void handleRequest(final ToService toService) {
        // Bundle.getLong gives 0 when "friend_id" is missing, and that 0 is still sent to
        // deleteConversation.
        long frinedId = toService.data.getLong("friend_id");
        imInterface.deleteConversation(frinedId, new IMInterface.CommonValueCallback<Long>() {
            @Override
            public void onError(int code, String msg) {
                Bundle result = new Bundle();
                result.putBoolean("status", false);
                result.putInt("error_code", code);
                result.putString("error_msg", msg);
                LcsRuntime.getInstance().sendRequest(toService, result);
            }

            @Override
            public void onSuccess(Long seq) {
                Bundle result = new Bundle();
                result.putBoolean("status", true);
                // The Long is unboxed into the bundle, so the callback must supply a non-null
                // value here.
                result.putLong("data", seq);
                LcsRuntime.getInstance().sendRequest(toService, result);
            }
        });
    }
}
