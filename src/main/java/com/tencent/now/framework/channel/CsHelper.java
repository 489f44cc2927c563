package com.tencent.now.framework.channel;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * this class is deprecated.
 */
@Deprecated
public class CsHelper implements ThreadCenter.HandlerKeyable {
  private final String TAG = "CsHelper";

  /**
   * pending calls, checked periodically for timeout.
   */
  private Map<Short, PendingCsCall> pendingCalls = new HashMap<Short, PendingCsCall>();

  private final long timeoutMillis = 10000;
  private final long intervalMillis = 10000;

  private static final int skipCmds[] =
      new int[] {0x541, 0x584, 0x186, 0x193, 0x341};

  /**
   * Starts a check that repeats every 10 s, keyed to this object.
   */
  public CsHelper() {
    scheduleCheck();
  }

  void scheduleCheck() {
    ThreadCenter.postKeyed(this, new Runnable() {
      @Override
      public void run() {
        checkTimeouts();
        // Reposts itself after each run, so checks continue until the keyed runnables are removed.
        ThreadCenter.postKeyed(CsHelper.this, this, intervalMillis);
      }
    }, intervalMillis);
  }


  /**
   * this func is for monitor(according to the timeoutMillis) pending calls. 
   * if it is timeout, callback will be invoked and this call will be deleted from pendingcalls
   */
  private void checkTimeouts() {
    if (pendingCalls.isEmpty()) {
      return;
    }

    Iterator<Map.Entry<Short, PendingCsCall>> it =
        pendingCalls.entrySet().iterator();

    long now = System.currentTimeMillis();
    while (it.hasNext()) {
      PendingCsCall call = it.next().getValue();
      if (call != null) {
        long timeout = call.timeoutMillis;

        // Each call uses its own timeoutMillis: a call sent at 1000 with a limit of 10000 expires
        // once now passes 11000.
        if (now - call.sendTime > timeout) {
          LogUtil.e(TAG, "cs timeout " + call.cmd + "/" + call.subCmd);
          if (call.timeoutCallback != null) {
            call.timeoutCallback.onTimeout();
          }
          // Removing through the iterator avoids ConcurrentModificationException on the HashMap.
          it.remove();
        }
      }
    }
  }
}
