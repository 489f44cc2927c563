/*
 * Handles sub-command 4: sends the "data" bytes with the command string from "cmd_av_request"
 * through sendCustomDataTo and answers the original ToService via LcsRuntime.sendRequest, with
 * status false plus error code and message, or status true plus the returned bytes. Unlike
 * AppCmdRequest it reports no quality events.
 */
package com.tencent.lcs.module.im;

import android.os.Bundle;

import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.service.reqrsp.ToService;
import com.tencent.now.im.proxy.IMInterface;

public class CmdRequest extends BaseIMClientRequest{

    public CmdRequest(IMInterface imInterface) {
        super(imInterface);
    }

    @Override
    public void handleRequest(final ToService toService) {
        Bundle bundle = toService.data;
        // The command string is read from its own key; Bundle.getString returns null if the caller
        // did not set it.
        String cmd =  bundle.getString("cmd_av_request");
        byte[] data = bundle.getByteArray("data");
        imInterface.sendCustomDataTo(cmd, data, new IMInterface.CommonValueCallback<byte[]>() {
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
                Bundle result = new Bundle();
                result.putBoolean("status", true);
                result.putByteArray("data", bytes);
                LcsRuntime.getInstance().sendRequest(toService, result);
            }
        });
    }

}
