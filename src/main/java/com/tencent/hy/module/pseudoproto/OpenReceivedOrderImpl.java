/*
 * Brings an existing MainActivity back to the front. Returns false when none is open, which lets
 * PseudoProtoProxy start a new one.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.mainpage.activity.MainActivity;

import java.util.Map;

public class OpenReceivedOrderImpl implements Processor {
    @Override
    public boolean process(Map<String, String> params, Bundle extras) {
        if (!OpenPageUtil.isActivityOpen(MainActivity.class)) {
            return false;
        }
        Intent intent = new Intent(AppRuntime.getActivityMgr().getTopActivity(), MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP finishes the activities above MainActivity and delivers the
        // intent to that instance instead of creating another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AppRuntime.getActivityMgr().getTopActivity().startActivity(intent);
        return true;
    }
}
