/*
 * Handles sub-command 10: fetches messages with the peer "friend_id", passing "num" as the count
 * argument of fetchMessages, and answers the original ToService through LcsRuntime.sendRequest
 * with status false plus error code and message, or status true plus the parcelable message list.
 */
package com.tencent.lcs.module.im;

import android.os.Bundle;

import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.service.reqrsp.ToService;
import com.tencent.now.im.proxy.IMInterface;
import com.tencent.now.im.proxy.IMMessage;

import java.util.ArrayList;

public class LoadMessageRequest extends BaseIMClientRequest{
    public LoadMessageRequest(IMInterface imInterface) {
        super(imInterface);
    }

    @Override
    void handleRequest(final ToService toService) {
        Bundle content = toService.data;
        // getInt and getLong default to 0 when the keys are absent, and those zeros are passed to
        // fetchMessages unchanged.
        int num = content.getInt("num");
        long friendId = content.getLong("friend_id");
        imInterface.fetchMessages(num, friendId, new IMInterface.CommonValueCallback<ArrayList<IMMessage>>() {
            @Override
            public void onError(int code, String msg) {
                Bundle result = new Bundle();
                result.putInt("error_code", code);
                result.putString("error_msg", msg);
                result.putBoolean("status", false);
                LcsRuntime.getInstance().sendRequest(toService, result);
            }

            @Override
            public void onSuccess(ArrayList<IMMessage> imMessages) {
                Bundle result = new Bundle();
                result.putParcelableArrayList("data", imMessages);
                result.putBoolean("status", true);

                LcsRuntime.getInstance().sendRequest(toService, result);
            }
        });
    }
}
