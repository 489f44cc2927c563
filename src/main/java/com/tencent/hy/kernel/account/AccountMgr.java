/*
 * Keeps app-wide login state through one eagerly created instance. registerLoginListener makes it
 * the login manager's receiver of business data and subscribes it to login results. A successful
 * login sends an account-change broadcast, at most once until resetAccount clears the flag, and
 * starts a background report of CPU and memory; a failed login resets the account. parseLoginData
 * decodes login business data into splash bytes, an upgrade URL and the server time. A static
 * handler runs kickOutAndExit on QuitAppEvent, which tears down UI and state and kills the process
 * after a delay.
 */
package com.tencent.hy.kernel.account;

import android.content.Intent;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.account.impl.protocol.LoginMergedProto;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.CpuUtils;
import com.tencent.hy.common.service.VideoDecodeThreadMgr;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.lcs.client.LcsTask;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.mainpage.logic.QuitAppEvent;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.videoroom.logic.MemInfoUtils;
import com.tencent.now.framework.login.LoginEvent;
import com.tencent.now.framework.login.OnLoginBizDataRecv;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.realtime.RTReportTask;

@Deprecated
public class AccountMgr implements OnLoginBizDataRecv {
    private static String logTag = "account_log";
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static AccountMgr s_inst = new AccountMgr();
    /**
     * Attached when the class loads, so any QuitAppEvent runs the full shutdown; kickOutAndExit
     * calls removeAll on this eventor at its end.
     */
    private static Eventor quitEventor = new Eventor().addOnEvent(new OnEvent<QuitAppEvent>() {
        @Override
        public void onEvent(QuitAppEvent qe) {
            LogUtil.d(logTag, "DEBUG QUIT! ");
            kickOutAndExit();
        }
    });
    long uid;

    Eventor loginEventor = new Eventor();
    /**
     * Guards sendAccountChangeBroadcast so that a login sends one broadcast; resetAccount sets it
     * back to false so that the next successful login broadcasts again.
     */
    boolean accountChangeSent = false;

    /**
     * Serialized splash config from the last login data that contained one; a later response
     * without it leaves the old bytes in place.
     */
    private byte[] splashCfgBytes;

    private AccountMgr() {

    }

    /**
     * Hooks this instance into login in two ways: as receiver of the raw business data, handled by
     * onBizDataRecv, and as handler of LoginEvent results.
     */
    public void registerLoginListener() {

        AppRuntime.getLoginManager().setBizDataReceiver(this);
        loginEventor.addOnEvent(new OnEvent<LoginEvent>() {

            @Override
            public void onEvent(LoginEvent e) {
                LogUtil.i(logTag, "recv login event, succeed " + e.success + " code " + e.errorCode
                        + ", msg " + e.message);

                if (e.success) {
                    // Debug builds skip the kick-out broadcast; other builds send it on every
                    // successful login.
                    if (!BasicUtils.isAppDebug()) {
                        AppRuntime.getContext().sendBroadcast(new Intent("login.qq.kickout"));
                    }
                    sendAccountChangeBroadcast();
                    reportPhoneInfo();
                } else {
                    // Any failure clears the account and re-sends the account-change broadcast;
                    // only error code 100 is also reported, with network type, uid, code and
                    // message.
                    resetAccount();
                    if (e.errorCode == 100) {
                        new RTReportTask().setCmd(12544).setSubCmd(3).setAttrId(2231230)
                                .putInt("newworkType", BasicUtils.getNetworkType(AppRuntime.getContext()))
                                .putLong("uid", AppRuntime.getAccount().getUid())
                                .putInt("errCode", e.errorCode).putString("desc", e.message).report();
                    }
                }
            }
        });
    }

    public static AccountMgr getInstance() {
        return s_inst;
    }

    /**
     * Reads the uid from AppRuntime's account info, not from the uid field.
     */
    public long getUid() {
        return AppRuntime.getAccountInfo().getUid();
    }

    public void sendAccountChangeBroadcast() {
        if (!accountChangeSent) {
            // The flag is set before posting, so repeated calls made before the runnable runs
            // still produce one broadcast.
            accountChangeSent = true;
            ThreadCenter.post(new Runnable() {
                @Override
                public void run() {
                    // Only receivers holding the named permission get this broadcast.
                    AppRuntime.getContext().sendBroadcast(new Intent("com.tencent.now.action.AccountChangeEvent"),
                            "com.tencent.now.permission.BROADCAST");

                }
            });
        }
    }

    private void reportPhoneInfo() {
        // The CPU and memory lookups run on a background thread; a null total memory is reported
        // as the string "null".
        ThreadCenter.postBackground(new Runnable() {

            @Override
            public void run() {
                String cpuHardware = CpuUtils.getCpuHardware();
                Long totalMemory = MemInfoUtils.getTotalMemory();
                LogUtil.i(logTag, "report phone info, cpuHardware is :  " + cpuHardware + ", totalmemory is : "
                        + totalMemory);
                new ReportTask().setTid("personal_live_liveroom_quality").setModule("PhoneQuality")
                        .setAction("phone_config").addString("uin", String.valueOf(getUid()))
                        .addString("obj1", String.valueOf(totalMemory)).addString("obj2", cpuHardware).report();
            }
        });
    }

    /**
     * Unlike sendAccountChangeBroadcast, this sends the account-change broadcast on every call,
     * directly on the calling thread.
     */
    public void resetAccount() {
        LogUtil.i("LOGIN_LOG", "account重置");
        uid = 0;
        accountChangeSent = false;
        AppRuntime.getContext().sendBroadcast(new Intent("com.tencent.now.action.AccountChangeEvent"),
                "com.tencent.now.permission.BROADCAST");
    }

    /**
     * An exception in decoding or in any later step is logged and skips the remaining steps; for
     * example, a malformed payload leaves the server time unset.
     */
    void parseLoginData(byte[] data) {
        LoginMergedProto.RspBiz bizMerged = new LoginMergedProto.RspBiz();

        try {
            bizMerged.mergeFrom(data);
            LoginMergedProto.UserInfo userInfo = bizMerged.user_info.get();
            LoginMergedProto.UpgradeInfo upgradeInfo = bizMerged.upgrade_info.get();
            LoginMergedProto.SplashCfgRsp splashCfg = bizMerged.splash_cfg.get();
            LoginMergedProto.ComConfInfoRsp com_cfg = bizMerged.com_cfg.get();

            if (splashCfg != null) {
                splashCfgBytes = splashCfg.toByteArray();
            }
            if (upgradeInfo != null) {
                AppRuntime.getLoginManager().setUpgradeUrl(upgradeInfo.jump_url.get());
            }

            if (com_cfg != null) {
                handleComConfInfo(com_cfg);
            }

            long utcTm = bizMerged.svr_utc_time.get();
            LogUtil.v(logTag, "utc time is " + utcTm);
            TimeUtil.setServerUTCTime(utcTm);

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            LogUtil.e(logTag, "exception when parsing login data");
        }
    }

    @Override
    public void onBizDataRecv(byte[] data) {
        // A null payload is ignored rather than parsed.
        if (data != null) {
            parseLoginData(data);
        }
    }

    void handleComConfInfo(LoginMergedProto.ComConfInfoRsp rsp) {

    }

    /**
     * Sends an LcsTask with command 10 and KEY_IS_FOREGROUND false, releases the UI, finishes all
     * activities and resets the account, then schedules the process kill 500 ms later. Decoder
     * threads and quit handlers are released right after the kill is scheduled.
     */
    public static void kickOutAndExit() {
        Bundle extraData = new Bundle();
        extraData.putBoolean("KEY_IS_FOREGROUND", false);
        new LcsTask().setCmd(10).send(extraData);
        UIUtil.release();
        AppRuntime.getActivityMgr().finishAll();
        getInstance().resetAccount();
        ThreadCenter.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    // A missing key reads as 0, so the first run always clears; after a clear at
                    // time T, no clear happens until T plus 43,200,000 ms.
                    long lastClearMonent = StorageCenter.getLong("last_clear_monent", 0L);
                    long currentTime = System.currentTimeMillis();
                    // clear the image cache at most once every 12 hours
                    if (currentTime - lastClearMonent > 12 * 60 * 60 * 1000) {
                        ImageLoader.getInstance().clearDiskCache();
                        StorageCenter.putLong("last_clear_monent", System.currentTimeMillis());
                    }
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
                // Both catches are empty, so a failure while clearing, even running out of memory,
                // still reaches the process kill.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 500);
        VideoDecodeThreadMgr.release();
        quitEventor.removeAll();
    }
}
