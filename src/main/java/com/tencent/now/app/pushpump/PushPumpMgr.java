/*
 * Process-wide singleton that receives push bundles and routes each one to the single callback
 * registered for its push type. The command number picks the type; any other command falls back to
 * one of two old-push types depending on whether a room id is present. Callbacks live in a
 * concurrent map, so registering and dispatching may happen on different threads.
 */
package com.tencent.now.app.pushpump;

import android.os.Bundle;

import com.tencent.lcs.module.push.OnPushListener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息泵接收到的push消息，会通知到PushPumpMgr中进行分发
 * 各个功能模块注册给push回调，并且与PushType绑定，在PushPumpMgr进行分发
 */
public class PushPumpMgr implements OnPushListener
{
    private static final PushPumpMgr instance = new PushPumpMgr();

    /**
     * One callback per type: registering again for the same type replaces the earlier callback.
     */
    private ConcurrentHashMap<PushType, OnPushCallback> callbacks = new ConcurrentHashMap<>();

    public static PushPumpMgr getInstance()
    {
        return instance;
    }

    private PushPumpMgr()
    {

    }

    /**
     * A null type or callback is ignored, so no null entry is ever stored.
     */
    public void registerCallback(PushType pushType, OnPushCallback callback)
    {
        if (pushType == null || callback == null)
        {
            return;
        }
        callbacks.put(pushType, callback);
    }

    public void unregisterCallback(PushType pushType)
    {
        if (pushType == null)
        {
            return;
        }
        callbacks.remove(pushType);
    }

    @Override
    public void onPush(Bundle pushData)
    {
        byte[] msg = pushData.getByteArray("KEY_PUSH_DATA");
        // Bundle.getInt returns 0 when the key is absent, so such a bundle takes the default
        // branch.
        int cmd = pushData.getInt("KEY_PUSH_CMD");


        OnPushCallback onPushCallback = null;
        switch (cmd)
        {
            case 0xFFF0:
                onPushCallback = callbacks.get(PushType.LIVE_TIPS);
                break;
            case 0xFFF1:
                onPushCallback = callbacks.get(PushType.REDPOINT);
                break;
            case 0x41:
                onPushCallback = callbacks.get(PushType.PULL);
                break;
            default:
                // Example: an unknown command with rid 0 or no rid key goes to OLDPUSH_NOROOMID,
                // while rid 123 goes to OLDPUSH.
                int rid = pushData.getInt("rid", 0);
                if (rid == 0)
                {
                    onPushCallback = callbacks.get(PushType.OLDPUSH_NOROOMID);
                }
                else
                {
                    onPushCallback = callbacks.get(PushType.OLDPUSH);
                }
        }
        // When no callback is registered for the chosen type, the push is dropped silently.
        if (onPushCallback != null)
        {
            onPushCallback.callback(cmd, msg, pushData);
        }
    }
}
