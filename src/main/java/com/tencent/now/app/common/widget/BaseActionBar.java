/*
 * Base for action bars: holds the context, which the constructor sets, and the root view, which
 * subclasses assign.
 */
package com.tencent.now.app.common.widget;

import android.content.Context;
import android.view.View;

/**
 * Base implementation for action bars
 */
public abstract class BaseActionBar {
    protected View view = null;
    protected Context context = null;
    
    public BaseActionBar(Context c) {
        this.context = c;
    }
}
