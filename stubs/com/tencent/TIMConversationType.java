// Stand-in for the IM SDK's TIMConversationType: only one-to-one conversations are used.
package com.tencent;

public enum TIMConversationType {
  C2C
}
