/*
 * Builds and caches Universal Image Loader display options, and supplies a displayer that
 * center-crops decoded bitmaps to a fixed size. getDisplayOptions keys a static concurrent map by
 * target size and mode and builds options only when a key is missing. In the false mode those
 * options install a new SquareBitmapDisplayer, whose display method runs centerCrop before setting
 * the bitmap on the view. centerCrop draws a centered source region onto a new target-sized
 * bitmap, or returns the input unchanged when no crop applies.
 */
package com.tencent.picselector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.tencent.component.core.log.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

public class SquareBitmapDisplayer implements BitmapDisplayer {

    /**
     * Entries are added here but never removed, so the map holds one options object per distinct
     * size and mode for as long as the class is loaded.
     */
    static ConcurrentHashMap<String, DisplayImageOptions> optionsCache = new ConcurrentHashMap<String, DisplayImageOptions>();

    public static DisplayImageOptions getDisplayOptions(int targetWidth, int targetHeight, boolean uriLoader, Drawable placeholder) {
        StringBuilder strBuilder = new StringBuilder(20);
        // For example, 120, 120 and false give the key "120x120_false". The placeholder is not
        // part of the key, so whichever options are cached first for a key serve every later call
        // with that key.
        strBuilder.append(targetWidth).append("x").append(targetHeight).append("_").append(uriLoader);
        String key = strBuilder.toString();
        DisplayImageOptions options = optionsCache.get(key);
        if (options == null) {
            // The true mode shows the placeholder while loading, on failure and for an empty Uri,
            // and keeps ARGB_8888 colour with the library's default displayer.
            if (uriLoader) {
                options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
                        .showImageOnFail(placeholder)
                        .showImageForEmptyUri(placeholder)
                        .showImageOnLoading(placeholder)
                        .bitmapConfig(Bitmap.Config.ARGB_8888).build();
                optionsCache.put(key, options);
            } else {
                // The false mode sets no placeholder and uses RGB_565, and each such key gets its
                // own displayer that holds the target size.
                options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .displayer(new SquareBitmapDisplayer(targetWidth, targetHeight)).build();
                optionsCache.put(key, options);
            }
        }
        return options;
    }

    private int targetWidth;
    private int targetHeight;

    public SquareBitmapDisplayer(int targetWidth, int targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only ImageView targets are handled; any other target is logged and left without a
        // bitmap.
        if (!(imageAware instanceof ImageViewAware)) {
            LogUtil.e("SquareBitmapDisplayer", "ImageAware should wrap ImageView. ImageViewAware is expected.");
            return;
        }
        bitmap = centerCrop(bitmap, targetWidth, targetHeight);
        imageAware.setImageBitmap(bitmap);
    }

    /**
     * 做变形截图
     */
    public static Bitmap centerCrop(Bitmap bitmap, int targetWidth, int targetHeight) {
        int width = 0, height = 0;
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            return null;
        }
        // A zero or negative target size turns cropping off.
        if (targetWidth <= 0 || targetHeight <= 0) return bitmap;
        // The input is returned unchanged if both of its sides fit inside the target, if the
        // target is taller than it is wide, or if the scale is under 0.2.
        if (width > targetWidth || height > targetHeight) {
            if (targetWidth >= targetHeight) {
                // source-to-target scale along the tighter side
                float srcBitmapZoom = Math.min((float) width / (float) targetWidth, (float) height / (float) targetHeight);
                //当小于0.2f的时候，暂不处理
                if (srcBitmapZoom >= 0.2f) {
                    // The output is always exactly the target size in ARGB_8888 and is separate
                    // from the input bitmap.
                    Bitmap cropBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(cropBitmap);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);

                    // Example: an 800x600 bitmap with a 200x100 target gives a scale of min(4, 6)
                    // = 4. The source region is then 800x400 at left 0, top 100, right 800 and
                    // bottom 500, and it is drawn scaled into 200x100.
                    int srcWidth = (int) (targetWidth * srcBitmapZoom);
                    int srcHeight = (int) (srcBitmapZoom * targetHeight);
                    Rect srcRect = new Rect((width - srcWidth) / 2, (height - srcHeight) / 2, (width - srcWidth) / 2 + srcWidth, (height - srcHeight) / 2 + srcHeight);
                    RectF destRect = new RectF(0, 0, targetWidth, targetHeight);
                    // The opaque rectangle gives SRC_IN a fully covered destination, so the
                    // bitmap's pixels are kept across the whole target area.
                    canvas.drawRect(destRect, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(bitmap, srcRect, destRect, paint);
                    return cropBitmap;
                }
            }
        }
        return bitmap;
    }

}
