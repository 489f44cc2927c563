/*
 * Base for developer-screen rows: a subclass's onBind finds its row, sets state and attaches a
 * listener; callers chain setView and setVisible, then apply.
 */
package com.tencent.now.profilecard.devconfig;

import android.content.Context;
import android.view.View;

public abstract class BaseDevConfig {
    View view;
    boolean visible = true;

    public void apply() {
        this.onBind();
    }

    /**
     * Must be called before apply, because findView and getContext read this view.
     */
    public BaseDevConfig setView(View view) {
        this.view = view;
        return this;
    }

    public BaseDevConfig setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    protected void applyVisibility(View targetView) {
        targetView.setVisibility(this.visible ? View.VISIBLE : View.GONE);
    }

    protected final <T extends View> T findView(int id) {
        return this.view.findViewById(id);
    }

    Context getContext() {
        return this.view.getContext();
    }

    abstract void onBind();
}
