package com.tencent.now.im.proxy;

/**
 * IM connection changes: 0 connected, -1 forced offline (logged in elsewhere), other codes a
 * disconnection.
 */
public interface OnIMConnListener {

  void onConnectChange(int code, String msg);
}
