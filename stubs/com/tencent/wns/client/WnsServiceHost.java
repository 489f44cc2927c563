// Stand-in for the WNS SDK's WnsServiceHost: only the service start listener and its result.
package com.tencent.wns.client;

public class WnsServiceHost {

  public enum ServiceStartResult {
    Success
  }

  public interface OnServiceStartListener {
    void a(ServiceStartResult result);
  }
}
