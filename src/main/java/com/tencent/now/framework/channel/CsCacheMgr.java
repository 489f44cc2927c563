/*
 * Holds CsTask requests made while logged out and resends them after a successful login event.
 * addCache queues a task. For the first task in an empty queue it also arms a 6 s timer that drops
 * the whole queue. A successful LoginEvent cancels that timer and resends everything queued.
 */
package com.tencent.now.framework.channel;

import android.content.Context;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.framework.login.LoginEvent;

import java.util.concurrent.ConcurrentLinkedQueue;

public class CsCacheMgr implements RuntimeComponent, ThreadCenter.HandlerKeyable {
  ConcurrentLinkedQueue<CsTask> pendingTasks = new ConcurrentLinkedQueue<CsTask>();
  
  Eventor eventor = new Eventor();
  
  @Override
  public void onCreate(Context context) {
    eventor.addOnEvent(new OnEvent<LoginEvent>() {
      @Override
      public void onEvent(LoginEvent event) {
        if (event.success) {
          ThreadCenter.removeKeyed(CsCacheMgr.this);
          
          LogUtil.d("cscache", "recv login event");
          // Copying and then clearing means a task that caches itself again during resend lands in
          // the emptied queue, not in the snapshot being looped over.
          ConcurrentLinkedQueue<CsTask> newPendingTasks = new ConcurrentLinkedQueue<CsTask>(pendingTasks);
          pendingTasks.clear();
          
          for (CsTask task : newPendingTasks) {
            if (task != null) {
              LogUtil.d("cscache", "resend " + Integer.toHexString(task.cmd)
                + "/" + Integer.toHexString(task.subCmd));
              task.resend();
            }
          }
        }
      }
    });
  }

  @Override
  public void onDestroy() {

  }
  
  public void addCache(final CsTask task) {
    LogUtil.e("cscache", "cache " + Integer.toHexString(task.cmd)
      + "/" + Integer.toHexString(task.subCmd));
    // The timer counts from the first cached task: a task cached at 0 s and another at 5 s are
    // both dropped at 6 s, and neither gets a callback.
    if (pendingTasks.isEmpty()) {
      LogUtil.d("cscache", "first cache, all will clear in 6s");
      ThreadCenter.postKeyed(this, new Runnable() {
        @Override
        public void run() {
          LogUtil.d("cscache", "time's up, clear all cache");
          pendingTasks.clear();
        }
      }, 6000);
    }
    
    pendingTasks.offer(task);
  }
}
