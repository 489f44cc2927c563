package com.tencent.lcs.module.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.component.core.log.LogUtil;
import com.tencent.lcs.client.LcsClient;

/**
 * Woken by the LCS process when pushes wait for the user's process: starting that process and
 * its LCS client makes it register again, and the waiting pushes follow.
 */
public class KeepaliveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i("lcskeepalive_log", "pulled up by lcs");
        new LcsClient().start();
    }
}
