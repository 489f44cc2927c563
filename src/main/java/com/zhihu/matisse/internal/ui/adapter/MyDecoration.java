/*
 * Spaces RecyclerView children apart horizontally by dividerWidth pixels, read from a dimension
 * resource. getItemOffsets reserves the gaps: the item at layout position 0 gets one on both
 * sides, every other item only on its right. onDraw then fills each gap with a rectangle spanning
 * the padded height, using a transparent paint, so the gaps show whatever lies behind rather than
 * a visible line.
 */
package com.zhihu.matisse.internal.ui.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhihu.matisse.R;

public class MyDecoration extends RecyclerView.ItemDecoration {

    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private int dividerWidth;
    private Rect bounds = new Rect();
    private Paint paint;

    private Context context;

    public MyDecoration(Context context) {
        paint = new Paint();
        this.context = context;
        dividerWidth = context.getResources().getDimensionPixelOffset(R.dimen.vertical_divider);
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        drawDividers(canvas, parent, state);
    }

    public void drawDividers(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int chileCount = parent.getChildCount();
        for (int i = 0; i < chileCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The band starts at the child's right edge plus its right margin; a child ending at
            // 200 with margin 4 and dividerWidth 10 gets the band from 204 to 214.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerWidth;
            bounds.set(left, top, right, bottom);
            canvas.drawRect(bounds, paint);
            // Index 0 is the first attached child, which also gets a band from x 0 to
            // dividerWidth, matching the left inset given to layout position 0.
            if (i == 0) {
                bounds.set(0, top, dividerWidth, bottom);
                canvas.drawRect(bounds, paint);
            }
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With dividerWidth 8, position 0 gets insets of 8 on the left and right and later items 0
        // and 8, so the row starts with a gap and every item ends with one.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.set(dividerWidth, 0, dividerWidth, 0);
        } else {
            outRect.set(0, 0, dividerWidth, 0);
        }

    }
}
