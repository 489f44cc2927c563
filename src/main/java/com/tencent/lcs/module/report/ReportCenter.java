/*
 * Collects report events and drives their storage and upload. Events arrive as Bundles through
 * process subcommand 1 or as AccountReport events. They are enriched with app, account and device
 * fields on the ReportCacheThread and become ReportItems in a ReportCacheCenter. Two
 * self-reposting tasks started by init flush the cache to the database every 10 s and send stored
 * batches through ReportSendDefImpl, every 30 s or every 3 min while the answer-room flag is set.
 * Failed rows come back through onFail and are stored again. onCreate must run before setAccount,
 * and onDestroy stops both loops.
 */
package com.tencent.lcs.module.report;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.tencent.component.account.impl.AccountReport;
import com.tencent.component.account.impl.channel.CsMgr;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.impl.ReportDataTable;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;
import com.tencent.lcs.service.reqrsp.ClientRequest;
import com.tencent.lcs.service.reqrsp.ToService;

import java.util.ArrayList;

public class ReportCenter implements LcsRuntimeComponent, IReportSend.ReportSendListener, ClientRequest {
    private static final String ANSWER_ROOM_REPORT_TAG = "AnswerRoomReport";
    private String bid;
    private ReportCacheCenter cacheCenter;
    /**
     * Reposts itself after every flush, so pending items reach storage at least every 10 s once
     * init has run and until the component is destroyed.
     */
    private Runnable cacheTask = new Runnable() {
        @Override
        public void run() {
            if (ReportCenter.this.destroyed) {
                return;
            }
            ReportCenter.this.cacheCenter.flush();
            ThreadCenter.postDelayed(this, 10000, "ReportCacheThread");
        }
    };
    private boolean debugEnabled;
    private volatile boolean destroyed;
    Account account;
    String startSource = "default";
    Context context;
    private volatile int networkType = 1;
    private String clientVersion;
    private String clientBuild;
    private String deviceModel = "unknown";
    private String imei = "unknown";
    private String installSource;
    private String manufacturer = "unknown";
    private String osVersion = "unknown";
    private IReportSend sender;
    /**
     * Checks the sender, then reads and sends. Every path reposts the task: after 30 s following a
     * deferral or an empty read, and after 180 s following a send while in an answer room.
     */
    private Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            if (ReportCenter.this.destroyed) {
                return;
            }
            // Deferred while the previous batch is unfinished or failed too often; see canSend.
            if (!ReportCenter.this.sender.canSend()) {
                LogUtil.v("lcs_report_log", "Not Suitable Send, So delay!");
                ThreadCenter.postDelayed(this, 30000, "ReportCacheThread");
                return;
            }
            // Reading removes the rows from the database, so from here the data lives only in the
            // list handed to the sender and in rows that onFail saves again.
            ArrayList<ReportDataTable> data = ReportCenter.this.cacheCenter.readReportData();
            if (data == null || data.size() == 0) {
                LogUtil.v("lcs_report_log", "No need to Send Data!");
                ThreadCenter.postDelayed(this, 30000, "ReportCacheThread");
                return;
            }
            ReportCenter.this.sender.send(data);
            if (ReportUtil.isInAnswerRoom()) {
                LogUtil.i(ReportCenter.ANSWER_ROOM_REPORT_TAG, "Cur is In Answer Room, Report Timer change 3 min");
                ThreadCenter.postDelayed(this, 180000, "ReportCacheThread");
                return;
            }
            LogUtil.i(ReportCenter.ANSWER_ROOM_REPORT_TAG, "Cur is Not In Answer Room, Report Timer restore 30s");
            ThreadCenter.postDelayed(this, 30000, "ReportCacheThread");
        }
    };
    private String tid;
    Eventor eventor = new Eventor();

    @Override
    public int what() {
        return 4;
    }

    @Override
    public void process(ToService toService) {
        Bundle bundle = toService.data;
        switch (toService.subCmd) {
            case 1:
                packAndCacheReportData(bundle);
                return;
            case 2:
                this.startSource = bundle.getString("KEY_START_SRC");
                if (this.startSource == null) {
                    this.startSource = "default";
                }
                LogUtil.v("lcs_report_log", "Start Src " + this.startSource);
                return;
            case 3:
                long uin = bundle.getLong("KEY_COLOR_UIN");
                String title = bundle.getString("KEY_COLOR_TITLE");
                String content = bundle.getString("KEY_COLOR_CONTENT");
                LcsRuntime.getInstance().getComponent(CsMgr.class).getClient().addColorMessage(uin, title, content, System.currentTimeMillis(), "", null);
                return;
            case 4:
                // A missing key clears the flag rather than keeping its previous value.
                if (bundle.containsKey("inAnswerRoom")) {
                    ReportUtil.setInAnswerRoom(bundle.getBoolean("inAnswerRoom"));
                } else {
                    ReportUtil.setInAnswerRoom(false);
                }
                LogUtil.e(ANSWER_ROOM_REPORT_TAG, "Recv InAnswerRoomEvent, isInRoomAnswer = " + ReportUtil.isInAnswerRoom());
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
        try {
            ReporterOption.Builder builder = new ReporterOption.Builder().setBid("b_sng_im_personal_live").setTid("game_play_base");
            builder.setChannel("default").setStartSource("default").setInstallSource("default");
            builder.setHost("collector.example").setPort(8000).setContext(context).setDebug(true);
            init(builder.build());
        } catch (Exception e) {
        }
        eventor.addOnEvent(new OnEvent<AccountReport>() {
            @Override
            public void onEvent(AccountReport accountReport) {
                LogUtil.e("account_report", "recv account report");
                ReportCenter.this.packAndCacheReportData(accountReport.bundle);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Each task checks this flag when it starts, so it stops reposting on its next run; a run
        // already in progress completes.
        this.destroyed = true;
        eventor.removeAll();
    }

    /**
     * Gathers app and device values, each falling back to unknown when missing, and builds the
     * cache center from them. It then wires the sender's callbacks to this object and starts the
     * send loop at 30 s and the flush loop at 10 s. The context must already be set by onCreate.
     */
    public void init(ReporterOption reporterOption) {
        this.bid = reporterOption.bid;
        this.tid = reporterOption.tid;
        this.debugEnabled = reporterOption.debug;
        // ReportUtil.getNetworkType returns 1 for any context, so this value is 1.
        this.networkType = ReportUtil.getNetworkType(this.context);
        this.clientVersion = String.valueOf(DeviceUtils.getVersionCode());
        this.clientBuild = DeviceUtils.getVersionName();
        try {
            this.installSource = DeviceUtils.getInstallSource();
        } catch (Exception e) {
        }
        try {
            // An exception, such as a missing phone permission, is logged and leaves imei
            // unchanged, which is unknown unless it was set earlier.
            this.imei = ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (this.imei == null) {
                this.imei = "unknown";
            }
        } catch (Exception e) {
            LogUtil.w("lcs_report_log", " get client info error " + e.getMessage());
        }
        this.deviceModel = Build.MODEL;
        if (this.deviceModel == null) {
            this.deviceModel = "unknown";
        }
        this.osVersion = Build.VERSION.RELEASE;
        if (this.osVersion == null) {
            this.osVersion = "unknown";
        }
        this.manufacturer = Build.MANUFACTURER;
        if (this.manufacturer == null) {
            this.manufacturer = "unknown";
        }
        this.cacheCenter = new ReportCacheCenter(this.context).setClientBuild(this.clientBuild).setClientVersion(this.clientVersion).setDeviceId(this.imei).setOsVersion(this.osVersion).setDeviceModel(this.deviceModel).setManufacturer(this.manufacturer);
        LogUtil.v("lcs_report_log", "\u6570\u636e\u4e0a\u62a5TinyCs\u521d\u59cb\u5316");
        this.sender = new ReportSendDefImpl();
        this.sender.setListener(this);
        ThreadCenter.postDelayed(this.sendTask, 30000, "ReportCacheThread");
        ThreadCenter.postDelayed(this.cacheTask, 10000, "ReportCacheThread");
    }

    public void unInit() {
    }

    /**
     * Runs on the ReportCacheThread and changes the caller's bundle, adding app, source, platform,
     * account and IMEI fields before all its keys become report fields. The account must already
     * be set, because its info is read here.
     */
    public void packAndCacheReportData(final Bundle bundle) {
        ThreadCenter.post(new Runnable() {
            @Override
            public void run() {
                bundle.putString("appid", String.valueOf(AppConfig.getAppId()));
                bundle.putString("installsrc", ReportCenter.this.installSource);
                bundle.putString("startsrc", ReportCenter.this.startSource);
                bundle.putString("platform", "Android");
                bundle.putString("uin_type", String.valueOf(ReportCenter.this.account.getAccountInfo().getLoginType()));
                bundle.putString("tinyid", String.valueOf(ReportCenter.this.account.getAccountInfo().getTinyId()));
                String str = "";
                // A failed IMEI lookup is logged and puts an empty string in the bundle.
                try {
                    str = DeviceUtils.getImei();
                } catch (Exception e) {
                    LogUtil.i("lcs_report_log", "no phone permission");
                }
                bundle.putString("imei", str);
                // A bid or tid in the bundle overrides the configured defaults.
                ReportItem reportItem = new ReportItem(bundle, ReportCenter.this.bid, ReportCenter.this.tid, ReportCenter.this.networkType);
                reportItem.fillValues(bundle);
                ReportCenter.this.cacheCenter.addReportItem(reportItem);
                AutoReportTestHelper.record(bundle.getString("module", "m") + ":" + bundle.getString("action", "a"), bundle);
            }
        }, "ReportCacheThread");
    }

    @Override
    public void setAccount(Account account) {
        this.account = account;
        this.cacheCenter.setAccount(account);
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail(final ReportDataTable reportDataTable) {
        ThreadCenter.post(new Runnable() {
            @Override
            public void run() {
                reportDataTable.send_fail_sum++;
                ReportCenter.this.cacheCenter.saveReportData(reportDataTable);
            }
        }, "ReportCacheThread");
    }
}
