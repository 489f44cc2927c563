package com.tencent.lcs.module.im;

import android.os.Bundle;

import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.service.reqrsp.ToService;
import com.tencent.now.im.proxy.IMInterface;

/**
 * Handles sub-command 5: the IM user ids of the tiny ids in "data", as "uid" (String[]) with the
 * matching "tiny_id" (long[]).
 */
public class TinyIdToUidRequest extends BaseIMClientRequest {
    public TinyIdToUidRequest(IMInterface imInterface) {
        super(imInterface);
    }

    @Override
    void handleRequest(final ToService toService) {
        long[] tinyIds = toService.data.getLongArray("data");
        imInterface.startTransfer(tinyIds, new TransferReply(toService));
    }

    /**
     * Replies to the request with the ids a transfer gave back, or its error.
     */
    static class TransferReply implements IMInterface.OnTransferId {
        final ToService toService;

        TransferReply(ToService toService) {
            this.toService = toService;
        }

        @Override
        public void onTransferSuccess(String[] uids, long[] tinyIds) {
            Bundle result = new Bundle();
            result.putBoolean("status", true);
            result.putStringArray("uid", uids);
            result.putLongArray("tiny_id", tinyIds);
            LcsRuntime.getInstance().sendRequest(toService, result);
        }

        @Override
        public void onTransferError(int code, String msg) {
            Bundle result = new Bundle();
            result.putBoolean("status", false);
            result.putInt("error_code", code);
            result.putString("error_msg", msg);
            LcsRuntime.getInstance().sendRequest(toService, result);
        }
    }
}
