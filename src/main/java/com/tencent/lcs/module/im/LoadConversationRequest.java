/*
 * Handles sub-command 9: looks up the conversations for the "friend_id" long array via
 * getConversations and answers the original ToService through LcsRuntime.sendRequest.
 */
package com.tencent.lcs.module.im;

import android.os.Bundle;

import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.service.reqrsp.ToService;
import com.tencent.now.im.proxy.Conversation;
import com.tencent.now.im.proxy.IMInterface;

import java.util.ArrayList;

public class LoadConversationRequest extends BaseIMClientRequest{
    public LoadConversationRequest(IMInterface imInterface) {
        super(imInterface);
    }

    @Override
    void handleRequest(final ToService toService) {
        // getLongArray returns null when the key is absent; that null is handed to
        // getConversations unchanged.
        long[] ids = toService.data.getLongArray("friend_id");
        imInterface.getConversations(ids, new IMInterface.CommonValueCallback<ArrayList<Conversation>>() {
            @Override
            public void onError(int code, String msg) {
                Bundle result = new Bundle();
                result.putBoolean("status", false);
                result.putInt("error_code", code);
                result.putString("error_msg", msg);
                LcsRuntime.getInstance().sendRequest(toService, result);
            }

            @Override
            public void onSuccess(ArrayList<Conversation> conversations) {
                // The success bundle holds only the parcelable list and its size under
                // "CONVERSATION_SIZE"; no "status" entry is set, unlike the error bundle.
                // conversations must be non-null, since size() is called on it.
                Bundle result = new Bundle();
                result.putParcelableArrayList("data", conversations);
                result.putInt("CONVERSATION_SIZE", conversations.size());
                LcsRuntime.getInstance().sendRequest(toService, result);
            }
        });
    }
}
