/*
 * Implementations need a public no-argument constructor; CallObjectParser creates them
 * reflectively.
 */
package com.tencent.now.framework.callproto;

import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.Map;

public interface ICallProcessor {
  /**
   * 处理伪协议的接口函数
   */
  @Nullable 
  Object process(Map<String, String> params, Bundle extras);
}
