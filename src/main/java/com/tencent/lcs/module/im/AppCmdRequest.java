/*
 * Handles sub-command 3 from IMCenter: sends the caller's raw bytes through
 * sendRawDataWithTimeout, records req, fail and succeed quality events, and answers the same
 * ToService through LcsRuntime.sendRequest. Each reply bundle carries "status", plus either the
 * response bytes or the IM error code and message.
 */
package com.tencent.lcs.module.im;

import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.report.ReportCenter;
import com.tencent.lcs.service.reqrsp.ToService;
import com.tencent.now.im.proxy.IMInterface;

public class AppCmdRequest extends BaseIMClientRequest{
    final String logTag = "appcmdreq";

    public AppCmdRequest(IMInterface imInterface) {
        super(imInterface);
    }

    @Override
    public void handleRequest(final ToService toService) {
        Bundle bundle = toService.data;
        byte[] data = bundle.getByteArray("data");
        // Read as a long and passed unchanged as the final argument of sendRawDataWithTimeout;
        // Bundle.getLong yields 0 when the key is absent.
        long panel = bundle.getLong("request_param");
        // Captured before sending and made final so both callbacks can log the elapsed
        // milliseconds of this one request.
        final long startTime = System.currentTimeMillis();
        reportEvent("req", "req", null, null);
        imInterface.sendRawDataWithTimeout(data, new IMInterface.CommonValueCallback<byte[]>() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.e(logTag, "fail, time cost "+(System.currentTimeMillis() - startTime), null, null);
                reportEvent("req", "fail", String.valueOf(code), msg);
                Bundle result = new Bundle();
                result.putInt("error_code", code);
                result.putString("error_msg", msg);
                result.putBoolean("status", false);
                LcsRuntime.getInstance().sendRequest(toService, result);
            }

            @Override
            public void onSuccess(byte[] bytes) {
                // obj2 carries the latency in ms, e.g. a send at 1000 answered at 1250 reports
                // "250".
                reportEvent("req", "succeed",
                        String.valueOf(System.currentTimeMillis() - startTime), null);
                LogUtil.e(logTag, "succeed, time cost "+(System.currentTimeMillis() - startTime));
                Bundle result = new Bundle();
                result.putByteArray("data", bytes);
                result.putBoolean("status", true);
                LcsRuntime.getInstance().sendRequest(toService, result);
            }
        }, panel);
    }

    /**
     * Same packing as IMCenter.reportEvent: fixed tid and module, action from type, and only the
     * non-null obj fields, handed to ReportCenter for caching.
     */
    void reportEvent(String type, String obj1, String obj2, String obj3) {
        Bundle bundle = new Bundle();
        bundle.putString("tid", "personal_live_liveroom_quality");
        bundle.putString("module", "imsdk");
        bundle.putString("action", type);
        if (obj1 != null) {
            bundle.putString("obj1", obj1);
        }
        if (obj2 != null) {
            bundle.putString("obj2", obj2);
        }
        if (obj3 != null) {
            bundle.putString("obj3", obj3);
        }

        LcsRuntime.getInstance().getComponent(ReportCenter.class).packAndCacheReportData(bundle);
    }

}
