/*
 * Animates with a Runnable that posts itself again: each tick advances the highlighted index and
 * redraws, and visibility changes and detaching start or stop that chain.
 */
package com.tencent.now.app.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three balls in a row; the highlighted one moves along while the view is shown.
 */
public class HorizontalBallLoadingView extends View {
    private static final int BALL_COUNT = 3;
    private static final long STEP_MILLIS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current = 0;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Counts 0, 1, 2, 0, so the highlight cycles from left to right.
            current = (current + 1) % BALL_COUNT;
            invalidate();
            // Posts itself again, so one post keeps the animation running until removeCallbacks
            // stops it.
            postDelayed(this, STEP_MILLIS);
        }
    };

    public HorizontalBallLoadingView(Context context) {
        super(context);
    }

    public HorizontalBallLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Removing first keeps at most one chain pending, even if VISIBLE arrives twice in a row.
        removeCallbacks(step);
        if (visibility == VISIBLE) {
            postDelayed(step, STEP_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) BALL_COUNT;
        // Each ball gets an equal third of the width; e.g. a 300 by 60 view gives cell 100, radius
        // 15 and centres at x 50, 150 and 250.
        float radius = Math.min(cell, getHeight()) / 4f;
        for (int i = 0; i < BALL_COUNT; i++) {
            paint.setColor(i == current ? 0xff12b7f5 : 0xffcccccc);
            canvas.drawCircle(cell * i + cell / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
