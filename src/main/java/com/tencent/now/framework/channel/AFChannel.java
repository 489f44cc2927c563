/*
 * Adapts the Channel interface onto CsTask requests and inner push receivers. Each send builds a
 * fresh CsTask whose receive, error and timeout callbacks pass straight through to the given
 * OnChannel. Push receivers are wrapped in registered inner receivers. A map keyed by the outer
 * receiver tracks them, so removePushReceiver can unregister the matching inner one.
 */
package com.tencent.now.framework.channel;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.now.framework.channel.push.IPushRecv;

import java.util.concurrent.ConcurrentHashMap;

public class AFChannel implements RuntimeComponent, Channel {
  static String TAG = "afchannel_log";

  ConcurrentHashMap<Channel.PushReceiver, com.tencent.now.framework.channel.push.PushReceiver> pushReceivers =
      new ConcurrentHashMap<Channel.PushReceiver, com.tencent.now.framework.channel.push.PushReceiver>();

  public void onCreate(Context context) {
  }

  public void onDestroy() {

  }

  public void setChannelId(int id) {
  }

  @Override
  public void setOnChannelEvent(OnChannelEvent oe) {
  }

  @Override
  public void send(int cmd, int subCmd, final byte[] data, final OnChannel oc) {
    // Codec 0 here, so the CsTask codec flag stays off.
    send(cmd, subCmd, data, oc, 0);
  }

  /**
   * A codec of 1 sets the CsTask codec flag; any other value clears it.
   */
  @Override
  public void send(int cmd, int subCmd, final byte[] data, final OnChannel oc, int codec) {
    new CsTask()
        .setCmd(cmd)
        .setSubCmd(subCmd)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] buffer) {
            oc.onRecv(buffer);
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int code, String msg) {
            oc.onError(code, msg);
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
            oc.onTimeout();
          }
        })
        .setCodec(codec == 1)
        .send(data);
  }

  @Override
  public void send(String cmd, final byte[] data, final OnChannel oc) {
    // String commands leave cmd, subCmd and codec at their CsTask defaults of zero.
    new CsTask()
        .setStrCmd(cmd)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] buffer) {
            oc.onRecv(buffer);
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int code, String msg) {
            oc.onError(code, msg);
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
            oc.onTimeout();
          }
        })
        .send(data);
  }

  @Override
  public void addPushReceiver(final Channel.PushReceiver pushReceiver) {
    // The early return also keeps a null key out of ConcurrentHashMap, which rejects null keys.
    if (pushReceiver == null) {
      return;
    }
    LogUtil.e(TAG, "add push receiver");
    IPushRecv ipushRecv = new IPushRecv() {
      @Override
      public void onRecv(int cmd, byte[] data) {
        // The inner receiver is built for pushReceiver.cmd; the listener gets the push cmd and
        // data, with null as the third argument.
        pushReceiver.listener.onPush(cmd, data, null);
      }
    };
    // Registration comes before the map put, so for a repeated receiver the new inner receiver is
    // live before the old one is unregistered.
    com.tencent.now.framework.channel.push.PushReceiver innerPushReceiver =
        new com.tencent.now.framework.channel.push.PushReceiver(pushReceiver.cmd)
            .setCallback(ipushRecv).register();
    // Adding the same receiver again replaces this entry and unregisters the earlier inner
    // receiver.
    com.tencent.now.framework.channel.push.PushReceiver oldInnerPushReceiver =
        pushReceivers.put(pushReceiver, innerPushReceiver);
    if (oldInnerPushReceiver != null) {
      oldInnerPushReceiver.unregister();
    }
  }

  public void removePushReceiver(Channel.PushReceiver pushReceiver) {
    if (pushReceiver == null) {
      return;
    }
    LogUtil.e(TAG, "remove push receiver");
    // A receiver that was never added finds nothing here, so nothing is unregistered and the
    // remove changes nothing.
    com.tencent.now.framework.channel.push.PushReceiver innerPushReceiver =
        pushReceivers.get(pushReceiver);
    if (innerPushReceiver != null) {
      innerPushReceiver.unregister();
    }
    pushReceivers.remove(pushReceiver);
  }

  public void resetStatus() {

  }
}
