package com.tencent.component.core.runtime.impl;

import android.content.Context;

/**
 * A component kept by RuntimeCenter, one instance per class.
 */
public interface RuntimeComponent {
    void onCreate(Context context);

    void onDestroy();
}
