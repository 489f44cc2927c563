/*
 * TextView that paints a BubbleDrawable behind its text, with arrow and corner sizes, color and
 * arrow side read from BubbleView XML attributes. Whenever the size changes or layout runs, it
 * builds a new drawable covering (0,0)-(width,height) in view coordinates, and onDraw paints it
 * before the text. At construction, padding on the arrow's side grows by the arrow's depth,
 * keeping the text off the arrow.
 */
package com.tencent.now.app.start.widget.bubbleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.afwrapper.R;

public class BubbleTextVew extends TextView {
    private BubbleDrawable bubbleDrawable;
    private float arrowWidth;
    private float angle;
    private float arrowHeight;
    private float arrowPosition;
    private int bubbleColor;
    private BubbleDrawable.ArrowLocation arrowLocation;

    public BubbleTextVew(Context context) {
        super(context);
        // Without attributes the sizes and color stay 0, so the bubble has square corners, no
        // arrow and a transparent fill, with LEFT as the side.
        initAttributes(null);
    }

    public BubbleTextVew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public BubbleTextVew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BubbleView);
            // getDimension returns pixels after unit conversion; the fallbacks are the Builder
            // defaults, used as pixels.
            this.arrowWidth = typedArray.getDimension(R.styleable.BubbleView_arrowWidth, BubbleDrawable.Builder.defaultArrowWidth);
            this.arrowHeight = typedArray.getDimension(R.styleable.BubbleView_arrowHeight, BubbleDrawable.Builder.defaultArrowHeight);
            // Read as a corner radius, since Builder.setAngle doubles it.
            this.angle = typedArray.getDimension(R.styleable.BubbleView_angle, BubbleDrawable.Builder.defaultAngle);
            this.arrowPosition = typedArray.getDimension(R.styleable.BubbleView_arrowPosition, BubbleDrawable.Builder.defaultArrowPosition);
            this.bubbleColor = typedArray.getColor(R.styleable.BubbleView_bubbleColor, BubbleDrawable.Builder.defaultBubbleColor);
            // An unknown enum int maps to LEFT.
            this.arrowLocation = BubbleDrawable.ArrowLocation.mapIntToValue(typedArray
                    .getInt(R.styleable.BubbleView_arrowLocation, 0));
            typedArray.recycle();
        }
        applyArrowPadding();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped here; layout still rebuilds with whatever size the view has.
        if (w > 0 && h > 0) {
            updateBubbleSize(w, h);
        }
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        // Rebuilds from getWidth and getHeight after every layout pass, so the bubble follows the
        // final size even when onSizeChanged did not fire.
        refreshBubble();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Null until the first size change or layout. Drawing before super.onDraw puts the text on
        // top of the bubble.
        if (bubbleDrawable != null) {
            bubbleDrawable.draw(canvas);
        }

        super.onDraw(canvas);
    }

    private void updateBubbleSize(int width, int height) {
        // Bounds start at 0,0 because the canvas in onDraw uses the view's own coordinates.
        createBubble(0, width, 0, height);

    }

    private void refreshBubble() {
        int width = getWidth();
        int height = getHeight();
        updateBubbleSize(width, height);
    }


    private void createBubble(int left, int right, int top, int bottom) {
        RectF rect = new RectF(left, top, right, bottom);
        bubbleDrawable = new BubbleDrawable.Builder().setBounds(rect)
                .setArrowLocation(arrowLocation)
                .setBubbleType(BubbleDrawable.BubbleType.COLOR)
                .setAngle(angle)
                .setArrowHeight(arrowHeight)
                .setArrowWidth(arrowWidth)
                .setBubbleColor(bubbleColor)
                .setArrowPosition(arrowPosition).build();
    }

    /**
     * Widens the padding on the arrow's side by the arrow depth, e.g. left padding 10 with
     * arrowWidth 25 and LEFT gives 35. The float is added with +=, which truncates the sum to int.
     * BOTTOMRIGHT and CENTER leave the padding unchanged.
     */
    private void applyArrowPadding() {
        // without attributes no location was read, so fall back to the default one
        if (arrowLocation == null) {
            arrowLocation = BubbleDrawable.ArrowLocation.getDefault();
        }
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        switch (arrowLocation) {
            case LEFT:
                left += arrowWidth;
                break;
            case RIGHT:
                right += arrowWidth;
                break;
            case TOP:
                top += arrowHeight;
                break;
            case BOTTOM:
                bottom += arrowHeight;
                break;
        }
        setPadding(left, top, right, bottom);
    }

}
