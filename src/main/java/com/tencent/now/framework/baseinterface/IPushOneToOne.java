package com.tencent.now.framework.baseinterface;

import android.os.Bundle;

/**
 * A page that takes one-to-one push messages.
 */
public interface IPushOneToOne {
    void OnPushOneToOneMessage(Bundle msg);
}
