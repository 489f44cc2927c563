// Stand-in for the IM sign-in SDK's TLSHelper: only its setup (app id, timeout, language,
// country). The IM user sigs it would fetch come from the app's backend instead, so nothing else
// is needed here.
package tencent.tls.platform;

import android.content.Context;

import com.tencent.wns.backend.World;

public class TLSHelper {

  private long appId;
  private int timeout;
  private int localId;
  private int country;

  private TLSHelper() {
  }

  public static TLSHelper getInstance() {
    return World.get(TLSHelper.class);
  }

  public TLSHelper init(Context context, long appId) {
    this.appId = appId;
    return this;
  }

  /** Milliseconds a request may take. */
  public void setTimeOut(int timeout) {
    this.timeout = timeout;
  }

  /** The language, e.g. 2052 for simplified Chinese. */
  public void setLocalId(int localId) {
    this.localId = localId;
  }

  /** The country calling code, e.g. 86. */
  public void setCountry(int country) {
    this.country = country;
  }
}
