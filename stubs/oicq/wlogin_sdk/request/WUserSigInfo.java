// Stand-in for the wtlogin SDK's WUserSigInfo: the tickets of one QQ sign-in, read with
// WtloginHelper.GetTicketSig/GetTicketSigKey by sig type (64 A2, 128 st, 4096 skey, 32768 open
// token), or, as handed over by the phone's QQ app, just the account and its A1.
package oicq.wlogin_sdk.request;

public class WUserSigInfo {

  public String uin;
  byte[] a1;
  byte[] a2;
  byte[] st;
  byte[] stKey;
  byte[] sKey;
  byte[] openToken;
  byte[] openKey;
  long createTime;


  byte[] sig(int type) {
    switch (type) {
      case WtloginHelper.SIG_A2:
        return a2;
      case WtloginHelper.SIG_ST:
        return st;
      case WtloginHelper.SIG_SKEY:
        return sKey;
      case WtloginHelper.SIG_OPEN:
        return openToken;
      default:
        return null;
    }
  }

  byte[] sigKey(int type) {
    switch (type) {
      case WtloginHelper.SIG_ST:
        return stKey;
      case WtloginHelper.SIG_OPEN:
        return openKey;
      default:
        return null;
    }
  }
}
