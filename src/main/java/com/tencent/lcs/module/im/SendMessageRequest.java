/*
 * Reads a parcelable IMMessage from "data" and the target from "friend_id", then sends it through
 * the IM interface. It answers the same request with "status" true, or with "status" false, the
 * error code and message, and the message id from the failure callback.
 */
package com.tencent.lcs.module.im;

import android.os.Bundle;

import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.service.reqrsp.ToService;
import com.tencent.now.im.proxy.IMInterface;
import com.tencent.now.im.proxy.IMMessage;

/**
 * Handles sub-command 11: sends the IMMessage in "data" to "friend_id". A failure carries the
 * id the IM side gives back under "msg_id".
 */
public class SendMessageRequest extends BaseIMClientRequest {
    public SendMessageRequest(IMInterface imInterface) {
        super(imInterface);
    }

    @Override
    void handleRequest(final ToService toService) {
        Bundle content = toService.data;
        // Null when the key is absent; it is passed on unchanged.
        IMMessage message = content.getParcelable("data");
        // A missing "friend_id" reads as 0.
        long friendId = content.getLong("friend_id");
        imInterface.sendMessage(friendId, message, new IMInterface.OnSendMessage() {
            @Override
            public void onSuccess() {
                Bundle result = new Bundle();
                result.putBoolean("status", true);
                LcsRuntime.getInstance().sendRequest(toService, result);
            }

            @Override
            public void onFail(int code, String msg, long msgId) {
                Bundle result = new Bundle();
                result.putBoolean("status", false);
                result.putInt("error_code", code);
                result.putString("error_msg", msg);
                // Carries the message id so the client can match the failure to the message it
                // sent.
                result.putLong("msg_id", msgId);
                LcsRuntime.getInstance().sendRequest(toService, result);
            }
        });
    }
}
