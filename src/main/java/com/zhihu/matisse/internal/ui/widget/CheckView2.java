/*
 * Paints the CheckView as a filled circle in one of three styles chosen from inherited fields: a
 * lighter circle with a number as text, a circle in CHECKED_COLOR with a drawable on top, or a
 * circle in UNCHECKED_COLOR. The paint for the number style is created lazily on first use. b is
 * overridden so the paint it creates is filled and anti-aliased. After every draw the view's alpha
 * is set to full or half from another inherited flag.
 */
package com.zhihu.matisse.internal.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class CheckView2 extends CheckView {

    private static final int CHECKED_COLOR = Color.parseColor("#3BDEFF");
    private static final int UNCHECKED_COLOR = Color.parseColor("#4c000000");

    private Paint circlePaint;

    public CheckView2(Context context) {
        super(context);
    }

    public CheckView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (a) {
            if (c != Integer.MIN_VALUE) {
                initCirclePaint();
                // The centre is 26 times i halved and the radius 11 times i; with i at 2 the
                // circle is centred at 26,26 with radius 22.
                canvas.drawCircle(26 * i / 2, 26 * i / 2, 11 * i, circlePaint);
                c();
                String text = String.valueOf(c);
                // x centres the measured text width; y centres the span from ascent to descent
                // around the middle, since ascent is negative and descent positive.
                int x = (int) (canvas.getWidth() - f.measureText(text)) / 2;
                int y = (int) (canvas.getHeight() - f.descent() - f.ascent()) / 2;
                canvas.drawText(text, x, y, f);
            } else {
                b();
                // The colour is reset on each draw because the same paint e is used with
                // CHECKED_COLOR in the other branch.
                e.setColor(UNCHECKED_COLOR);
                canvas.drawCircle(26 * i / 2, 26 * i / 2, 11 * i, e);
            }
        } else {
            if (b) {
                b();
                e.setColor(CHECKED_COLOR);
                canvas.drawCircle(26 * i / 2, 26 * i / 2, 11 * i, e);
                h.setBounds(getCheckRect());
                h.draw(canvas);
            } else {
                b();
                e.setColor(UNCHECKED_COLOR);
                canvas.drawCircle(26 * i / 2, 26 * i / 2, 11 * i, e);
            }
        }
        // Alpha comes from k on each draw, so a change to k is shown only once the view draws
        // again.
        setAlpha(k ? 1.0f : 0.5f);
    }

    private void initCirclePaint() {
        if (circlePaint == null) {
            circlePaint = new Paint();
            circlePaint.setAntiAlias(true);
            circlePaint.setStyle(Paint.Style.FILL);
            int color = Color.parseColor("#61edff");
            circlePaint.setColor(color);
        }
    }

    @Override
    protected void b() {
        // Builds the paint only on the first call; later calls keep it with its last colour, which
        // onDraw sets again before each use.
        if (e == null) {
            e = new Paint();
            e.setAntiAlias(true);
            e.setStyle(Paint.Style.FILL);
            e.setColor(UNCHECKED_COLOR);
        }
    }

}
