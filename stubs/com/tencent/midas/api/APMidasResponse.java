// Stand-in for the Midas billing SDK: the outcome of one payment (resultCode 0 paid, 2 cancelled,
// anything else not paid).
package com.tencent.midas.api;

public class APMidasResponse {
  public int resultCode;
  public String resultMsg = "";
  public int realSaveNum;
  public int payChannel;
  public int payState;
  public int provideState;

  public String getResultMsg() {
    return resultMsg;
  }
}
