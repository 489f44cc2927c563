package com.tencent.now.framework.eventcenter;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.lcs.client.LcsTask;
import com.tencent.lcs.module.event.OnMultiProcessEvent;
import com.tencent.now.app.AppRuntime;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Events between processes by name. post sends the event to LCS (cmd 8), which hands it to every
 * client process; there it reaches the listeners registered under that name.
 */
public class MultiProcessEvent implements RuntimeComponent, OnMultiProcessEvent {
    static final String TAG = "multiprocessevent_log";

    private final ConcurrentHashMap<String, List<OnEvent>> listeners =
            new ConcurrentHashMap<String, List<OnEvent>>();

    @Override
    public void onCreate(Context context) {
        AppRuntime.getLcsClient().setMultiProcessListener(this);
    }

    @Override
    public void onDestroy() {
        listeners.clear();
    }

    public void register(String name, OnEvent listener) {
        if (name == null || listener == null) {
            return;
        }
        List<OnEvent> list = listeners.get(name);
        if (list == null) {
            List<OnEvent> created = new CopyOnWriteArrayList<OnEvent>();
            List<OnEvent> existing = listeners.putIfAbsent(name, created);
            list = existing == null ? created : existing;
        }
        list.add(listener);
    }

    /**
     * Drops every listener registered under the name.
     */
    public void unregister(String name) {
        if (name != null) {
            listeners.remove(name);
        }
    }

    /**
     * Drops one listener registered under the name; the others stay.
     */
    public void unregister(String name, OnEvent listener) {
        List<OnEvent> list = name == null ? null : listeners.get(name);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * The data may be null; the event name travels in it under KEY_EVENT.
     */
    public void post(String name, Bundle data) {
        Bundle bundle = data == null ? new Bundle() : new Bundle(data);
        bundle.putString("KEY_EVENT", name);
        LogUtil.i(TAG, "post " + name);
        new LcsTask().setCmd(8).send(bundle);
    }

    @Override
    public void onRecv(String event, Bundle data) {
        List<OnEvent> list = listeners.get(event);
        if (list == null) {
            return;
        }
        for (OnEvent listener : list) {
            listener.onEvent(event, data);
        }
    }
}
