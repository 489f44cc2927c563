package com.tencent.lcs.module.im;

import com.tencent.lcs.service.reqrsp.ToService;
import com.tencent.now.im.proxy.IMInterface;

/**
 * Handles sub-command 6: the tiny ids of the IM user ids in "data", replied as in
 * TinyIdToUidRequest.
 */
public class UidToTinyIdRequest extends BaseIMClientRequest {
    public UidToTinyIdRequest(IMInterface imInterface) {
        super(imInterface);
    }

    @Override
    void handleRequest(ToService toService) {
        String[] uids = toService.data.getStringArray("data");
        imInterface.startTransferByName(uids, new TinyIdToUidRequest.TransferReply(toService));
    }
}
