/*
 * Pairs a numeric uid with a string identifier, and can also derive a uid by parsing that
 * identifier.
 */
package com.tencent.now.im.account;

import com.tencent.component.core.log.LogUtil;

public class IMUser {

  private long uid = 0L;
  private String identifier = "";

  public IMUser(long uid, String identifier) {
    this.uid = uid;
    this.identifier = identifier;
  }

  public long getUid() {
    return uid;
  }

  /**
   * Parses identifier as a decimal long. For a value such as "abc" or null, Long.valueOf throws
   * NumberFormatException, which is logged at debug, and 0 is returned instead.
   */
  public long getUidFromIdentifier() {
    long result = 0L;
    try {
      result = Long.valueOf(identifier);
    } catch (NumberFormatException e) {
      LogUtil.d("IMUser", "getUid, mIdentifier=" + identifier + ",e=" + e.toString());
    }
    return result;
  }
}
