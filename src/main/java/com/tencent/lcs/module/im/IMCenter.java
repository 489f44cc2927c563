/*
 * Runs the IM side of request command 12: it owns the IM SDK instance, logs in with a sig fetched
 * over the account channel, and routes each incoming ToService to a per-sub-command handler.
 * Requests arriving too early wait in one of two queues, AV sub-commands 3 to 8 until login and
 * the rest until the SDK reports ready; login success and onReady drain them. The uid type table
 * taken from the sig response decides how pushed messages are packaged for the client. Login
 * results, logout, pushes and errors all go to the client via sendRequestEx with command 12.
 */
package com.tencent.lcs.module.im;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.tencent.component.account.impl.kickoff.OnInnerKickoff;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.component.utils.AppConfig;
import com.tencent.im_account.IMAccount;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;
import com.tencent.lcs.module.report.ReportCenter;
import com.tencent.lcs.service.reqrsp.ClientRequest;
import com.tencent.lcs.service.reqrsp.ToService;
import com.tencent.now.im.IMConfig;
import com.tencent.now.im.account.IMUser;
import com.tencent.now.im.proxy.IMCustomMsgElem;
import com.tencent.now.im.proxy.IMInterface;
import com.tencent.now.im.proxy.IMMessage;
import com.tencent.now.im.proxy.IMMsgElem;
import com.tencent.now.im.proxy.IMSDKImpl;
import com.tencent.now.im.proxy.OnIMConnListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Registers itself in onCreate as the SDK's message, ready, connection, uid-type and user-sig
 * listener, so every callback below is driven by the IMSDKImpl it creates.
 */
public class IMCenter implements LcsRuntimeComponent, ClientRequest, IMInterface.IGetUidType,
                                    IMInterface.IUserSigExpired,
        IMInterface.OnIMMessagePush, IMInterface.OnIMReady, OnIMConnListener{

    /**
     * Set through setAccount; login does nothing without it, and onConnectChange casts it to
     * OnInnerKickoff on a kick.
     */
    private Account account;
    private IMInterface imInterface;
    /**
     * Non-null only between a successful login and logout or kickOut; pushIMInfoToClient and kick
     * handling check it.
     */
    private IMUser imUser;
    /**
     * SystemClock.elapsedRealtime of the last successful login, sent with non-precipitation
     * pushes; it is 0 until a login succeeds.
     */
    private long loginTime;

    // login之后发送的消息
    private ConcurrentLinkedQueue<ToService> waitLoginQueue
                                = new ConcurrentLinkedQueue<ToService>();
    // im ready之后发送的消息, 除了av相关指令
    private ConcurrentLinkedQueue<ToService> waitReadyQueue
                                = new ConcurrentLinkedQueue<ToService>();
    /**
     * Shared by every failure branch of login: getAndDecrement above zero allows a retry, so from
     * 3 the values 3, 2 and 1 give three retries and four attempts, and 0 gives up. Only a
     * successful login restores it to 3; a give-up leaves it at or below zero, so a later login()
     * call gets no retries until one succeeds.
     */
    private AtomicInteger retryCount = new AtomicInteger(3);
    // 服务号列表
    private Map<Long, Integer> uidTypeMap = new ConcurrentHashMap<Long, Integer>();

    @Override
    public void onCreate(Context context) {
        // imInterface is created only here, so onCreate must run before login, process or any
        // other use of the SDK.
        imInterface = new IMSDKImpl(context);
        imInterface.setMessageListener(this);
        imInterface.setReadyListener(this);
        imInterface.setConnListener(this);
        imInterface.setUidResolver(this);
        imInterface.setUserSigListener(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters every listener set in onCreate; only waitReadyQueue is cleared,
        // waitLoginQueue keeps its entries.
        imInterface.setMessageListener(null);
        imInterface.setReadyListener(null);
        imInterface.setConnListener(null);
        imInterface.setUidResolver(null);
        imInterface.setUserSigListener(null);
        waitReadyQueue.clear();
    }

    @Override
    public void setAccount(Account account) {
        this.account = account;
    }

    /**
     * Needs an account that is set and not in FAIL state; otherwise it returns after the "req"
     * event, with no retry and no error push. It fetches the IM sig over the account channel,
     * rebuilds uidTypeMap, then calls login. A retry reruns the whole method, so a fresh sig is
     * fetched and startTime restarts.
     */
    public void login() {
        final long startTime = System.currentTimeMillis();
        LogUtil.i("IMCenter", "start login im server");
        reportEvent("login", "req", null, null);
        if (account == null || account.getLoginState() == Account.LoginState.FAIL) {
            LogUtil.e("IMCenter", "login to tim error, mAccount == null || " +
                    "mAccount.getState() == Account.LoginState.FAIL");
            return;
        }
        // The same uid is sent in the sig request and, as a decimal string, as the login
        // identifier.
        final long tinyId = account.getAccountInfo().getUid();
        IMAccount.GetIMSigReq getIMSigReq = new IMAccount.GetIMSigReq();
        getIMSigReq.uid.set(tinyId);

        // The three callbacks below share the same retry check on retryCount; when retries are
        // used up they push error type 2 for an error response or channel error and 3 for a
        // timeout.
        account.getChannel().send(16385, 1,
                getIMSigReq.toByteArray(),
                new Channel.OnChannel() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        LogUtil.i("IMCenter", "get userSig success, get sig cost "+
                                (System.currentTimeMillis() - startTime));
                        IMAccount.GetIMSigRsp rsp = new IMAccount.GetIMSigRsp();
                        try {
                            rsp.mergeFrom(bytes);
                            int errCode = rsp.err.get();
                            // A non-zero err in the response is handled like a channel error:
                            // retry, or push error type 2 with that err code; no "fail" event is
                            // reported.
                            if (errCode != 0) {
                                LogUtil.i("IMCenter", "get userSig failed, errCode="+errCode);
                                if (retryCount.getAndDecrement() > 0) {
                                    login();
                                } else {
                                    LogUtil.i("IMCenter", "use up retryCount");
                                    pushAccountErrorToClient(2,
                                            errCode, "get userSig failed");
                                }
                                return;
                            }
                            // The table is replaced, not merged, on each sig response, so uid
                            // types from an earlier login do not survive.
                            uidTypeMap.clear();
                            for (IMAccount.OfficialAccountType accountType : rsp.official_account.get()) {
                                uidTypeMap.put(accountType.account.get(), accountType.type.get());
                                LogUtil.i("IMCenter","official, id="+ accountType.account.get()
                                        +",type="+ accountType.type.get());
                            }
                            // The sig bytes are decoded as UTF-8 and passed with the uid string as
                            // login credentials.
                            final String userSig = rsp.sig.get().toStringUtf8();

                            imInterface.login(new IMInterface.CommonValueCallback<IMUser>() {
                                @Override
                                public void onError(int code, String msg) {
                                    LogUtil.e("IMCenter", "login imServer failed. imSdk errCode: "
                                            +code + " errMsg: "+msg
                                            +", cost "+(System.currentTimeMillis() - startTime));
                                    // Only an IM login failure that exhausts retries reports a
                                    // "fail" event; it pushes error type 4.
                                    if (retryCount.getAndDecrement() > 0) {
                                        login();
                                    } else {
                                        LogUtil.i("IMCenter", "use up retryCount");
                                        reportEvent("login", "fail", String.valueOf(code), msg);
                                        pushAccountErrorToClient(4,
                                                code, msg);
                                    }
                                }

                                @Override
                                public void onSuccess(IMUser imUser) {
                                    LogUtil.i("IMCenter",
                                              "login im server success, login cost " +
                                                      (System.currentTimeMillis() - startTime));
                                    // imUser must be set before drainLoginWaitQueue, because that
                                    // method starts with pushIMInfoToClient, which sends nothing
                                    // while imUser is null.
                                    IMCenter.this.imUser = imUser;
                                    loginTime = SystemClock.elapsedRealtime();
                                    // A success restores the full three retries for the next run
                                    // of failures.
                                    retryCount.set(3);
                                    drainLoginWaitQueue();
                                    reportEvent("login", "succeed",
                                            String.valueOf(System.currentTimeMillis() -
                                                    startTime),null);
                                }
                            }, String.valueOf(account.getAccountInfo().getUid()), userSig);

                        }catch (Exception e) {
                            // A malformed response lands here: it is logged only, with no retry
                            // and no error push to the client.
                            e.printStackTrace();
                            LogUtil.i("IMCenter", "merge userSig exception,"+e.toString());
                        }

                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtil.i("IMCenter", "get userSig error, cs errCode="+code+",msg="+msg);
                        if (retryCount.getAndDecrement() > 0) {
                            login();
                        } else {
                            LogUtil.i("IMCenter", "use up retryCount");
                            pushAccountErrorToClient(2, code, msg);
                        }
                    }

                    @Override
                    public void onTimeout() {
                        LogUtil.i("IMCenter", "get userSig timeout");
                        if (retryCount.getAndDecrement() > 0) {
                            login();
                        } else {
                            LogUtil.i("IMCenter", "use up retryCount");
                            pushAccountErrorToClient(3,
                                    -1, "get userSig timeout");
                        }
                    }
                });
    }

    /**
     * Pushes the login info first, then dispatches queued AV requests; dispatch goes straight to
     * the handlers without the login check in process.
     */
    private void drainLoginWaitQueue() {
        /* login成功后把IM的当前登录信息告之client */
        pushIMInfoToClient();
        /* login成功后, 需要把登录前的消息发送出去 */
        LogUtil.i("IMCenter", "im onLogin(),mWait2LoginSend.size()="+waitLoginQueue.size());
        while (waitLoginQueue.size() > 0) {
            ToService toService = waitLoginQueue.poll();
            // poll can return null if another thread empties the queue between the size check and
            // the poll, hence the null check.
            if (toService != null) {
                dispatchRequest(toService);
            }
        }
    }

    /**
     * Sends IM_CMD 1 with status true, the IM uid, the uid from the identifier and the IMConfig
     * app id and account type to the current user account under command 12, with im_env fixed at
     * 0; pushes from onMessageComing pass true as the last argument instead of false.
     */
    public void pushIMInfoToClient() {
        if (imUser != null) {
            Bundle imUserInfo = new Bundle();
            imUserInfo.putInt("IM_CMD", 1);
            imUserInfo.putBoolean("status", true);
            imUserInfo.putLong("tiny_id",imUser.getUid());
            imUserInfo.putLong("uin",imUser.getUidFromIdentifier());
            imUserInfo.putInt("app_id", IMConfig.appId);
            imUserInfo.putInt("account_type", IMConfig.accountType);
            imUserInfo.putInt("im_env",0);

            LcsRuntime.getInstance().sendRequestEx(AppConfig.getUserAccount(),
                    12, imUserInfo, false);

            LogUtil.i("IMCenter", "pushIMInfoToClient, uid="+imUser.getUidFromIdentifier()
                    + ",appId=" + IMConfig.appId + "accountType="+IMConfig.accountType);

        } else {
            LogUtil.i("IMCenter", "pushIMInfoToClient, but imUser is null");
        }
    }

    /**
     * Reports a login failure as IM_CMD 1 with status false; errType is 2 for a failed sig fetch,
     * 3 for a sig timeout and 4 for a failed IM login, as used in login.
     */
    public void pushAccountErrorToClient(int errType, int errCode, String errMsg) {
        Bundle errBundle = new Bundle();
        errBundle.putInt("IM_CMD", 1);
        errBundle.putBoolean("status", false);
        errBundle.putInt("error_code", errCode);
        errBundle.putString("error_msg", errMsg);
        errBundle.putInt("error_type", errType);

        LcsRuntime.getInstance().sendRequestEx(AppConfig.getUserAccount(),
                12, errBundle, false);

        LogUtil.i("IMCenter", "pushAccountErrorToClient");
    }

    /**
     * The client notice (IM_CMD 2), clearing imUser and emptying both queues happen only in
     * onComplete, so requests arriving before it still go through process as usual.
     */
    public void logout() {
        LogUtil.i("IMCenter", "logout im server");
        imInterface.logout(new IMInterface.CommonCallback() {
            @Override
            public void onComplete() {
                Bundle imUserInfo = new Bundle();
                imUserInfo.putInt("IM_CMD", 2);
                imUserInfo.putBoolean("status", true);

                LcsRuntime.getInstance().sendRequestEx(AppConfig.getUserAccount(),
                        12, imUserInfo, false);

                imUser = null;
                waitReadyQueue.clear();
                waitLoginQueue.clear();

                LogUtil.i("IMCenter", "logout im server success");
            }
        });
    }

    /**
     * Releases the SDK and drops all queued requests without notifying the client, unlike logout.
     */
    public void kickOut() {
        LogUtil.i("IMCenter", "kickout by others");
        imInterface.release();
        waitReadyQueue.clear();
        waitLoginQueue.clear();
        imUser = null;
    }

    @Override
    public int what() {
        // The command id this component serves; pushes to the client go out with the same 12.
        return 12;
    }

    @Override
    public void process(ToService toService) {
        if (toService == null) {
            LogUtil.i("IMCenter", "process, toService= null");
            return;
        }
        // AV sub-commands 3 to 8 need only login, not ready; everything else, including
        // sub-commands dispatchRequest does not know, waits for ready and is dropped at dispatch.
        if (isAvCmd(toService.subCmd)) {
            // 只有av相关指令且在login之后, 才能发送消息; logout状态则把消息暂存起来
            if (!imInterface.isLoggedIn()) {
                LogUtil.i("IMCenter", "process av request, im not logined, wait..., toService.subCmd="+toService.subCmd);
                waitLoginQueue.offer(toService);
                return;
            }
        } else {
            // 如果除去av的所有消息, 只有在ready之后才能发送消息; logout和login状态则把消息暂存起来
            if (!imInterface.isReady()) {
                waitReadyQueue.offer(toService);
                LogUtil.i("IMCenter", "process, im not ready, toService.subCmd="+toService.subCmd);
                return;
            }
        }

        dispatchRequest(toService);
    }

    /**
     * Covers exactly the sub-commands 3 to 8 that dispatchRequest maps to the AppCmd, Cmd,
     * TinyIdToUid, UidToTinyId, Report and InfoCmd handlers.
     */
    private boolean isAvCmd(int subCmd) {
        switch (subCmd) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return true;
            default:
                return false;
        }
    }

    private void dispatchRequest(ToService toService) {
        if (toService == null) {
            LogUtil.i("IMCenter", "realProcess, toService= null");
            return;
        }
        // A new handler is made per request; sub-commands 15, 16 and any other unlisted value
        // leave request null and are dropped without a reply.
        BaseIMClientRequest request = null;
        switch (toService.subCmd) {
            case 3:
                request = new AppCmdRequest(imInterface);
                break;
            case 4:
                request = new CmdRequest(imInterface);
                break;
            case 5:
                request = new TinyIdToUidRequest(imInterface);
                break;
            case 6:
                request = new UidToTinyIdRequest(imInterface);
                break;
            case 7:
                request = new ReportRequest(imInterface);
                break;
            case 8:
                request = new InfoCmdRequest(imInterface);
                break;
            case 9:
                request = new LoadConversationRequest(imInterface);
                break;
            case 10:
                request = new LoadMessageRequest(imInterface);
                break;
            case 11:
                request = new SendMessageRequest(imInterface);
                break;
            case 12:
                request = new DelConversationRequest(imInterface);
                break;
            case 13:
                request = new SetConversationRead(imInterface);
                break;
            case 14:
                request = new QueryUnreadCountRequest(imInterface);
                break;
            case 17:
                request = new QueryServiceIdRequest(imInterface);
                break;
            default:
                break;
        }
        if (request != null) {
            request.handleRequest(toService);
        }
    }


    @Override
    public void onMessageComing(final IMMessage imMessage) {
        LogUtil.i("IMCenter", "onMessageComing");
        // Messages from a peer whose uid type is 1 are unpacked and forwarded as IM_CMD 16; all
        // others go whole as IM_CMD 15.
        if (isNoPrecipitationPush(imMessage)){
            LogUtil.i("IMCenter","is NoPrecipitationPush");
            for (IMMsgElem elem : imMessage.getElements()) {
                if (elem instanceof IMCustomMsgElem) {
                    byte[] data = ((IMCustomMsgElem) elem).getData();
                    // Each custom element with data is handled on its own, so one malformed
                    // element is logged and skipped while later ones are still pushed.
                    if (data != null && data.length > 0) {
                        try {
                            String dataStr = new String(data, "utf-8");
                            JSONObject obj = new JSONObject(dataStr);
                            // type is required (getInt throws if it is absent and the element is
                            // skipped); content falls back to an empty string via optString.
                            int pushType = obj.getInt("type");
                            String content = obj.optString("content");

                            Bundle bundle = new Bundle();
                            bundle.putInt("IM_CMD", 16);
                            bundle.putInt("PUSH_TYPE", pushType);
                            bundle.putString("data", content);
                            //服务器时间, 单位ms
                            bundle.putLong("push_time_stamp", imMessage.getTimestamp() * 1000L);
                            bundle.putLong("login_elapsed_time_stamp", loginTime);

                            LcsRuntime.getInstance().sendRequestEx(AppConfig.getUserAccount(),
                                    12, bundle, true);

                        } catch (Exception e) {
                            LogUtil.i("IMCenter","parse message error, e="+e.toString());
                        }
                    }
                }
            }
        } else {
            LogUtil.i("IMCenter","is PrecipitationPush");
            Bundle bundle = new Bundle();
            bundle.putInt("IM_CMD", 15);
            bundle.putParcelable("data", imMessage);
            // Peers missing from the table are sent with uid_type 0, the same default getUidType
            // uses.
            Integer integer = uidTypeMap.get(imMessage.getPeerUid());
            bundle.putInt("uid_type", integer == null ? 0 : integer);

            LogUtil.i("IMCenter", "push PrecipitationPush to Client");
            LcsRuntime.getInstance().sendRequestEx(AppConfig.getUserAccount(),
                    12, bundle, true);
        }
    }

    private boolean isNoPrecipitationPush(IMMessage imMessage) {
        Long uid = imMessage.getPeerUid();
        Integer integer = uidTypeMap.get(uid);
        // Unknown peers count as precipitation pushes; only type 1 selects the unpacked path.
        return integer == null ? false : integer == 1;
    }

    @Override
    public void onReady() {
        /* IM登入成功后,准备就绪,就可以发送IM消息了 */
        LogUtil.i("IMCenter","im onReady(),mWait2IMReadySend.size()="+waitReadyQueue.size());
        // Drains requests queued before ready, the same way drainLoginWaitQueue does for AV
        // requests.
        while (waitReadyQueue.size() > 0) {
            ToService toService = waitReadyQueue.poll();
            if (toService != null) {
                dispatchRequest(toService);
            }
        }
    }

    @Override
    public void onConnectChange(int code, String msg) {
        // Every connection change is reported, with the code as obj1 and the message as obj2.
        reportEvent("conn", String.valueOf(code), msg, null);
        if (code == -1) {// kick out
            // A kick while imUser is null is ignored; otherwise the account, which must implement
            // OnInnerKickoff for this cast, handles it. kickOut is not called from here.
            if (imUser == null) {
                LogUtil.e("IMCenter", "imuser null!");
                return;
            }
            OnInnerKickoff kickoff = (OnInnerKickoff) account;
            kickoff.onKickoff(code, msg);
            LogUtil.i("IMCenter", "onConnectChange, kicked off");
        }
        LogUtil.i("IMCenter", "onConnectChange, code="+code + ", msg="+msg);;
    }

    @Override
    public int getUidType(long l) {
        Integer integer = uidTypeMap.get(l);
        return integer == null ? 0 : integer;
    }

    /**
     * Collects uids whose type is 3; returns null, not an empty array, when there are none, so
     * callers must check for null.
     */
    public long[] getServiceIdList() {

        ArrayList<Long> list = new ArrayList<>();
        for (Long key : uidTypeMap.keySet()) {
            if (uidTypeMap.get(key) == 3) {
                list.add(key);
            }
        }

        long[] serviceIds = null;
        if (list.size() > 0) {
            serviceIds = new long[list.size()];
            for (int i=0, size=list.size(); i<size; i++) {
                serviceIds[i] = list.get(i);
            }
        }

        return serviceIds;
    }

    @Override
    public void onUserSigExpired() {
        /* 服务器返回userSig过期时,重新获取imSig登入 */
        LogUtil.i("IMCenter","onUserSigExpired, reLogin");
        // Reruns the full login, sig fetch included, using whatever retries remain in retryCount.
        login();
    }

    /**
     * Builds the same quality-report bundle as AppCmdRequest.reportEvent; null obj values are left
     * out rather than stored.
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
