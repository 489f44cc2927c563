/*
 * Empty class with only a no-argument constructor and no members.
 */
package com.tencent.now.app.videoroom.logic;

/**
 * CPU信息
 */
public class CpuInfoHelper {

  public CpuInfoHelper() {
  }
}
