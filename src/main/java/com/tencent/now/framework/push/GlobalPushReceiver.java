/*
 * Keeps a local map from command id to listener that mirrors the global push registrations made on
 * the runtime IMManager. This lets a listener be unregistered later by its command id alone.
 */
package com.tencent.now.framework.push;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.im.IMManager;
import com.tencent.now.framework.im.IMPushListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局push
 */

public class GlobalPushReceiver
{
    public interface PushListener extends IMPushListener {

    }

    /**
     * Holds one listener per command id, so adding again for the same id replaces the stored
     * entry.
     */
    private Map<Integer, PushListener> listeners = new ConcurrentHashMap<Integer, PushListener>();

    public GlobalPushReceiver addPushListener(int cmdId, PushListener listener)
    {
        AppRuntime.getRuntime(IMManager.class).addGlobalPushReceiver(cmdId, listener);

        listeners.put(cmdId, listener);

        return this;
    }

    public void removePushListener(int cmd)
    {
        AppRuntime.getRuntime(IMManager.class).removeGlobalPushReceiver(cmd, listeners.remove(cmd));
    }

    public void removeAllPushListeners()
    {
        // ConcurrentHashMap iteration tolerates entries being removed inside the loop.
        for (Integer cmd : listeners.keySet())
        {
            AppRuntime.getRuntime(IMManager.class).removeGlobalPushReceiver(cmd, listeners.remove(cmd));
        }
    }
}
