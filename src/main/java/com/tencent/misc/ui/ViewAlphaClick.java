/*
 * Adds press feedback to a view: its alpha drops to 0.5 on touch down and goes back to the alpha
 * it had at construction on up or cancel.
 */
package com.tencent.misc.ui;

import android.view.MotionEvent;
import android.view.View;

public class ViewAlphaClick {
    private float mTouchAlpha = 0.5f;
    private float mOriAlpha = 1.0f;

    public static void help(View v) {
        if (v != null) {
            new ViewAlphaClick(v);
        }
    }

    public ViewAlphaClick(View v) {
        mOriAlpha = v.getAlpha();
        // This replaces any touch listener already set. Returning false leaves the event to the
        // view, so its own click handling still runs.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(mTouchAlpha);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(mOriAlpha);
                        break;
                }
                return false;
            }
        });
    }


}
