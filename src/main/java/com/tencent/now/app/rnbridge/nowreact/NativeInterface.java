package com.tencent.now.app.rnbridge.nowreact;

/**
 * Native主要接口
 */

public interface NativeInterface {
}
