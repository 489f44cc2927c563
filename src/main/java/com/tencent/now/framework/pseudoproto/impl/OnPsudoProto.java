package com.tencent.now.framework.pseudoproto.impl;

import android.net.Uri;
import android.os.Bundle;

/**
 * Takes the pseudo-protocol URIs TNowHandler is given.
 */
public interface OnPsudoProto {
  void handle(Uri uri, Bundle bundle);
}
