/*
 * A TextView that, while showTip is true (its starting value), paints a small filled red dot near
 * its top-right corner after the normal text has been drawn.
 */
package com.tencent.commonui.tab.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class RedTipTextView extends TextView {

    private Paint paint;
    private boolean showTip = true;

    private Context context;

    public RedTipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public RedTipTextView(Context context) {
        this(context, null, 0);
    }

    public RedTipTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stores the context for dp2px; every constructor reaches this method through the
     * three-argument one.
     */
    private void initPaint(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The superclass draws the text first, so the dot ends up on top of it.
        super.onDraw(canvas);

        if (showTip) {
            int w = getWidth();
            final int px2 = dp2px(20);
            // At density 2, px2 is 40, so the dot has a 6 px radius, and its centre sits 40 px in
            // from the right edge and 20 px down.
            canvas.drawCircle(w - px2, px2 / 2, dp2px(3), paint);
        }
    }

    private int dp2px(float dipValue) {
        final float scale = this.context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dipValue * scale + 0.5f);
    }
}
