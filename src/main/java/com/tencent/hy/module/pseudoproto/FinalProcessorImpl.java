/*
 * Fallback processor used by ObjectParser when no configured class can be built. It ignores params
 * and extras, opens MainActivity with isShowUpdataDialog set, and always reports success.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.mainpage.activity.MainActivity;

import java.util.Map;

public class FinalProcessorImpl implements Processor {


    @Override
    public boolean process(Map<String, String> params, Bundle extras) {
        Intent goMain = new Intent(AppRuntime.getContext(), MainActivity.class);
        goMain.putExtra("isShowUpdataDialog", true);

        // NEW_TASK is required because the launch uses the application context, not an activity.
        goMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppRuntime.getContext().startActivity(goMain);
        return true;
    }
}
