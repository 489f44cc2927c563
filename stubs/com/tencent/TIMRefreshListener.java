// Stand-in for the IM SDK's TIMRefreshListener: the local conversations were brought up to date
// after login (called on the main thread).
package com.tencent;

import java.util.List;

public interface TIMRefreshListener {
  void onRefresh();

  void onRefreshConversation(List<TIMConversation> conversations);
}
