/*
 * Sends the "data" bytes with the type "report_type" through the IM interface. On success it
 * replies to the same request with "status" true alone; on failure with "status" false plus
 * "error_code" and "error_msg". The bytes the IM side returns are not forwarded.
 */
package com.tencent.lcs.module.im;

import android.os.Bundle;

import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.service.reqrsp.ToService;
import com.tencent.now.im.proxy.IMInterface;

/**
 * Handles sub-command 7: sends the quality report "data" of the type "report_type" over IM.
 */
public class ReportRequest extends BaseIMClientRequest {
    public ReportRequest(IMInterface imInterface) {
        super(imInterface);
    }

    @Override
    void handleRequest(final ToService toService) {
        // A missing "report_type" reads as 0.
        int type = toService.data.getInt("report_type");
        // Null when the key is absent; it is passed on unchanged.
        byte[] data = toService.data.getByteArray("data");
        imInterface.sendData(type, data, new IMInterface.CommonValueCallback<byte[]>() {
            @Override
            public void onError(int code, String msg) {
                Bundle result = new Bundle();
                result.putBoolean("status", false);
                result.putInt("error_code", code);
                result.putString("error_msg", msg);
                LcsRuntime.getInstance().sendRequest(toService, result);
            }

            @Override
            public void onSuccess(byte[] bytes) {
                Bundle result = new Bundle();
                result.putBoolean("status", true);
                LcsRuntime.getInstance().sendRequest(toService, result);
            }
        });
    }
}
