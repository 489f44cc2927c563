/*
 * Passes the ids in "friend_id" to the IM unread-count query. It answers the same request with
 * "status" true and the counts under "data", or with "status" false plus "error_code" and
 * "error_msg". Each callback builds its own reply bundle.
 */
package com.tencent.lcs.module.im;

import android.os.Bundle;

import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.service.reqrsp.ToService;
import com.tencent.now.im.proxy.IMInterface;

/**
 * Handles sub-command 14: the unread counts of the conversations with the ids in "friend_id",
 * in the same order, under "data".
 */
public class QueryUnreadCountRequest extends BaseIMClientRequest {
    public QueryUnreadCountRequest(IMInterface imInterface) {
        super(imInterface);
    }

    @Override
    void handleRequest(final ToService toService) {
        // Null when the key is absent; it is handed to the IM side as is.
        long[] ids = toService.data.getLongArray("friend_id");
        imInterface.getUnreadCounts(ids, new IMInterface.CommonValueCallback<long[]>() {
            @Override
            public void onError(int code, String msg) {
                Bundle result = new Bundle();
                result.putBoolean("status", false);
                result.putInt("error_code", code);
                result.putString("error_msg", msg);
                LcsRuntime.getInstance().sendRequest(toService, result);
            }

            @Override
            public void onSuccess(long[] counts) {
                Bundle result = new Bundle();
                // The caller tells the outcome by "status", since the error reply has no "data".
                result.putBoolean("status", true);
                result.putLongArray("data", counts);
                LcsRuntime.getInstance().sendRequest(toService, result);
            }
        });
    }
}
