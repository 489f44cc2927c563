// Stand-in for the IM SDK's TIMCallBack: a call without a value comes back (called on the main thread).
package com.tencent;

public interface TIMCallBack {
  void onError(int code, String desc);

  void onSuccess();
}
