/*
 * Animates a bitmap travelling round a circle of radius 100 pixels, centred in the view. Each
 * onDraw advances progress by 0.01, places the bitmap at that fraction of the circle's length and
 * calls invalidate, so the view keeps redrawing while it is shown.
 */
package com.tencent.now.app.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.afwrapper.R;

public class GameSearchImageView extends View {

  // 当前进行到的进度，范围在0-1之间
  private float progress = 0;
  private float[] position;
  private float[] tangent;
  private Bitmap bitmap;
  private Matrix matrix;
  private Paint paint;
  private Path path;
  private PathMeasure pathMeasure;


  public GameSearchImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public GameSearchImageView(Context context) {
    this(context, null);
  }

  private void init(Context context) {

    // 创建存储数据的数组
    position = new float[2];
    tangent = new float[2];
    // 加载位图
    // 位图解码
    BitmapFactory.Options opts = new BitmapFactory.Options();
    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.game_serach_find, opts);

    // 创建图片绘制时的矩阵对象
    matrix = new Matrix();

    // 创建画笔并开启抗锯齿
    paint = new Paint();
    paint.setAntiAlias(true);

    // 新建一个路径
    path = new Path();
    // The circle is built around the origin; onDraw moves the origin to the view's centre.
    path.addCircle(0, 0, 100, Path.Direction.CW);

    // 创建pathMeasure
    pathMeasure = new PathMeasure(path, false);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.translate(getWidth() / 2, getHeight() / 2);
    // 更新进度值
    progress += 0.01;
    // Wraps to 0 at 1, so one lap takes about 100 frames. At progress 0.25 the point is 0.25 ×
    // 628.3 ≈ 157 pixels along the circumference.
    if (progress >= 1)
    {
      progress = 0;
    }

    pathMeasure.getPosTan(pathMeasure.getLength() * progress, position, tangent);

    // 绘图
    matrix.reset();

    // Offsets by half the bitmap size so that the bitmap's centre sits on the path point.
    matrix.postTranslate(position[0] - bitmap.getWidth() / 2, position[1] - bitmap.getHeight() / 2);
    canvas.drawBitmap(bitmap, matrix, paint);

    invalidate();
  }
}
