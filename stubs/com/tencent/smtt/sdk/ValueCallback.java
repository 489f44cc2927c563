// Stand-in for the X5 (TBS) ValueCallback: the result of an evaluated script.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
  void onReceiveValue(T value);
}
