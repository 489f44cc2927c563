// Stand-in for the wtlogin SDK's WloginLastLoginInfo: the account that signed in last here.
package oicq.wlogin_sdk.request;

public class WloginLastLoginInfo {

  public String mAccount;

  WloginLastLoginInfo(String account) {
    this.mAccount = account;
  }
}
