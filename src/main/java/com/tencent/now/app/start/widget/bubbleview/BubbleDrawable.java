/*
 * Draws a rounded rectangle with a triangular arrow on one side. It is filled either with a solid
 * color or with a bitmap scaled to fit. A Builder collects the geometry, which must include a
 * non-null bounds rectangle, and build passes it all to the private constructor. On each draw the
 * shared Path is reset, the build method for the chosen ArrowLocation traces edges, corner arcs
 * and arrow in the stored bounds' coordinates, and the paint fills it. onBoundsChange leaves the
 * stored bounds alone, so a new size needs a new drawable.
 */
package com.tencent.now.app.start.widget.bubbleview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class BubbleDrawable extends Drawable {

    /**
     * All path and shader math uses this rect, not Drawable.getBounds().
     */
    private RectF bounds;
    /**
     * Reused for every draw and reset first, so shapes from earlier draws never pile up.
     */
    private Path path = new Path();
    /**
     * Always measured along x: the arrow's depth for LEFT and RIGHT, and its base width for the
     * other locations. arrowHeight is the matching size along y.
     */
    private float arrowWidth;

    // angle of bubble
    private float angle;

    // bubble arrow height
    private float arrowHeight;

    // arrow position  from base
    private float arrowPosition;

    // bubble color
    private int bubbleColor;

    /**
     * Anti-aliased, which smooths the corner arcs and arrow slopes.
     */
    private Paint paint;

    /**
     * Created lazily on the first BITMAP draw and then kept; the bitmap is fixed at build time, so
     * the shader stays valid.
     */
    private BitmapShader bitmapShader;

    private Bitmap bitmap;

    private ArrowLocation arrowLocation;

    private BubbleType bubbleType;

    public enum BubbleType {
        COLOR, BITMAP
    }

    /**
     * The builder's RectF is kept by reference, so changing that rect afterwards moves the drawn
     * bubble.
     */
    private BubbleDrawable(Builder builder) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bounds = builder.bounds;
        this.angle = builder.angle;
        this.arrowHeight = builder.arrowHeight;
        this.arrowWidth = builder.arrowWidth;
        this.arrowPosition = builder.arrowPosition;
        this.bubbleColor = builder.bubbleColor;
        this.bitmap = builder.bitmap;
        this.arrowLocation = builder.arrowLocation;
        this.bubbleType = builder.bubbleType;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

    }

    @Override
    public void draw(Canvas canvas) {
        drawBubble(canvas);
    }

    /**
     * Translucent because the area outside the rounded shape and arrow is never painted.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }


    /**
     * The int values are what mapIntToValue matches, for example against an XML enum value.
     */
    public enum ArrowLocation {

        LEFT(0), RIGHT(1), TOP(2), BOTTOM(3), BOTTOMRIGHT(4), CENTER(5);

        private int mValue;

        ArrowLocation(int value) {
            mValue = value;
        }

        /**
         * Linear search over the six values; any unknown int, e.g. 7, falls back to LEFT.
         */
        public static ArrowLocation mapIntToValue(final int stateInt) {
            for (ArrowLocation value : ArrowLocation.values()) {
                if (stateInt == value.getIntValue()) {
                    return value;
                }
            }
            return getDefault();
        }

        public static ArrowLocation getDefault() {
            return LEFT;
        }

        public int getIntValue() {
            return mValue;
        }
    }

    /**
     * Builds the whole outline for the chosen side, not only the arrow.
     */
    private void drawArrow(ArrowLocation arrowLocation, Path path) {
        switch (arrowLocation) {
            case LEFT:
                buildLeftArrowPath(bounds, path);
                break;
            case RIGHT:
                buildRightArrowPath(bounds, path);
                break;
            case TOP:
                buildTopArrowPath(bounds, path);
                break;
            case BOTTOM:
                buildBottomArrowPath(bounds, path);
                break;
            case BOTTOMRIGHT:
                buildBottomRightArrowPath(bounds, path);
                break;
            case CENTER:
                buildCenterArrowPath(bounds, path);
                break;
        }
    }

    private void drawBubble(Canvas canvas) {

        // bubbleType is fixed at build time, so the shader set for BITMAP never mixes with the
        // color for COLOR.
        switch (bubbleType) {
            case COLOR:
                paint.setColor(bubbleColor);
                break;

            case BITMAP:
                // load bitmap
                if (bitmap == null) {
                    return;
                }
                if (bitmapShader == null) {
                    // CLAMP repeats the bitmap's edge pixels over any part of the shape the scaled
                    // bitmap does not cover.
                    bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                }

                paint.setShader(bitmapShader);
                // The matrix is rebuilt on every draw from the current bounds and bitmap size.
                updateShaderMatrix();
                break;
        }

        path.reset();
        drawArrow(arrowLocation, path);

        canvas.drawPath(path, paint);

    }

    /**
     * Traces the body clockwise from just right of the top-left corner; the body starts arrowWidth
     * in from left. Each arcTo adds a quarter of the oval clockwise from its start angle (270 top,
     * 0 right, 90 bottom, 180 left) and joins it to the current point with a straight line.
     * arrowPosition is used as an absolute y here. Example: bounds 0,0,200,100, arrowWidth 25,
     * arrowHeight 25, arrowPosition 50: body spans x 25..200, arrow base runs y 50..75 and the tip
     * is at (0, 62.5).
     */
    private void buildLeftArrowPath(RectF bounds, Path path) {

        float left = bounds.left;
        float top = bounds.top;
        float right = bounds.right;
        float bottom = bounds.bottom;

        path.moveTo(left + arrowWidth + angle, top);
        path.lineTo(bounds.width() - angle, top);
        RectF oval = new RectF(right - angle, top, right, top + angle);
        path.arcTo(oval, 270, 90);
        path.lineTo(right, bottom - angle);
        oval = new RectF(right - angle, bottom - angle, right, bottom);
        path.arcTo(oval, 0, 90);
        path.lineTo(left + arrowWidth + angle, bottom);
        oval = new RectF(left + arrowWidth, bottom - angle, left + arrowWidth + angle, bottom);
        path.arcTo(oval, 90, 90);
        // The arrow goes up the left side: from its lower base corner to the tip at mid height,
        // then back to the upper base corner.
        path.lineTo(left + arrowWidth, arrowHeight + arrowPosition);
        path.lineTo(left, arrowPosition + arrowHeight / 2);
        path.lineTo(left + arrowWidth, arrowPosition);
        path.lineTo(left + arrowWidth, top + angle);
        oval = new RectF(left + arrowWidth, top, left + arrowWidth + angle, top + angle);
        path.arcTo(oval, 180, 90);
        path.close();
    }

    /**
     * The arrow fills a strip arrowHeight tall along the top, and the body starts below it.
     * arrowPosition is the arrow's left base corner, measured from left. Example: left 0,
     * arrowPosition 50, arrowWidth 25, arrowHeight 25: base from x 50 to 75 at y 25, tip at (62.5,
     * 0).
     */
    private void buildTopArrowPath(RectF bounds, Path path) {
        float left = bounds.left;
        float top = bounds.top;
        float right = bounds.right;
        float bottom = bounds.bottom;

        // Starting at the smaller of arrowPosition and angle keeps the first segment from running
        // backwards when the arrow begins inside the top-left corner.
        path.moveTo(left + Math.min(arrowPosition, angle), top + arrowHeight);
        path.lineTo(left + arrowPosition, top + arrowHeight);
        path.lineTo(left + arrowPosition + arrowWidth / 2, top);
        path.lineTo(left + arrowPosition + arrowWidth, top + arrowHeight);
        path.lineTo(right - angle, top + arrowHeight);
        RectF oval = new RectF(right - angle, top + arrowHeight, right, top + angle + arrowHeight);
        path.arcTo(oval, 270, 90);
        path.lineTo(right, bottom - angle);
        oval = new RectF(right - angle, bottom - angle, right, bottom);
        path.arcTo(oval, 0, 90);
        path.lineTo(left + angle, bottom);
        oval = new RectF(left, bottom - angle, left + angle, bottom);
        path.arcTo(oval, 90, 90);
        path.lineTo(left, top + arrowHeight + angle);
        oval = new RectF(left, top + arrowHeight, left + angle, top + angle + arrowHeight);
        path.arcTo(oval, 180, 90);
        path.close();
    }


    /**
     * Mirror of the left case: the body's right edge is at right - arrowWidth, and the tip touches
     * right at arrowPosition + arrowHeight / 2, with arrowPosition again an absolute y.
     */
    private void buildRightArrowPath(RectF bounds, Path path) {

        float left = bounds.left;
        float top = bounds.top;
        float right = bounds.right;
        float bottom = bounds.bottom;

        path.moveTo(left + angle, top);
        path.lineTo(bounds.width() - angle - arrowWidth, top);
        RectF oval = new RectF(right - angle - arrowWidth, top, right - arrowWidth, top + angle);
        path.arcTo(oval, 270, 90);
        path.lineTo(right - arrowWidth, arrowPosition);
        path.lineTo(right, arrowPosition + arrowHeight / 2);
        path.lineTo(right - arrowWidth, arrowPosition + arrowHeight);
        path.lineTo(right - arrowWidth, bottom - angle);
        oval = new RectF(right - angle - arrowWidth, bottom - angle, right - arrowWidth, bottom);
        path.arcTo(oval, 0, 90);
        path.lineTo(left + arrowWidth, bottom);
        oval = new RectF(left, bottom - angle, left + angle, bottom);
        path.arcTo(oval, 90, 90);
        // No lineTo comes before this arc; arcTo's joining line from the bottom-left arc forms the
        // left edge.
        oval = new RectF(left, top, left + angle, top + angle);
        path.arcTo(oval, 180, 90);
        path.close();
    }


    /**
     * The body ends arrowHeight above bottom, and the tip touches bottom. arrowPosition is the
     * arrow's left base corner, measured from left. The bottom edge is traced right to left, so
     * the right base corner comes first.
     */
    private void buildBottomArrowPath(RectF bounds, Path path) {
        float left = bounds.left;
        float top = bounds.top;
        float right = bounds.right;
        float bottom = bounds.bottom;

        path.moveTo(left + angle, top);
        path.lineTo(bounds.width() - angle, top);
        RectF oval = new RectF(right - angle, top, right, top + angle);
        path.arcTo(oval, 270, 90);
        path.lineTo(right, bottom - arrowHeight - angle);
        oval = new RectF(right - angle, bottom - angle - arrowHeight, right, bottom - arrowHeight);
        path.arcTo(oval, 0, 90);
        path.lineTo(left + arrowWidth + arrowPosition, bottom - arrowHeight);
        path.lineTo(left + arrowPosition + arrowWidth / 2, bottom);
        path.lineTo(left + arrowPosition, bottom - arrowHeight);
        // As in the top case, the smaller of angle and arrowPosition keeps the bottom edge from
        // doubling back near the bottom-left corner.
        path.lineTo(left + Math.min(angle, arrowPosition), bottom - arrowHeight);
        oval = new RectF(left, bottom - angle - arrowHeight, left + angle, bottom - arrowHeight);
        path.arcTo(oval, 90, 90);
        path.lineTo(left, top + angle);
        oval = new RectF(left, top, left + angle, top + angle);
        path.arcTo(oval, 180, 90);
        path.close();
    }

    /**
     * Same outline as BOTTOM, but arrowPosition counts from the right edge. Example: width 200,
     * arrowPosition 50, arrowWidth 25: base from x 150 to 175, tip at (162.5, bottom).
     */
    private void buildBottomRightArrowPath(RectF bounds, Path path) {
        float left = bounds.left;
        float top = bounds.top;
        float right = bounds.right;
        float bottom = bounds.bottom;

        path.moveTo(left + angle, top);
        path.lineTo(bounds.width() - angle, top);
        RectF oval = new RectF(right - angle, top, right, top + angle);
        path.arcTo(oval, 270, 90);
        path.lineTo(right, bottom - arrowHeight - angle);
        oval = new RectF(right - angle, bottom - angle - arrowHeight, right, bottom - arrowHeight);
        path.arcTo(oval, 0, 90);
        path.lineTo(left + arrowWidth + bounds.width() - arrowPosition, bottom - arrowHeight);
        path.lineTo(left + bounds.width() - arrowPosition + arrowWidth / 2, bottom);
        path.lineTo(left + bounds.width() - arrowPosition, bottom - arrowHeight);
        path.lineTo(left + Math.min(angle, bounds.width() - arrowPosition), bottom - arrowHeight);
        oval = new RectF(left, bottom - angle - arrowHeight, left + angle, bottom - arrowHeight);
        path.arcTo(oval, 90, 90);
        path.lineTo(left, top + angle);
        oval = new RectF(left, top, left + angle, top + angle);
        path.arcTo(oval, 180, 90);
        path.close();
    }

    /**
     * Same outline as BOTTOM, but arrowPosition is ignored. The arrow's left base corner sits at
     * half the width, so it extends arrowWidth to the right of the middle. Example: width 200,
     * arrowWidth 25: base 100..125, tip at 112.5.
     */
    private void buildCenterArrowPath(RectF bounds, Path path) {
        float left = bounds.left;
        float top = bounds.top;
        float right = bounds.right;
        float bottom = bounds.bottom;

        path.moveTo(left + angle, top);
        path.lineTo(bounds.width() - angle, top);
        RectF oval = new RectF(right - angle, top, right, top + angle);
        path.arcTo(oval, 270, 90);
        path.lineTo(right, bottom - arrowHeight - angle);
        oval = new RectF(right - angle, bottom - angle - arrowHeight, right, bottom - arrowHeight);
        path.arcTo(oval, 0, 90);
        path.lineTo(left + arrowWidth + bounds.width() / 2, bottom - arrowHeight);
        path.lineTo(left + bounds.width() / 2 + arrowWidth / 2, bottom);
        path.lineTo(left + bounds.width() / 2, bottom - arrowHeight);
        path.lineTo(left + Math.min(angle, bounds.width() / 2), bottom - arrowHeight);
        oval = new RectF(left, bottom - angle - arrowHeight, left + angle, bottom - arrowHeight);
        path.arcTo(oval, 90, 90);
        path.lineTo(left, top + angle);
        oval = new RectF(left, top, left + angle, top + angle);
        path.arcTo(oval, 180, 90);
        path.close();
    }

    /**
     * Scales the bitmap by the smaller of the width and height ratios, so it fits inside the
     * bounds with its aspect ratio kept, then moves it to the bounds' top-left. Example: bounds
     * 200x100, bitmap 400x100: scale min(0.5, 1.0) = 0.5 gives 200x50, and CLAMP fills the rest.
     */
    private void updateShaderMatrix() {
        Matrix shaderMatrix = new Matrix();
        // Resets to identity before the scale and translate are applied.
        shaderMatrix.set(null);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        float scale;

        scale = Math.min((float) getIntrinsicWidth() / bitmapWidth, (float) getIntrinsicHeight()
                / bitmapHeight);
        shaderMatrix.postScale(scale, scale);

        shaderMatrix.postTranslate(bounds.left, bounds.top);

        bitmapShader.setLocalMatrix(shaderMatrix);
    }

    /**
     * Truncated to int, e.g. a width of 200.7 gives 200; used as the size that updateShaderMatrix
     * scales the bitmap to.
     */
    @Override
    public int getIntrinsicWidth() {
        return (int) bounds.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) bounds.height();
    }

    /**
     * The default fields are public, static and mutable, and BubbleTextVew reads them too. Each
     * builder copies them into its own fields when created, so changing a default affects only
     * builders created afterwards.
     */
    public static class Builder {
        public static float defaultArrowWidth = 25;
        public static float defaultArrowHeight = 25;
        public static float defaultAngle = 20;
        public static float defaultArrowPosition = 50;
        public static int defaultBubbleColor = Color.RED;

        private RectF bounds;
        private float arrowWidth = defaultArrowWidth;
        private float angle = defaultAngle;
        private float arrowHeight = defaultArrowHeight;
        private float arrowPosition = defaultArrowPosition;
        private int bubbleColor = defaultBubbleColor;
        private BubbleType bubbleType = BubbleType.COLOR;
        private Bitmap bitmap;
        private ArrowLocation arrowLocation = ArrowLocation.LEFT;

        public Builder() {
        }

        public Builder setBounds(RectF bounds) {
            this.bounds = bounds;
            return this;
        }

        public Builder setArrowWidth(float arrowWidth) {
            this.arrowWidth = arrowWidth;
            return this;
        }

        /**
         * Stores twice the value, because the path code uses angle as the width and height of each
         * corner oval; the argument therefore acts as the corner radius, e.g. setAngle(10) gives
         * 20-pixel ovals. defaultAngle is not doubled, so without this call the ovals are 20 wide.
         */
        public Builder setAngle(float angle) {
            this.angle = angle * 2;
            return this;
        }

        public Builder setArrowHeight(float arrowHeight) {
            this.arrowHeight = arrowHeight;
            return this;
        }

        public Builder setArrowPosition(float arrowPosition) {
            this.arrowPosition = arrowPosition;
            return this;
        }

        /**
         * Also forces COLOR, so the last of setBubbleColor and setBubbleType decides the fill
         * type.
         */
        public Builder setBubbleColor(int bubbleColor) {
            this.bubbleColor = bubbleColor;
            this.setBubbleType(BubbleType.COLOR);
            return this;
        }

        public Builder setArrowLocation(ArrowLocation arrowLocation) {
            this.arrowLocation = arrowLocation;
            return this;
        }

        public Builder setBubbleType(BubbleType bubbleType) {
            this.bubbleType = bubbleType;
            return this;
        }

        /**
         * Does not switch the type; setBubbleType(BITMAP) is needed for the bitmap to be used.
         */
        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public BubbleDrawable build() {

            // Bounds are required; every other field has a default.
            if (bounds == null) {
                throw new IllegalArgumentException("BubbleDrawable Rect can not be null");
            }
            return new BubbleDrawable(this);
        }


    }
}
