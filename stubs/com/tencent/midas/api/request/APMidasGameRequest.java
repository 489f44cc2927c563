// Stand-in for the Midas billing SDK: the request of one game-currency payment.
package com.tencent.midas.api.request;

public class APMidasGameRequest {
  public String offerId;
  public String openId;
  public String openKey;
  public String sessionType;
  public String sessionId;
  public String zoneId;
  public String pf;
  public String pfKey;
  public String acctType;
  public boolean isCanChange = true;
  public String saveValue;
  public int resId;
}
