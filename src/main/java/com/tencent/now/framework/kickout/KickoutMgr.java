/*
 * Turns a kickout into a forced logout of the app. A kickout can arrive as a KickOutEvent, a push
 * callback or a received binary packet. All three sources go through handle. handle records the
 * pending state and notifies registered OnKickout listeners. In debug builds it then exits through
 * the account manager; otherwise it posts a logout event, finishes all activities, and after a
 * two-second delay logs out, starts the login activity with an error type and exits the process.
 * The pending flag is consumed by handleKicout or cleared by broadcastKickoff, resetKickout and
 * unInit, while broadcastSent is a one-shot flag read by getAndRstSender.
 */
package com.tencent.now.framework.kickout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.kernel.account.AccountMgr;
import com.tencent.hy.module.pseudoproto.PseudoProtoProxy;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.pushpump.OnPushCallback;
import com.tencent.now.framework.channel.push.IPushRecv;
import com.tencent.now.framework.login.LogoutEvent;
import com.tencent.now.framework.login.OnLogoutResult;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.qt.framework.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * The manager of kickout-process(including kickout in the plugin or kickout received by network)
 */
public class KickoutMgr implements RuntimeComponent, OnPushCallback, IPushRecv{

    /**
     * Created eagerly when the class is initialised.
     */
    private static final KickoutMgr sInstance = new KickoutMgr();
    private boolean loginDataSaved = false;
    /**
     * Replaced whole by each saveLoginData call and null until the first one.
     */
    private Object loginData;
    /**
     * A HashSet, so adding the same listener twice keeps one entry, and the order in which
     * listeners are notified is not defined.
     */
    private final Set<OnKickout> listeners = new HashSet<OnKickout>();

    boolean pluginKickout = false;
    /**
     * Set by handle and cleared by resetKickout or broadcastKickoff; handleKicout reports whether
     * it was set before clearing it.
     */
    private boolean kickoutPending = false;
    /**
     * True only when the last handled message contained the marker text checked in handle; a null
     * message leaves it false.
     */
    boolean textKickFlag = false;

    /**
     * Subscribes at construction to KickOutEvent, and treats each such event as kickout code 1
     * with no message; unInit removes this subscription.
     */
    private Eventor kickoutEventor = new Eventor().addOnEvent(new OnEvent<KickOutEvent>() {
        @Override
        public void onEvent(KickOutEvent event) {
           handle(1, null);
            LogUtil.i("kickout_log", "kickout in plugin");
        }
    });

    /**
     * set true after sending a broadcast of kickoff
     */
    boolean broadcastSent = false;

    /**
     * This listener will be called immediately after receiving kickout.
     * @param k the kick-out-listener
     */
    public void addListner(OnKickout k) {
        // Null listeners are dropped instead of stored, so handle never calls onKicked on null.
        if (k != null) {
            listeners.add(k);
        }
    }

    /**
     * Remove the specific listener from listeners.
     * @param k the kick-out-listener
     */
    public void removeListner(OnKickout k){
        if(k != null){
            listeners.remove(k);
        }
    }

    /**
     * Saves the login data.
     * @param data
     */
    public void saveLoginData(Object data) {
        loginData = data;
    }

    /**
     *
     * @param code 返回码
     * @param msg 提示信息
     */
    public void handle(int code, String msg) {
        LogUtil.e("kickoff", "handle kickoff, code=" + code + ",kickout=" + kickoutPending + ",msg="
                + msg);

        // Recomputed on every call, so a later kickout without the marker text resets the flag.
        textKickFlag = msg != null && msg.contains("结合版互踢");

        kickoutPending = true;

        // 通知UI
        for (OnKickout k : listeners) {
            // Listeners receive only the raw code; the message is not passed on.
            k.onKicked(code);
        }

        // Debug builds skip the event, the activity teardown and the delayed logout entirely.
        if (BasicUtils.isAppDebug()) {
            AccountMgr.kickOutAndExit();
        } else {
            // Code 65535 sets this logout event apart from the 0 that LoginManager.logout posts
            // after a normal logout.
            EventCenter.post(new LogoutEvent(65535, msg));
            AppRuntime.getActivityMgr().finishAll();

            // 2秒后退出
            // Logout starts only after the delay, and the process exits only once logout reports
            // back through onLogout.
            ThreadCenter.postDelayed(null, new Runnable() {
                @Override
                public void run() {
                    AppRuntime.getLoginManager().logout(new OnLogoutResult() {
                        @Override
                        public void onLogout() {
                            Intent intent = new Intent("nowgreenhand.app.login");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);

                            // Code 5 maps to error type 4 and every other code to type 5; both
                            // carry the same message, which is null for event and push kickouts.
                            switch (code) {
                                case 5:
                                    intent.putExtra("KEY_ERR_TYPE", 4);
                                    intent.putExtra("KEY_ERR_MSG", msg);
                                    break;
                                default:
                                    intent.putExtra("KEY_ERR_TYPE", 5);
                                    intent.putExtra("KEY_ERR_MSG", msg);
                                    break;
                            }

                            // Starting an activity from the application context needs
                            // FLAG_ACTIVITY_NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppRuntime.getContext().startActivity(intent);

                            // Does not return, so in this path LoginManager.logout never gets to
                            // post its own LogoutEvent after onLogout.
                            System.exit(0);
                        }
                    });
                }

            }, 2 * 1000);
        }
    }

    /**
     * after sending kickoff to other processes, reset the flag here.
     */
    public void broadcastKickoff() {
        // Clearing the pending flag here stops a later handleKicout in this process from acting on
        // the same kickout.
        kickoutPending = false;
        broadcastSent = true;
        Intent intent = new Intent("multi_terminal_kickoff");
        intent.putExtra("uid", AccountMgr.getInstance().getUid());
        AppRuntime.getContext().sendBroadcast(intent);
    }

    /**
     * Read-and-clear: true once after one or more broadcastKickoff calls, then false until the
     * next broadcast.
     */
    public boolean getAndRstSender() {
        boolean ret = broadcastSent;
        broadcastSent = false;
        return ret;
    }

    @Override
    public void callback(int jceUri, byte[] resultByte, Bundle extra) {
        // Any push delivered here counts as kickout code 100, whatever its uri or payload.
        handle(100,null);
    }

    @Override
    public void onCreate(Context context) {
        LogUtil.e("kickout_log", "kcikoutmgr begin work...");
    }

    @Override
    public void onDestroy() {
        unInit();
    }

    /**
     * Clears both kickout flags but leaves broadcastSent for getAndRstSender.
     */
    public void resetKickout() {
        kickoutPending = false;
        textKickFlag = false;
    }

    /**
     * Returns true if a kickout was pending; the pending state is reset either way.
     * @param context
     * @return
     */
    public boolean handleKicout(Activity context) {
        boolean pend = false;
        // A null activity counts as no pending kickout, yet the state is still reset.
        if (context != null && kickoutPending) {
            PseudoProtoProxy pp = AppRuntime.getRuntime(PseudoProtoProxy.class);
            // Hands the activity's launching intent to PseudoProtoProxy with a null proto.
            pp.setProto(context.getIntent(), null);
            LogUtil.e("kickoff", "launcher, found kickoff");
            resetKickout();
            pend = true;
        } else {
            resetKickout();
        }

        return pend;
    }

    public void unInit() {
        // Drops the KickOutEvent subscription, so plugin kickouts no longer reach handle after
        // this.
        kickoutEventor.removeAll();
        resetKickout();
    }

    @Override
    public void onRecv(int cmd, byte[] data) {
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            // Layout as read here: a 4-byte id later reported as room_id, a 4-byte uid, 5 skipped
            // bytes, the code byte at offset 13, then a UTF-8 string read by readCString from
            // offset 14.
            int znalId = (int) IOUtils.readInt(bis);// get the first four bytes
            int uValue = (int) IOUtils.readInt(bis);
            IOUtils.readBytes(bis, 5);
            // read returns -1 if the packet ends here, and that -1 is passed to handle as the
            // code.
            int code = bis.read();
            String message = IOUtils.readCString(bis, "utf-8");
            handle(code, message);
            // Only code 5 is reported in real time; in the non-debug path, handle has already
            // returned with the exit still two seconds away.
            if(code == 5) {
                new RTReportTask()
                        .setCmd(1560)
                        .setSubCmd(24)
                        .setAttrId(2231229)
                        .putInt("newworkType", BasicUtils.getNetworkType(AppRuntime.getContext()))
                        .putInt("uid", uValue)
                        .putInt("room_id", znalId)
                        .putInt("errCode", code)
                        .putString("desc", message)
                        .report();
            }
        } catch (IOException e) {
            // If reading throws before handle runs, the kickout is dropped and only logged.
            LogUtil.e("kickout_log", e.getMessage());
        }
    }
}
