/*
 * Forwards pseudo-protocol URIs, with an optional Bundle, to a single settable OnPsudoProto
 * listener. Calls made before a listener is set are dropped.
 */
package com.tencent.now.framework.pseudoproto;

import android.net.Uri;
import android.os.Bundle;

import com.tencent.now.framework.pseudoproto.impl.OnPsudoProto;

public class TNowHandler {

  OnPsudoProto protoListener;

  public void setProtoListener(OnPsudoProto l) {
    protoListener = l;
  }

  public void handleUri(Uri uri, Bundle bundle) {
    if (null != protoListener) {
      protoListener.handle(uri, bundle);
    }
  }

  /**
   * A null string is ignored; any other text goes through Uri.parse before dispatch.
   */
  public void handleUriString(String uriString, Bundle bundle) {
    if (null == protoListener) {
      return;
    }
    if (null == uriString) {
      return;
    }

    Uri uri = Uri.parse(uriString);
    protoListener.handle(uri, bundle);
  }

}
