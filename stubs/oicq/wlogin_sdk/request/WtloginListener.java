// Stand-in for the wtlogin SDK's WtloginListener: where WtloginHelper reports results, on the main
// thread. ret 0 is success; QQServer.RET_* name the others (2: a picture code is needed; the
// picture is GetPictureData, and the result of CheckPictureAndGetSt comes to OnGetStWithPasswd).
package oicq.wlogin_sdk.request;

import oicq.wlogin_sdk.tools.ErrMsg;

public class WtloginListener {

  public void OnException(ErrMsg errMsg, int cmd, WUserSigInfo userSigInfo) {
  }

  /** Result of GetStWithPasswd, GetStWithPasswdReserved and CheckPictureAndGetSt. */
  public void OnGetStWithPasswd(String userAccount, long appid, int sigMap, long subAppid, String passwd,
      WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
  }

  /** Result of GetStWithoutPasswd. */
  public void OnGetStWithoutPasswd(String userAccount, long appid, long dstAppid, int sigMap, long subAppid,
      WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
  }

  /** Result of onQuickLoginActivityResultData. */
  public void onQuickLogin(String userAccount, WtloginHelper.QuickLoginParam param, int ret, ErrMsg errMsg) {
  }

  /** Result of RefreshPictureData: the new picture (PNG). */
  public void OnRefreshPictureData(String userAccount, WUserSigInfo userSigInfo, byte[] pictureData, int ret,
      ErrMsg errMsg) {
  }
}
