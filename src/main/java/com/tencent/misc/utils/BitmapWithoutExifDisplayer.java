/*
 * Shows an image file in a Universal Image Loader target with its EXIF orientation applied.
 * display ignores the bitmap the loader hands over. On a background thread it decodes the file at
 * the path given to the constructor, builds a Matrix from the EXIF orientation tag, and posts the
 * rotated or mirrored copy to the UI thread. For normal, undefined or unknown orientations, or an
 * exception while reading EXIF or transforming, it posts the decoded bitmap unchanged.
 */
package com.tencent.misc.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.tencent.component.core.thread.ThreadCenter;

public class BitmapWithoutExifDisplayer implements BitmapDisplayer {

    String bitmapPath;

    public BitmapWithoutExifDisplayer(String path) {
        bitmapPath = path;
    }

    @Override
    public void display(Bitmap bitmap, final ImageAware imageAware, LoadedFrom loadedFrom) {
        // The inner bitmap shadows the bitmap parameter, so the decoded file is shown, not the
        // loader's bitmap. decodeFile reads the whole image without downsampling and returns null
        // if it cannot decode it.
        ThreadCenter.runInBackground(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath);
                try {
                    ExifInterface exif = new ExifInterface(bitmapPath);
                    int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    Matrix matrix = new Matrix();
                    // postRotate and postScale compose in call order. Each mirrored case first
                    // rotates, then flips around the vertical axis with scale (-1, 1).
                    switch (rotation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            matrix.postRotate(90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            matrix.postRotate(180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            matrix.postRotate(270);
                            break;
                        case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                            matrix.postScale(-1, 1);
                            break;
                        case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                            // reverse vertical is same as reverse horizontal and rotate 180 -- mathematically _the_same.
                            matrix.postRotate(180);
                            matrix.postScale(-1, 1);
                            break;
                        case ExifInterface.ORIENTATION_TRANSPOSE: // flip matrix = {0,1,1,0}
                            matrix.postRotate(90);
                            matrix.postScale(-1, 1);
                            break;
                        case ExifInterface.ORIENTATION_TRANSVERSE://   flip matrix = {0,-1,-1,0}
                            matrix.postRotate(270);
                            matrix.postScale(-1, 1);
                            break;
                        case ExifInterface.ORIENTATION_UNDEFINED:
                        case ExifInterface.ORIENTATION_NORMAL:
                        default:
                            // No transform is needed, so the decoded bitmap is posted as is and
                            // the method returns before createBitmap.
                            ThreadCenter.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imageAware.setImageBitmap(bitmap);
                                }
                            });
                            return;
                    }
                    // A 90 or 270 degree matrix swaps the output dimensions: a 4000x3000 source
                    // becomes 3000x4000. filter true smooths the transformed pixels.
                    final Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    ThreadCenter.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageAware.setImageBitmap(rotatedBitmap);
                        }
                    });
                } catch (Exception e) {
                    // Reached when ExifInterface cannot read the file or createBitmap fails. The
                    // decoded bitmap is then shown without orientation.
                    ThreadCenter.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageAware.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });

    }
}
