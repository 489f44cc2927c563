package com.tencent.msg.data;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.now.im.proxy.IMImage;

import java.io.File;
import java.util.List;

/**
 * An image message. imageUrl is the local file the image was sent from; images holds the stored
 * sizes (type 0 original, 1 thumbnail, 2 large) once the IM has them.
 */
public class ImageMessage extends ChatMessage {
  public String imageUrl;
  public List<IMImage> images;

  public String getOriginUrl() {
    return getUrl(0);
  }

  public String getBigUrl() {
    return getUrl(2);
  }

  public String getThumbUrl() {
    return getUrl(1);
  }

  /**
   * The url of the stored size, or the local file when that size is not known (e.g. while it is
   * being sent), or null.
   */
  private String getUrl(int type) {
    if (images != null) {
      for (IMImage image : images) {
        if (image.type == type && !TextUtils.isEmpty(image.url)) {
          return image.url;
        }
      }
    }
    if (!TextUtils.isEmpty(imageUrl) && new File(imageUrl).exists()) {
      return Uri.fromFile(new File(imageUrl)).toString();
    }
    return null;
  }

  @Override
  public String getPreviewText() {
    return "[图片]";
  }
}
