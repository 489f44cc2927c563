/*
 * Static helpers for loading images from file paths at a bounded size and with the orientation
 * recorded in their EXIF data, and for turning a Bitmap into Base64 JPEG text. loadOrientedBitmap
 * calls loadScaledBitmap. That method first reads only the image bounds through getImageSize and
 * the rotation through getExifRotation, then decodes with a sample size picked from both the
 * target size and the heap limit. Each failure is printed and turned into a null or empty result,
 * not thrown.
 */
package com.tencent.now.app.web.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

	public static String unknownPrefix = "unknown_";

	/**
	 * 获取图片旋转角度
	 * @param path 图片路径
	 * @return 角度
	 */
    public static int getExifRotation(String path) {
        ExifInterface exif = null;
        int degrees = 0;

        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            Log.e("compress.Utils", "cannot read exif", e);
        }

        if (exif != null) {
            // -1 is the fallback when the tag is missing. Mirrored orientation values and normal
            // both leave degrees at 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            Log.i("compress.Utils", "getExifOrientation  orientation  =====" + orientation + "=====");
            if (orientation != -1) {
                // We only recognize a subset of orientation tag values.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degrees = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degrees = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degrees = 270;
                        break;
                }
            }
        }
        Log.i("compress.Utils", "getExifOrientation degree =======" + degrees + "==========");
        return degrees;
    }

	/**
	 * 按指定最大尺寸缩放图片
	 * @param path 图片路径
	 * @param maxWidth 最大宽
	 * @param maxHeight 最大高
	 * @return Bitmap
	 */
	public static Bitmap loadScaledBitmap(String path, int maxWidth, int maxHeight) {
		// An empty path or a non-positive bound returns null before any file is opened.
		if (TextUtils.isEmpty(path) || maxWidth <= 0 || maxHeight <= 0) {
			return null;
		}
		Point size = getImageSize(path);
		if (size == null) {
			return null;
		}
		// For a 90 or 270 degree image, the stored width is shown as height, so the bounds are
		// swapped to match the stored pixels.
		int degree = getExifRotation(path);
		// If we know we have to rotate 90 or 270 degrees, we should:
		// swap width and height of maxSize
		if (degree == 90 || degree == 270) {
			int tmp = maxWidth;
			maxWidth = maxHeight;
			maxHeight = tmp;
		}

		int scaleFactor = 1;
		// Doubles while both sides still exceed their bounds, so it stops as soon as either side
		// fits. For example, 4000x3000 with bounds 1000x1000 gives factor 2 (2000x1500) and then
		// 4, where 1000 is not greater than 1000, so 4 is used. The break stops once the factor
		// passes 32, so the factor is at most 64.
		while (size.x / scaleFactor > maxWidth && size.y / scaleFactor > maxHeight) {
			scaleFactor *= 2;
			if (scaleFactor > Math.pow(2, 5)) {
				// 缩放因子过大，返回5次方效果
				break;
			}
		}

		// Check if we know what the final size will be, and increase scale
		// factor to use more memory efficient scaling while it's at least
		// an eighth of maxMem.
		long maxMem = Runtime.getRuntime().maxMemory() / 8;
		// Estimates 4 bytes per pixel at the capped size. For example, 1000x1000 gives 4,000,000
		// bytes, compared against an eighth of the maximum heap.
		long targetBytes = (long) Math.min(maxWidth, size.x) * Math.min(maxHeight, size.y) * 4;

		int memScaleFactor = 1;
		while (targetBytes / memScaleFactor >= maxMem) {
			memScaleFactor *= 2;
			if (scaleFactor > Math.pow(2, 5)) {
				// 缩放因子过大，返回5次方效果
				break;
			}
		}

		// The two factors multiply. For example, 4 and 2 give a sample size of 8, so each side is
		// decoded at one eighth.
		int inSampleSize = scaleFactor * memScaleFactor;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		// RGB_565 uses 2 bytes per pixel and has no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		Bitmap bmp = null;
		InputStream is = null;
		try {
			is = new FileInputStream(path);
			// A missing file or an OutOfMemoryError leaves bmp null. A stream that cannot be
			// decoded also yields null from decodeStream.
			bmp = BitmapFactory.decodeStream(is, null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bmp;
	}

	/**
	 * 加载合适尺寸并且方向正确的Bitmap
	 * @param path 图片路径
	 * @param maxWidth 最大宽
	 * @param maxHeight 最大高
	 * @return Bitmap
	 */
	public static Bitmap loadOrientedBitmap(String path, int maxWidth, int maxHeight) {
		if (TextUtils.isEmpty(path) || maxWidth <= 0 || maxHeight <= 0) {
			return null;
		}

		Bitmap bitmap = loadScaledBitmap(path, maxWidth, maxHeight);
		if (null == bitmap) {
			return null;
		}

		int rotate = 0;
		int scaleX = 1;
		int scaleY = 1;
		Bitmap bmp = null;
		try {
			ExifInterface exif = new ExifInterface(path);
			// 读取图片中相机方向信息
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (ori) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					scaleX = 1;
					scaleY = 1;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					scaleX = 1;
					scaleY = 1;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					scaleX = 1;
					scaleY = 1;
					break;
				case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
					rotate = 0;
					scaleX = -1;
					scaleY = 1;
					break;
				case ExifInterface.ORIENTATION_FLIP_VERTICAL:
					rotate = 0;
					scaleX = 1;
					scaleY = -1;
					break;
				case ExifInterface.ORIENTATION_NORMAL:
				default:
					rotate = 0;
					scaleX = 1;
					scaleY = 1;
					break;
			}

			Matrix matrix = new Matrix();
			matrix.postRotate(rotate);
			// The scale is applied after the rotation, and filtering is on so that rotated pixels
			// are smoothed.
			matrix.postScale(scaleX, scaleY);
			bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (IOException e) {
			e.printStackTrace();
			// If the EXIF data cannot be read, the scaled bitmap is returned unrotated.
			bmp = bitmap;
		}

		return bmp;
	}

	/**
	 * 获取图片大小
	 * @param path 路径
	 * @return Point
	 */
	public static Point getImageSize(String path) {
		// Read size
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only outWidth and outHeight are filled in, and no pixel memory is allocated. The Point
		// is null only when the file cannot be opened or memory runs out.
		options.inJustDecodeBounds = true;
		InputStream is = null;
		Point size = null;
		try {
			is = new FileInputStream(path);
			BitmapFactory.decodeStream(is, null, options);
			size = new Point();
			size.x = options.outWidth;
			size.y = options.outHeight;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return size;
	}

	/**
	 * bitmap转base64
	 * @param bitmap bitmap
	 * @return base64字符串
	 */
	public static String bitmapToBase64(Bitmap bitmap) {

		// A null bitmap, or any exception while compressing, gives an empty string.
		String result = "";
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();

				// JPEG at quality 90 drops any alpha channel.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

				baos.flush();
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				// Flag 0 is Base64.DEFAULT, which inserts line breaks into the output.
				result = Base64.encodeToString(bitmapBytes, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
