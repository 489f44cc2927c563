/*
 * Opens a chat with the friend whose id is in the friend_id parameter, first starting MainActivity
 * if it is not in the activity list. Returns false when the id is missing, not a number or zero,
 * so that PseudoProtoProxy opens the main page instead.
 */
package com.tencent.hy.module.pseudoproto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.msg.activity.ChatActivity;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.mainpage.activity.MainActivity;

import java.util.Map;

public class OpenChatImpl implements Processor {

    @Override
    public boolean process(Map<String, String> params, Bundle extras) {
        boolean ret = false;

        String uin = params.get("friend_id");
        long frienduin = 0;
        // Long.valueOf also throws NumberFormatException for a null string, so a missing parameter
        // leaves frienduin at 0; "12345" gives 12345, while "abc" gives 0.
        try {
            frienduin = Long.valueOf(uin);
        } catch (NumberFormatException e) {
        }

        if (frienduin != 0) {
            if (!OpenPageUtil.isActivityOpen(MainActivity.class)) {
                Intent goMain = new Intent(AppRuntime.getContext(), MainActivity.class);
                goMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppRuntime.getContext().startActivity(goMain);
            }

            // Both branches start ChatActivity with the id as a long extra; the second branch only
            // builds its intent against the ChatActivity already found in the list.
            if (!OpenPageUtil.isActivityOpen(ChatActivity.class)) {
                Intent goChat = new Intent(AppRuntime.getContext(), ChatActivity.class);
                goChat.putExtra("friend_id", frienduin);

                goChat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppRuntime.getContext().startActivity(goChat);
            } else {
                Activity activity = OpenPageUtil.findActivity(ChatActivity.class);
                Intent goChat = new Intent(activity, ChatActivity.class);
                goChat.putExtra("friend_id", frienduin);
                goChat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppRuntime.getContext().startActivity(goChat);
            }
            ret = true;
        }
        return ret;
    }
}
