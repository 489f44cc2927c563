package com.tencent.component.account.impl.core;

import android.content.Context;

import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.runtime.impl.RuntimeComponent;

/**
 * 帐号模块的组件表。It is the RuntimeCenter table, so a component looked up here and through
 * RuntimeCenter (e.g. by LcsRuntime) is the same instance.
 */
public class AccountRuntime {

    public static void init(Context context) {
        RuntimeCenter.init(context);
    }

    public static <T extends RuntimeComponent> T getService(Class<? extends T> clazz) {
        return RuntimeCenter.getComponent(clazz);
    }

    public static <T extends RuntimeComponent> T getComponent(Class<? extends T> clazz) {
        return RuntimeCenter.getComponent(clazz);
    }
}
