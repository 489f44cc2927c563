/*
 * Handles sub-command 8: sends the "data" bytes through sendRawData, which, unlike AppCmdRequest,
 * takes no extra parameter and reports no events.
 */
package com.tencent.lcs.module.im;

import android.os.Bundle;

import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.service.reqrsp.ToService;
import com.tencent.now.im.proxy.IMInterface;

public class InfoCmdRequest extends BaseIMClientRequest{
    public InfoCmdRequest(IMInterface imInterface) {
        super(imInterface);
    }

    @Override
    void handleRequest(final ToService toService) {
        // Bundle.getByteArray returns null when "data" is absent, and that null is passed on to
        // sendRawData unchanged.
        byte[] data = toService.data.getByteArray("data");
        // Replies go back to the same ToService through LcsRuntime.sendRequest: status false with
        // the IM error code and message, or status true with the response bytes.
        imInterface.sendRawData(data, new IMInterface.CommonValueCallback<byte[]>() {
            @Override
            public void onError(int code, String msg) {
                Bundle result = new Bundle();
                result.putInt("error_code", code);
                result.putString("error_msg", msg);
                result.putBoolean("status", false);
                LcsRuntime.getInstance().sendRequest(toService, result);
            }

            @Override
            public void onSuccess(byte[] bytes) {
                Bundle bundle = new Bundle();
                bundle.putByteArray("data", bytes);
                bundle.putBoolean("status", true);
                LcsRuntime.getInstance().sendRequest(toService, bundle);
            }
        });
    }

}
