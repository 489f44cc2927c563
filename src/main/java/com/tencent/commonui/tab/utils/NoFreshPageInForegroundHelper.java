/*
 * Creates one shared instance eagerly when the class loads, holding an Eventor and an enabled flag
 * that starts true; the private constructor keeps other code from making more instances.
 */
package com.tencent.commonui.tab.utils;

import com.tencent.component.core.event.Eventor;

public class NoFreshPageInForegroundHelper {

    private static NoFreshPageInForegroundHelper instance = new NoFreshPageInForegroundHelper();
    private Eventor eventor = new Eventor();
    private boolean enabled = true;

    private NoFreshPageInForegroundHelper() {
    }
}
