// Stand-in for the WNS SDK's Client: the description of the app that a WnsClient speaks for (its
// WNS app id, version and build tags), handed over once when the client is made.
package com.tencent.wns.data;

public class Client {

  private int appId;
  private int release;
  private String version;
  private String source;
  private String qua;

  /** The WNS app id. */
  public void a(int appId) {
    this.appId = appId;
  }

  public void b(int release) {
    this.release = release;
  }

  /** The version name. */
  public void b(String version) {
    this.version = version;
  }

  public void c(String source) {
    this.source = source;
  }

  /** The build tag, e.g. "V1_AND_..._RDM_B". */
  public void d(String qua) {
    this.qua = qua;
  }

  @Override
  public String toString() {
    return "Client[appId=" + appId + ", version=" + version + ", release=" + release + ", source=" + source
        + ", qua=" + qua + "]";
  }
}
