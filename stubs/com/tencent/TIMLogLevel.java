// Stand-in for the IM SDK's TIMLogLevel.
package com.tencent;

public enum TIMLogLevel {
  DEBUG
}
