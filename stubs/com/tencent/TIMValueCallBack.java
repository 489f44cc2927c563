// Stand-in for the IM SDK's TIMValueCallBack: a call with a value comes back (on the main thread).
package com.tencent;

public interface TIMValueCallBack<T> {
  void onError(int code, String desc);

  void onSuccess(T value);
}
