/*
 * Each instance pairs one command with one IPushRecv. register puts the instance in a static list
 * and hooks the single shared pump callback to both old push types. The callback walks that list
 * for every push. unregister only takes the instance out of the list.
 */
package com.tencent.now.framework.channel.push;

import android.os.Bundle;

import com.tencent.now.app.pushpump.OnPushCallback;
import com.tencent.now.app.pushpump.PushPumpMgr;
import com.tencent.now.app.pushpump.PushType;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the old-style pushes of one command from PushPumpMgr. All registered receivers share
 * one pump callback, which hands each push to the receivers of its command.
 */
public class PushReceiver {
  /**
   * Copy-on-write lets the callback iterate while receivers are added or removed. equals is not
   * overridden, so contains compares by identity.
   */
  private static final CopyOnWriteArrayList<PushReceiver> receivers =
      new CopyOnWriteArrayList<PushReceiver>();

  private static final OnPushCallback pumpCallback = new OnPushCallback() {
    @Override
    public void callback(int cmd, byte[] data, Bundle extra) {
      for (PushReceiver receiver : receivers) {
        // A receiver with no callback set is skipped, and the extra Bundle is never passed on.
        if (receiver.cmd == cmd && receiver.callback != null) {
          receiver.callback.onRecv(cmd, data);
        }
      }
    }
  };

  private final int cmd;
  private IPushRecv callback;

  public PushReceiver(int cmd) {
    this.cmd = cmd;
  }

  public PushReceiver setCallback(IPushRecv callback) {
    this.callback = callback;
    return this;
  }

  public PushReceiver register() {
    if (!receivers.contains(this)) {
      receivers.add(this);
    }
    // Hooking both types lets pushes with or without a room id reach the same list.
    PushPumpMgr.getInstance().registerCallback(PushType.OLDPUSH, pumpCallback);
    PushPumpMgr.getInstance().registerCallback(PushType.OLDPUSH_NOROOMID, pumpCallback);
    return this;
  }

  /**
   * The pump callback stays hooked; with an empty list it forwards nothing.
   */
  public void unregister() {
    receivers.remove(this);
  }
}
