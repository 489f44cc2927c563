/*
 * Owns the WNS client and carries business requests over it, with retries, timeouts and reply
 * decoding. init must run first: it builds the Client and WnsClient, attaches a ChannelObserver,
 * picks the server for the environment, and starts the service and the CsMonitor.
 * send(TaskWrapper) either forwards a named command through namedRequestCallback, or wraps the
 * payload in a ForwardReq, records the task in pendingTasks and schedules a timeout.
 * requestCallback then takes the task back out of pendingTasks, unpacks the ForwardRsp and hands
 * the business bytes to the task's callbacks, resending while retries remain. pendingTasks is
 * shared by reply and timeout handlers and is only touched while synchronized on itself, so a
 * reply and a timeout never both act on the same pending entry.
 */
package com.tencent.component.account.impl.channel;

import android.content.Context;

import com.tencent.component.account.impl.core.CoreInfo;
import com.tencent.component.account.impl.kickoff.OnInnerKickoff;
import com.tencent.component.account.impl.protocol.wnshead;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.component.utils.GZipUtil;
import com.tencent.component.utils.HexUtils;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.client.WnsClientLog;
import com.tencent.wns.client.WnsServiceHost;
import com.tencent.wns.data.Client;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class CsMgr implements RuntimeComponent, ThreadCenter.HandlerKeyable {
    final String logTag = "cs_log";
    WnsClient wnsClient;
    /**
     * Set by login and cleared by logout; logout does nothing while it is null.
     */
    String loginName;
    OnInnerKickoff kickoffListener;
    CoreInfo coreInfo;

    /**
     * Created in init; stopHearbeat and the heartbeat error methods need init to have run.
     */
    HeartBeator heartBeator;
    ChannelObserver channelObserver;
    // 判断是否为测试环境
    boolean testEnv;

    // 记录上报时间，slide window 1h
    static long lastReportTime = 0L;
    /**
     * Minimum gap between two wns_cmd_report uploads: 10 minutes.
     */
    final long reportIntervalMs = 10 * 60 * 1000L;
    /**
     * Length of the log window passed with each upload: one hour.
     */
    final long reportWindowMs = 60 * 60 * 1000L;

    // 各种任务的监控
    CsMonitor monitor = new CsMonitor();

    /**
     * Thread name under which request timeouts are scheduled.
     */
    final String threadName = "WNSTHREAD";

    /**
     * 记录还未结束的任务，在限定时间内没有返回即判定为超时
     */
    Set<CsUtil.TaskWrapper> pendingTasks = new HashSet<CsUtil.TaskWrapper>();

    /**
     * Handles replies to requests sent as ForwardReq by send(TaskWrapper); namedRequestCallback
     * handles the named-command path.
     */
    RemoteCallback.TransferCallback requestCallback = new RemoteCallback.TransferCallback() {
        @Override
        public void a(RemoteData.TransferArgs transferArgs, RemoteData.TransferResult transferResult) {
            // The task is the object send attached to the transfer arguments; without it there is
            // nothing to answer.
            CsUtil.TaskWrapper taskWrapper = (CsUtil.TaskWrapper) transferArgs.a();
            if (taskWrapper == null) {
                return;
            }
            // 先去pendingList里查询，
            // 未找到，说明这个请求应该已经超时了，直接返回
            synchronized (pendingTasks) {
                if (!pendingTasks.contains(taskWrapper)) {
                    LogUtil.i(logTag, "expired 0x" + Integer.toHexString(taskWrapper.bizType) + "/0x" + Integer.toHexString(taskWrapper.priority));
                    return;
                }
                // 其他情况都算找到了这个任务，接下来需要避免后面有超时判定，先从列表删除
                else {
                    LogUtil.i(logTag, "wns succeed back 0x" + Integer.toHexString(taskWrapper.bizType) + "/0x" + Integer.toHexString(taskWrapper.priority));
                    // Removing under the lock makes the timeout runnable find nothing, so it will
                    // not also call timeoutCallback.
                    pendingTasks.remove(taskWrapper);
                }
            }
            // 如果是已经cancel了，就不用分发了
            if (taskWrapper.cancelled) {
                // A cancelled task has already left pendingTasks here, so it gets no callback and
                // no retry, and its timer finds nothing.
                LogUtil.w(logTag, "请求已取消");
                return;
            }

            int code = transferResult.c();
            // 没有wns错误时再判断后台错误
            if (code == 0) {
                int bizErrorCode = transferResult.d();
                if (bizErrorCode == 0) {
                    // 回调返回
                    monitor.recordSuccess(System.currentTimeMillis() - taskWrapper.startTime);
                    // The reply head is a ForwardRsp, and the business bytes sit in busi_buf. They
                    // are gunzipped when stream_type is 1. A gunzip failure is handled like an
                    // unparsable head.
                    byte[] head = transferResult.f();
                    // Success is recorded before the head is parsed, so a reply that then fails to
                    // parse still counts as a success in the monitor.
                    final wnshead.ForwardRsp forwardRsp = new wnshead.ForwardRsp();
                    try {
                        forwardRsp.mergeFrom(head);
                        byte[] pack = forwardRsp.busi_buf.get().toByteArray();
                        // 有压缩
                        if (forwardRsp.stream_type.has() && forwardRsp.stream_type.get() == 1) {
                            try {
                                pack = GZipUtil.gunzip(pack);
                            } catch (Exception e) {
                                LogUtil.printStackTrace(e);
                                throw new InvalidProtocolBufferMicroException(e);
                            }
                        }
                        // A null pack delivers nothing to the callbacks, yet the report flag below
                        // is still checked.
                        if (pack != null) {
                            final byte[] finalPack = pack;
                            // Delivery is posted under this manager's key, the same key uninit
                            // passes to ThreadCenter.clear; error callbacks from the parse branch
                            // below are called directly instead.
                            ThreadCenter.post(CsMgr.this, new Runnable() {
                                @Override
                                public void run() {
                                    if (taskWrapper.recvCallback != null) {
                                        // A reply without busi_buf is an error, even though pack
                                        // was built from the field's default.
                                        if (!forwardRsp.busi_buf.has()) {
                                            if (taskWrapper.errorCallback != null) {
                                                taskWrapper.errorCallback.onError(1000001, "解析出错");
                                            }
                                            return;
                                        }
                                        taskWrapper.recvCallback.onRecv(finalPack);
                                    }
                                }
                            });
                        }
                        // The server can ask for a log upload by setting report to 1; reportWnsCmd
                        // throttles it.
                        if (forwardRsp.report.has() && forwardRsp.report.get() == 1) {
                            reportWnsCmd();
                        }
                    } catch (InvalidProtocolBufferMicroException e) {
                        // The retry count is decremented before the test: a task starting with
                        // retryTimes 3 is sent up to three times, and the third failure, taking it
                        // to 0, reaches errorCallback. Each resend goes back through send, which
                        // re-adds the task to pendingTasks and arms a new timeout.
                        if (--taskWrapper.retryTimes > 0) {
                            send(taskWrapper);
                        } else {
                            if (taskWrapper.errorCallback != null) {
                                taskWrapper.errorCallback.onError(1000001, "解析出错");
                            }
                        }
                    }
                } else {
                    LogUtil.e(logTag, "业务后台错误(0x" + Integer.toHexString(taskWrapper.bizType) + "/0x" + Integer.toHexString(taskWrapper.priority) + "#" + bizErrorCode + ")");
                    // Monitor and error stats are recorded on every failed attempt, not just the
                    // last.
                    monitor.reportFailure(taskWrapper.bizType, taskWrapper.priority, bizErrorCode, false);
                    // 记录统计
                    recordError("biz", bizErrorCode);
                    if (--taskWrapper.retryTimes > 0) {
                        send(taskWrapper);
                    } else {
                        if (taskWrapper.errorCallback != null) {
                            taskWrapper.errorCallback.onError(bizErrorCode, "业务后台错误" + bizErrorCode);
                        }
                        // Only after the last retry is the head parsed for the report flag; any
                        // exception here is swallowed, since the error callback has already run.
                        try {
                            // 如果已经重试结束，看看有没有特殊的字段
                            byte[] head = transferResult.f();
                            if (head != null && head.length > 0) {
                                final wnshead.ForwardRsp forwardRsp = new wnshead.ForwardRsp();
                                forwardRsp.mergeFrom(head);
                                if (forwardRsp.report.has() && forwardRsp.report.get() == 1) {
                                    reportWnsCmd();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                LogUtil.e(logTag, "WNS错误：" + CsUtil.getErrorMessage(code) + "(0x" + Integer.toHexString(taskWrapper.bizType) + "/0x" + Integer.toHexString(taskWrapper.priority) + "#" + code + ")");
                // Same retry rule as business errors; the message text comes from
                // CsUtil.getErrorMessage.
                monitor.reportFailure(taskWrapper.bizType, taskWrapper.priority, code, true);
                recordError("wns", code);
                if (--taskWrapper.retryTimes > 0) {
                    send(taskWrapper);
                } else {
                    if (taskWrapper.errorCallback != null) {
                        taskWrapper.errorCallback.onError(code, "WNS错误：" + CsUtil.getErrorMessage(code));
                    }
                }
            }
        }
    };

    /**
     * Handles the named-command path: no pendingTasks lookup, no cancel check and no retry. The
     * raw reply body is passed to recvCallback on the calling thread rather than posted.
     */
    RemoteCallback.TransferCallback namedRequestCallback = new RemoteCallback.TransferCallback() {
        @Override
        public void a(RemoteData.TransferArgs transferArgs, RemoteData.TransferResult transferResult) {
            CsUtil.TaskWrapper taskWrapper = (CsUtil.TaskWrapper) transferArgs.a();
            if (taskWrapper == null) {
                return;
            }
            int code = transferResult.c();
            // 没有wns错误时再判断后台错误
            if (code == 0) {
                int bizErrorCode = transferResult.d();
                if (bizErrorCode == 0) {
                    // 回调返回
                    monitor.recordSuccess(System.currentTimeMillis() - taskWrapper.startTime);
                    if (taskWrapper.recvCallback != null) {
                        byte[] rsp = transferResult.f();
                        // The reply is passed on as is, without ForwardRsp unpacking or gunzip.
                        taskWrapper.recvCallback.onRecv(rsp);
                    }
                } else {
                    LogUtil.e(logTag, "业务后台错误(0x" + Integer.toHexString(taskWrapper.bizType) + "/0x" + Integer.toHexString(taskWrapper.priority) + "#" + bizErrorCode + ")");
                    monitor.reportFailure(taskWrapper.bizType, taskWrapper.priority, bizErrorCode, false);

                    if (taskWrapper.errorCallback != null) {
                        taskWrapper.errorCallback.onError(bizErrorCode, "业务后台错误" + bizErrorCode);
                    }
                }
            } else {
                LogUtil.e(logTag, "WNS错误：" + CsUtil.getErrorMessage(code) + "(0x" + Integer.toHexString(taskWrapper.bizType) + "/0x" + Integer.toHexString(taskWrapper.priority) + "#" + code + ")");
                monitor.reportFailure(taskWrapper.bizType, taskWrapper.priority, code, true);

                if (taskWrapper.errorCallback != null) {
                    taskWrapper.errorCallback.onError(code, "WNS错误：" + CsUtil.getErrorMessage(code));
                }
            }
        }
    };

    /**
     * Unlike logout, this neither checks nor clears loginName, and it needs init to have created
     * wnsClient.
     */
    public void release() {
        wnsClient.a(true, new RemoteCallback.LogoutCallback() {
            @Override
            public void a(RemoteData.LogoutArgs logoutArgs, RemoteData.LogoutResult logoutResult) {
                LogUtil.i(logTag, "wns logout " + logoutResult);
            }
        });
    }

    public void startHearbeat() {
    }

    /**
     * 停止心跳
     */
    public void stopHearbeat() {
        this.heartBeator.stop();
    }

    /**
     * 设置后台状态
     */
    public void setBackground(boolean isBackground) {
        this.wnsClient.a(isBackground);
    }

    /**
     * Only updates this field; the ChannelObserver built in init keeps the listener it was given
     * there.
     */
    public void setKickoffListener(OnInnerKickoff kickoff) {
        this.kickoffListener = kickoff;
    }

    public WnsClient getClient() {
        return wnsClient;
    }

    /**
     * Must run before login, send or uninit, since they use the wnsClient and coreInfo set here.
     * testEnv picks both the client version string and the server address.
     */
    public void init(OnInnerKickoff kickoffListener, CoreInfo coreInfo, boolean testEnv) {
        this.coreInfo = coreInfo;
        this.testEnv = testEnv;
        this.kickoffListener = kickoffListener;

        this.heartBeator = new HeartBeator(coreInfo);

        Client client = new Client();
        client.a(AppConfig.getAppId());
        client.c("1");
        client.d(testEnv ? "V1_AND_LITELIVE_1.18.0_1000_RDM_A" : "V1_AND_LITELIVE_1.18.0_1000_RDM_B");
        client.b("1.0");
        client.b(1);

        this.wnsClient = new WnsClient(client);

        channelObserver = new ChannelObserver(kickoffListener);
        wnsClient.addObserver(channelObserver);

        WnsLog.a().a(false);
        // 测试环境
        if (testEnv) {
            LogUtil.i(logTag, "wns in test env");
            wnsClient.a("203.0.113.24:80");
        } else {
            // 现网环境不指定服务器地址
            LogUtil.i(logTag, "wns in real env");
            wnsClient.a((String) null);
        }
        wnsClient.a(new WnsServiceHost.OnServiceStartListener() {
            @Override
            public void a(WnsServiceHost.ServiceStartResult serviceStartResult) {
                LogUtil.i(logTag, "wns start service: " + serviceStartResult);
            }
        });
        wnsClient.a();

        monitor.startMonitor();
    }

    public void logout(final RemoteCallback.LogoutCallback callback) {
        // Does nothing before init or when nobody is logged in; loginName is cleared as soon as
        // the request is made, not when the callback reports.
        if (wnsClient != null && null != loginName) {
            this.wnsClient.a(loginName, true, callback);
            loginName = null;
        }
    }

    public void loginAuth(String account, String ticket, int appid, RemoteCallback.OAuthLocalCallback callback) {
        LogUtil.e(logTag, account);
        this.wnsClient.a(account, ticket, appid, callback);
    }

    public void login(String account, int expired, RemoteCallback.LoginCallback callback) {
        this.loginName = account;
        // The account is stored first so logout can use it later, and it is passed twice to the
        // client call.
        this.wnsClient.a(loginName, loginName, false, true, 1, callback, expired);
    }

    /**
     * 给定命令的发送逻辑
     */
    public void send(String cmd, CsUtil.TaskWrapper taskWrapper) {
        // Named commands are neither added to pendingTasks nor given a local timer, so only
        // namedRequestCallback ever ends them.
        RemoteData.TransferArgs transferArgs = new RemoteData.TransferArgs();
        transferArgs.a(cmd);
        transferArgs.a(taskWrapper.payload);
        transferArgs.a(25000);
        transferArgs.a(taskWrapper);
        this.wnsClient.a(transferArgs, namedRequestCallback);
    }

    /**
     * 给定taskWrapper的数据发送逻辑
     */
    public void send(final CsUtil.TaskWrapper taskWrapper) {
        LogUtil.i(logTag, "retry#" + taskWrapper.retryTimes + " cmd/subcmd 0x" + Integer.toHexString(taskWrapper.bizType) + "/0x" + Integer.toHexString(taskWrapper.priority));
        // Reset on every attempt, so the success time recorded by requestCallback covers only the
        // last attempt.
        taskWrapper.startTime = System.currentTimeMillis();
        // 优先查找是否有命令command
        if (taskWrapper.command != null) {
            send(taskWrapper.command, taskWrapper);
        } else {
            synchronized (pendingTasks) {
                // Added before the transfer starts so that even a fast reply finds the task
                // pending.
                pendingTasks.add(taskWrapper);
            }

            wnshead.ForwardReq forwardReq = new wnshead.ForwardReq();
            forwardReq.platform.set(AppConfig.getClientType());
            // The a2 bytes are sent as a hex string.
            forwardReq.a2.set(HexUtils.bytesToHex(this.coreInfo.a2));
            forwardReq.busi_buf.set(ByteStringMicro.copyFrom(taskWrapper.payload));
            forwardReq.version.set(DeviceUtils.getVersionName());
            forwardReq.version_code.set(DeviceUtils.getVersionCode());
            forwardReq.uid.set(this.coreInfo.uid);
            forwardReq.tinyid.set(this.coreInfo.tinyId);
            // Every ForwardReq asks for stream type 1, the value that in a reply makes
            // requestCallback gunzip busi_buf.
            forwardReq.stream_type.set(1);
            forwardReq.codec.set(taskWrapper.ackFlag);
            if (AppConfig.isTestEnv()) {
                forwardReq.target_env.set(1);
            } else {
                forwardReq.target_env.set(0);
            }
            if (coreInfo.extraBytes != null) {
                forwardReq.original_key.set(new String(coreInfo.extraBytes));
            }


            // The id type is loginType plus one: loginType 0 gives type 1 with originalQq as the
            // id, and any other loginType, say 1, gives type 2 with openId.
            forwardReq.original_id_type.set(1 + coreInfo.loginType);
            if (coreInfo.loginType == 0) {
                forwardReq.original_id.set(String.valueOf(this.coreInfo.originalQq));
            } else {
                forwardReq.original_id.set(String.valueOf(this.coreInfo.openId));
            }
            if (coreInfo.extraBytes != null) {
                forwardReq.original_key.set(new String(coreInfo.extraBytes));
            }


            // Example: bizType 0x1a and priority 0x2 give ilive.commproxy.game.noauth.0x1a_0x2; %x
            // prints lowercase hex without padding.
            String cmd = String.format("ilive.commproxy.game.noauth.0x%x_0x%x", taskWrapper.bizType, taskWrapper.priority);
            RemoteData.TransferArgs transferArgs = new RemoteData.TransferArgs();
            transferArgs.a(cmd);
            transferArgs.a(forwardReq.toByteArray());
            transferArgs.a(25000);
            transferArgs.a(taskWrapper);
            this.wnsClient.a(transferArgs, this.requestCallback);

            // 设置超时
            // A retry decrements retryTimes, so the timeout of an earlier attempt finds it changed
            // and leaves the retry alone.
            final int attempt = taskWrapper.retryTimes;
            // Fires after elapsedTime ms when that is positive, else after 20000 ms. It reports
            // the timeout to the monitor even when no timeoutCallback is set, and calls that
            // callback while still holding the pendingTasks lock.
            ThreadCenter.postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (pendingTasks) {
                        // Example: armed with attempt 3, the task fails, drops to 2 and is resent;
                        // this runnable then sees 2 and leaves it to the new attempt's timer.
                        if (pendingTasks.contains(taskWrapper) && taskWrapper.retryTimes == attempt) {
                            monitor.reportTimeout(taskWrapper.bizType, taskWrapper.priority);
                            pendingTasks.remove(taskWrapper);
                            if (taskWrapper.timeoutCallback != null) {
                                LogUtil.e(logTag, "wns timeout 0x" + Integer.toHexString(taskWrapper.bizType) + "/0x" + Integer.toHexString(taskWrapper.priority));
                                taskWrapper.timeoutCallback.onTimeout();
                            }
                        }
                    }
                }
            }, taskWrapper.elapsedTime > 0 ? taskWrapper.elapsedTime : 20000L, threadName);
        }
    }

    /**
     * 统计服务器错误
     */
    private void recordError(String type, int errorCode) {
        new HashMap<String, String>().put(type, String.valueOf(errorCode));
    }


    /////////////////////// RuntimeComponent接口 ///////////////////////
    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    public void uninit() {
        // ThreadCenter.clear uses the same key under which reply deliveries were posted.
        this.wnsClient.b(true);
        ThreadCenter.clear(this);
    }

    /**
     * 上报wns指令
     */
    private void reportWnsCmd() {
        // Reports when more than ten minutes have passed since the last report or the clock has
        // moved backwards. lastReportTime is static, so the throttle is shared by every instance,
        // and starting from 0 the first call reports.
        long now = System.currentTimeMillis();
        if (now < lastReportTime || now - lastReportTime > reportIntervalMs) {
            LogUtil.d(logTag, "wnsLogReport,title=" + "wns_cmd_report" + ",content=" + "report");
            // 更新汇报时间
            lastReportTime = now;
            // 触发主动上报
            WnsClientLog.b();
            // 延迟5秒后再做汇报
            ThreadCenter.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Despite the variable name, the value sent is coreInfo.uid; any exception
                    // from the upload call is ignored.
                    long tinyId = coreInfo.uid;

                    try {
                        getClient().a(tinyId, "wns_cmd_report", "report"
                                , System.currentTimeMillis()
                                , reportWindowMs, "", null);
                    } catch (Exception e) {

                    }
                }
            }, 5000L, "COLORLOG");
        }
    }

    /************************* Interface *********************/
    public void setOnChannelEvent(Channel.OnChannelEvent channelEvent) {
        // Before init there is no observer, so the listener is dropped rather than stored for
        // later.
        if (null != this.channelObserver) {
            this.channelObserver.setChannelEvent(channelEvent);
        }
    }

    /**
     * Returns false for exactly seven WNS codes, 513, 514, 515, 516, 519, 528 and 532, and true
     * for any other value, 0 included.
     */
    public static boolean isNetworkAvailable(int wnsError) {
        if (wnsError == 513
                || wnsError == 514
                || wnsError == 515
                || wnsError == 516
                || wnsError == 519
                || wnsError == 528
                || wnsError == 532) {
            return false;
        }
        return true;
    }

    public int howManyHeartbeatError() {
        // Reads the heartbeat's status counter; resetHeartbeatError sets it back to 0.
        return heartBeator.status;
    }

    public void resetHeartbeatError() {
        heartBeator.status = 0;
    }
}
