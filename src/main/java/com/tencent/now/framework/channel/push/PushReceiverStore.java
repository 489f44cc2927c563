package com.tencent.now.framework.channel.push;

import com.tencent.component.interfaces.channel.Channel;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps Channel push receivers and hands a message to those of its command; a receiver of cmd 0
 * takes every message.
 */
public class PushReceiverStore {
  private final CopyOnWriteArrayList<Channel.PushReceiver> receivers =
      new CopyOnWriteArrayList<Channel.PushReceiver>();

  public void add(Channel.PushReceiver receiver) {
    receivers.addIfAbsent(receiver);
  }

  public void remove(Channel.PushReceiver receiver) {
    receivers.remove(receiver);
  }

  public void dispatch(int cmd, byte[] data) {
    for (Channel.PushReceiver receiver : receivers) {
      if ((receiver.cmd == cmd || receiver.cmd == 0) && receiver.listener != null) {
        receiver.listener.onPush(cmd, data, null);
      }
    }
  }

  public void clear() {
    receivers.clear();
  }
}
