/*
 * Draws a FrameLayout's children clipped to a rounded rectangle. The radius comes from the
 * customClipRadius attribute; without a positive one it is half the height, which gives
 * pill-shaped ends. On each draw the children and a white rounded mask are rendered into two new
 * bitmaps. These are then combined with MULTIPLY inside a saved layer, so only pixels under the
 * mask stay visible.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.afwrapper.R;

/**
 * 自定义裁剪布局
 */
public class CustomClipLayout extends FrameLayout {

  private Path clipPath = new Path();
  private RectF clipRect = new RectF();
  private float cornerRadius = 0;
  /**
   * Holds eight values, an x and y radius for each corner, kept between draws for reuse.
   */
  private float[] cornerRadii;

  private Paint paint;
  private PorterDuffXfermode xfermode;

  public CustomClipLayout(@NonNull Context context) {
    this(context, null);
  }

  public CustomClipLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CustomClipLayout(@NonNull Context context, @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(context, attrs);
    initPaint(context);
  }


  private void readAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray a =
          context.obtainStyledAttributes(attrs, R.styleable.CustomClipLayout);
      cornerRadius = a.getDimension(R.styleable.CustomClipLayout_customClipRadius, 0);
      a.recycle();
    }
  }

  private void initPaint(Context context) {
    paint = new Paint();
    paint.setColor(0xFFFFFFFF);
    paint.setAntiAlias(true);
    xfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
    // Forces software rendering so the offscreen layer and xfermode compositing in drawClipped run
    // on a software canvas.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    drawClipped(canvas);
  }

  private void drawClipped(Canvas canvas) {
    final int w = getWidth();
    final int h = getHeight();
    // Skips drawing at zero size, since Bitmap.createBitmap rejects a zero width or height.
    if (w > 0 && h > 0) {
      // draw transparent
      canvas.drawColor(Color.TRANSPARENT);

      if (w > 0 && h > 0) {
        // set corner radius
        if (cornerRadii == null || this.cornerRadius <= 0) {
          // With no attribute and a height of 40, every corner gets radius 20, so the ends become
          // semicircles.
          float cornerRadius = (this.cornerRadius > 0) ?
              this.cornerRadius : h / 2f;

          cornerRadii = new float[] {
              cornerRadius, cornerRadius,
              cornerRadius, cornerRadius,
              cornerRadius, cornerRadius,
              cornerRadius, cornerRadius
          };

        }
        // build clip path
        clipPath.reset();
        clipRect.set(0, 0, w, h);
        clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CW);

        // draw children to internal bitmap
        final Bitmap childBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        final Canvas childCanvas = new Canvas(childBitmap);
        // Renders the children into the offscreen bitmap instead of onto the real canvas.
        super.dispatchDraw(childCanvas);

        // draw clip path to internal bitmap
        final Bitmap maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        final Canvas maskCanvas = new Canvas(maskBitmap);
        maskCanvas.drawPath(clipPath, paint);

        // draw masked internal bitmaps
        int saveCount = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(childBitmap, 0, 0, null);
        paint.setXfermode(xfermode);
        // MULTIPLY keeps child colours under the opaque white mask and, since result alpha is the
        // product, makes pixels outside the path transparent.
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        canvas.restoreToCount(saveCount);
        // Clears the xfermode so the shared paint draws the next mask normally.
        paint.setXfermode(null);
      }
    }
  }
}
