/*
 * Lazily created singleton that turns a real-time report into a ColorLog UlsProxyMessage inside a
 * Runnable posted through ThreadCenter.post. report builds a key=value log string from device
 * details and the caller's params, picks the uin from the account info, fills a UlsAndMonitorReq
 * and passes the message to a CsTask whose callbacks only log the outcome. The caller's params map
 * is read inside the posted Runnable, not when report is called.
 */
package com.tencent.now.framework.report.realtime;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.uls.UlsDelegate;
import com.tencent.pb.ColorLog;

import java.util.Iterator;
import java.util.Map;

public class RealTimeReportMgr implements UlsDelegate{


    private static final String TAG = RealTimeReportMgr.class.getSimpleName();
    private String clientIp;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static RealTimeReportMgr instance = null;

    /**
     * The second null check under the lock stops two threads that both saw null from each creating
     * an instance.
     */
    public static RealTimeReportMgr getInstance(){

        if (instance == null){

            synchronized (RealTimeReportMgr.class){

                if (instance == null){
                    instance = new RealTimeReportMgr();
                }
            }

        }
        return instance;
    }

    private RealTimeReportMgr(){
    }

    public void report(final int cmd, final int subCmd, final int errorCode,final int attrId, final Map<String, String> params ){

        ThreadCenter.post(new Runnable() {
            @Override
            public void run() {

                // This is the caller's map itself, not a copy.
                final Map<String, String> tempParams = params;
                String log = "clientType=Android&imei=" + DeviceUtils.getImei() +  "&clientVersion=" + BasicUtils.getVersionCode() + "&";

                if(tempParams != null){

                    // i counts entries so that only the last pair is written without a trailing &.
                    // Example: params {a=1, errCode=0} end the log with a=1&errCode=0, in HashMap
                    // order. An empty map leaves the log ending in &.
                    int i = 0;

                    Iterator<String> iterator = tempParams.keySet().iterator();

                    while(iterator.hasNext()) {
                        String key = iterator.next();
                        i++;
                        if (i < tempParams.size()) {
                            log +=  (key + "=" + tempParams.get(key) + "&");
                        } else {
                            log += (key + "=" + tempParams.get(key));
                        }
                    }
                }

                ColorLog.UlsAndMonitorReq pReq = null;
                ColorLog.UlsProxyMessage msg = null;

                try {
                    msg = new ColorLog.UlsProxyMessage();
                    pReq = new ColorLog.UlsAndMonitorReq();
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }

                // If either message object cannot be created, the report is abandoned.
                if (msg == null || pReq == null) {
                    return;
                }

                int clientVersion = BasicUtils.getVersionCode();

                pReq.client_version.set(clientVersion);

                String ip = clientIp;

                // clientIp is copied into the request only when it is non-null.
                if (ip != null) {
                    pReq.ip.set(ip);
                }

                pReq.cmd.set(cmd);

                pReq.sub_cmd.set(subCmd);

                pReq.error_id.set(errorCode);

                // A nonzero uid is used as the uin and the log is sent unchanged. With uid 0,
                // login type 0 uses the original QQ number, and any other login type uses the
                // fixed uin 9999 and prefixes the log with openid=<stored open id>&.
                long accountType = AppRuntime.getAccountInfo().getUid();
                if (accountType == 0) {
                    if (AppRuntime.getAccountInfo().getLoginType() == 0) {
                        long tmpUin = AppRuntime.getAccountInfo().getOriginalQq();
                        {
                            msg.uin.set(tmpUin);
                            pReq.log_content.set(ByteStringMicro.copyFromUtf8(log));
                        }
                    } else {
                        msg.uin.set(9999L);
                        String _openId = StoreMgr.getString("login.wx.open.id", "");
                        StringBuilder sb = new StringBuilder();
                        sb.append("openid=").append(_openId).append("&");
                        sb.append(log);
                        pReq.log_content.set(ByteStringMicro.copyFromUtf8(sb.toString()));
                    }
                } else {
                    msg.uin.set(accountType);
                    pReq.log_content.set(ByteStringMicro.copyFromUtf8(log));
                }
                pReq.attr_id.set(attrId);
                // Every call reports a count of 1.
                pReq.count.set(1);

                msg.uri.set(104);
                msg.uls_monitor_req.set(pReq);

                // The callbacks only log success, the error code or a timeout, and nothing here
                // retries.
                new CsTask().setCmd(28673).setSubCmd(1).setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        LogUtil.d(TAG, "report success");
                    }
                }).setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errCode, String msg) {
                        LogUtil.i(TAG, "error, code=" + errCode);
                    }
                }).setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.i(TAG, "time_out");
                    }
                }).setMessage(msg);

            }
        });

    }

}
