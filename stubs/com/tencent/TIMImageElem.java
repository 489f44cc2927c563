// Stand-in for the IM SDK's TIMImageElem: an image element. The sender gives a local file path;
// sending stores the image (original, large and thumbnail sizes, all served from that file here)
// and fills the image list the receiver reads.
package com.tencent;

import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class TIMImageElem extends TIMElem {

  private static final int LARGE_EDGE = 720;
  private static final int THUMB_EDGE = 198;

  private String path;
  private int level;
  private final ArrayList<TIMImage> images = new ArrayList<TIMImage>();

  public void setPath(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  /** Compression level for sending (0 original, 1 high, 2 normal); the stand-in keeps the file. */
  public void setLevel(int level) {
    this.level = level;
  }

  public ArrayList<TIMImage> getImageList() {
    return images;
  }

  @Override
  public TIMElemType getType() {
    return TIMElemType.Image;
  }

  /** Stores the file as the three sizes; false when there is no such file. */
  boolean upload() {
    File file = path == null ? null : new File(path);
    if (file == null || !file.isFile()) {
      return false;
    }
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, bounds);
    String uuid = UUID.randomUUID().toString();
    String url = Uri.fromFile(file).toString();
    images.clear();
    images.add(new TIMImage(TIMImageType.Original, uuid, url, bounds.outWidth, bounds.outHeight, file.length()));
    images.add(scaled(TIMImageType.Large, LARGE_EDGE, uuid, url, bounds, file.length()));
    images.add(scaled(TIMImageType.Thumb, THUMB_EDGE, uuid, url, bounds, file.length()));
    return true;
  }

  private static TIMImage scaled(TIMImageType type, int edge, String uuid, String url, BitmapFactory.Options bounds,
      long size) {
    int longest = Math.max(bounds.outWidth, bounds.outHeight);
    double scale = longest > edge ? (double) edge / longest : 1d;
    return new TIMImage(type, uuid, url, Math.round(bounds.outWidth * scale), Math.round(bounds.outHeight * scale),
        size);
  }
}
