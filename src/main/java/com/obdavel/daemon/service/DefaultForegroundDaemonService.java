/*
 * Supplies fixed configuration to a ForegroundDaemonService subclass: "NA" as notification channel
 * id and name, an icon resource, the service name "daemon", an interval of 15 seconds, a retry
 * count of 50 and a delay of 1500 ms. Its create and start hooks only add logging around the
 * parent's behaviour.
 */
package com.obdavel.daemon.service;

import android.content.Intent;

import com.tencent.lcs.R;
import com.obdavel.daemon.util.DaemonLogger;

/**
 * 默认前台Service
 */
public class DefaultForegroundDaemonService extends ForegroundDaemonService {


    @Override
    protected String getChannelId() {
        return "NA";
    }

    @Override
    protected String getChannelName() {
        return "NA";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getNotificationIcon() {
        return R.drawable.abc_menu_hardkey_panel_mtrl_mult;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DaemonLogger.log("DefaultForegroundDaemonService", "onStartCommand begin");
        // The start source is logged only when handleIntent returns false. A null intent or
        // missing extras skip the second log, and an absent start_source key logs -1.
        if (!this.handleIntent(intent)) {
            DaemonLogger.log("DefaultForegroundDaemonService", "start_source ,intent =" + intent);
            if (intent != null && intent.getExtras() != null) {
                DaemonLogger.log("DefaultForegroundDaemonService",
                        "start_source=" + intent.getExtras().getInt("start_source", -1));
            }
        }
        // Whatever handleIntent returned, the parent's onStartCommand still runs and supplies the
        // value returned to the system.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        DaemonLogger.log("DefaultForegroundDaemonService", "onCreate begin");
        super.onCreate();
        DaemonLogger.log("DefaultForegroundDaemonService", "onCreate end");
    }

    @Override
    public String getServiceName() {
        return "daemon";
    }

    @Override
    public int getIntervalSeconds() {
        return 15;
    }

    @Override
    public int getRetryCount() {
        return 50;
    }

    @Override
    public int getDelayMillis() {
        return 1500;
    }

}
