// Stand-in for the Midas billing SDK's entry point. No payment can be made here: every launched
// payment ends unpaid (resultCode -1, nothing saved), answered on the main thread as the SDK's
// pay screen would. A test may script the outcome of the next payment with setNextResponse; the
// app itself has no way to.
package com.tencent.midas.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.midas.api.request.APMidasGameRequest;

public class APMidasPayAPI {

  public static final int PAYRESULT_ERROR = -1;

  /** The context a payment was launched from; the app clears it after each result. */
  public static Context fromContext;

  private static String env = "release";
  private static boolean logEnable;
  private static APMidasGameRequest initRequest;
  private static APMidasGameRequest lastRequest;
  private static APMidasResponse nextResponse;

  public static void setEnv(String environment) {
    env = environment;
  }

  public static String getEnv() {
    return env;
  }

  public static void init(Activity activity, APMidasGameRequest request) {
    fromContext = activity;
    initRequest = request;
  }

  public static void setLogEnable(boolean enable) {
    logEnable = enable;
  }

  public static void launchPay(Activity activity, final APMidasGameRequest request,
      final IAPMidasPayCallBack callBack) {
    fromContext = activity;
    lastRequest = request;
    final APMidasResponse response = nextResponse != null ? nextResponse : unpaid(request);
    nextResponse = null;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (callBack != null) {
          callBack.MidasPayCallBack(response);
        }
      }
    });
  }

  public static void closeAll() {
    initRequest = null;
  }

  /** The request of the last payment launched. */
  public static APMidasGameRequest getLastRequest() {
    return lastRequest;
  }

  /** For tests only: the outcome the next launched payment gets instead of "unpaid". */
  public static void setNextResponse(APMidasResponse response) {
    nextResponse = response;
  }

  private static APMidasResponse unpaid(APMidasGameRequest request) {
    APMidasResponse response = new APMidasResponse();
    response.resultCode = PAYRESULT_ERROR;
    response.resultMsg = "未支付";
    response.realSaveNum = 0;
    response.payState = PAYRESULT_ERROR;
    return response;
  }
}
