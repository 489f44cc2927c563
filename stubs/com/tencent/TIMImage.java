// Stand-in for the IM SDK's TIMImage: one stored size of an image element.
package com.tencent;

public class TIMImage {

  private final TIMImageType type;
  private final String uuid;
  private final String url;
  private final long width;
  private final long height;
  private final long size;

  TIMImage(TIMImageType type, String uuid, String url, long width, long height, long size) {
    this.type = type;
    this.uuid = uuid;
    this.url = url;
    this.width = width;
    this.height = height;
    this.size = size;
  }

  public TIMImageType getType() {
    return type;
  }

  public String getUuid() {
    return uuid;
  }

  public String getUrl() {
    return url;
  }

  public long getWidth() {
    return width;
  }

  public long getHeight() {
    return height;
  }

  /** Bytes. */
  public long getSize() {
    return size;
  }
}
