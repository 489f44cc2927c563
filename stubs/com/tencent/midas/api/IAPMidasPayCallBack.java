// Stand-in for the Midas billing SDK: how a payment's outcome comes back.
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
  void MidasPayNeedLogin();

  void MidasPayCallBack(APMidasResponse response);
}
