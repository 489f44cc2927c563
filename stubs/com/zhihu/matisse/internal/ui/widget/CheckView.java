// Stands in for the Matisse image picker library (not served by Maven Central): the round check
// box of a picked item, with the fields and methods its app subclass uses, under those names.
package com.zhihu.matisse.internal.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.zhihu.matisse.R;

public class CheckView extends View {

    /** Side of the view, in dp. */
    private static final int SIZE = 26;
    /** Radius of the circle, in dp. */
    private static final int RADIUS = 11;
    /** Side of the check mark, in dp. */
    private static final int CHECK_SIZE = 16;

    /** Whether the view shows the order number instead of a check mark. */
    protected boolean a;
    /** Checked, when not countable. */
    protected boolean b;
    /** Order number when countable; Integer.MIN_VALUE when unchecked. */
    protected int c = Integer.MIN_VALUE;
    /** Fill of the circle. */
    protected Paint e;
    /** Paint of the order number. */
    protected TextPaint f;
    /** The check mark. */
    protected Drawable h;
    /** Screen density. */
    protected float i;
    /** Enabled; a disabled view is drawn faded. */
    protected boolean k = true;

    public CheckView(Context context) {
        super(context);
        init(context);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        i = context.getResources().getDisplayMetrics().density;
        h = context.getResources().getDrawable(R.drawable.matisse_check_mark);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.makeMeasureSpec((int) (SIZE * i), MeasureSpec.EXACTLY);
        super.onMeasure(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        b();
        float center = SIZE * i / 2;
        if (a) {
            if (c != Integer.MIN_VALUE) {
                canvas.drawCircle(center, center, RADIUS * i, e);
                c();
                String text = String.valueOf(c);
                float x = (canvas.getWidth() - f.measureText(text)) / 2;
                float y = (canvas.getHeight() - f.descent() - f.ascent()) / 2;
                canvas.drawText(text, x, y, f);
            }
        } else if (b) {
            canvas.drawCircle(center, center, RADIUS * i, e);
            h.setBounds(getCheckRect());
            h.draw(canvas);
        }
        setAlpha(k ? 1.0f : 0.5f);
    }

    /**
     * Creates the circle paint once.
     */
    protected void b() {
        if (e == null) {
            e = new Paint();
            e.setAntiAlias(true);
            e.setStyle(Paint.Style.FILL);
            e.setColor(Color.parseColor("#1E8AE8"));
        }
    }

    /**
     * Creates the number paint once.
     */
    protected void c() {
        if (f == null) {
            f = new TextPaint();
            f.setAntiAlias(true);
            f.setColor(Color.WHITE);
            f.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            f.setTextSize(12.0f * i);
        }
    }

    /**
     * Bounds of the check mark, centred in the view.
     */
    protected Rect getCheckRect() {
        int side = (int) (CHECK_SIZE * i);
        int offset = (int) (SIZE * i - side) / 2;
        return new Rect(offset, offset, offset + side, offset + side);
    }
}
