// Stand-in for the IM SDK's TIMMessageListener: new messages for the logged-in user (called on the main thread).
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
  /** Returns true when the messages need not go to further listeners. */
  boolean onNewMessages(List<TIMMessage> messages);
}
