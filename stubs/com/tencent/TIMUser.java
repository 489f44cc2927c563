// Stand-in for the IM SDK's TIMUser: an IM user (identifier, account type, app id) and its tinyid.
package com.tencent;

public class TIMUser {

  private String identifier;
  private String accountType;
  private String appIdAt3rd;
  private long tinyId;

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  public String getIdentifier() {
    return identifier;
  }

  public void setAccountType(String accountType) {
    this.accountType = accountType;
  }

  public void setAppIdAt3rd(String appIdAt3rd) {
    this.appIdAt3rd = appIdAt3rd;
  }

  public long getTinyId() {
    return tinyId;
  }

  public void setTinyId(long tinyId) {
    this.tinyId = tinyId;
  }
}
