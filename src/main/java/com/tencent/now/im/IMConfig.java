/*
 * Holds the IM app id and account type as public statics, and a static block swaps both to a
 * second pair when AppConfig reports a local build.
 */
package com.tencent.now.im;

import com.tencent.component.utils.AppConfig;

public class IMConfig {

  public static int appId = 1400077899;

  public static int accountType = 24072;

  static {
    if (AppConfig.isLocalBuild()) {
      appId = 1400078843;
      accountType = 24245;
    }
  }
}
