/*
 * Parcelable holder of one image size. CREATOR uses the protected constructor, which reads uuid,
 * url, width, height, type and size in the order writeToParcel writes them.
 */
package com.tencent.now.im.proxy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One size of an image message. type: 0 original, 1 thumbnail, 2 large.
 */
public class IMImage implements Parcelable {

  public static final Creator<IMImage> CREATOR = new Creator<IMImage>() {

    @Override
    public IMImage createFromParcel(Parcel in) {
      return new IMImage(in);
    }

    @Override
    public IMImage[] newArray(int size) {
      return new IMImage[size];
    }
  };

  public String uuid;
  public String url;
  public long width;
  public long height;
  public int type;
  public long size;

  public IMImage() {
  }

  /**
   * Any change to the field order here must be made in writeToParcel too. writeString accepts
   * null, so uuid or url can come back null.
   */
  protected IMImage(Parcel in) {
    uuid = in.readString();
    url = in.readString();
    width = in.readLong();
    height = in.readLong();
    type = in.readInt();
    size = in.readLong();
  }

  /**
   * Only plain values are written, so the flags are 0.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(uuid);
    dest.writeString(url);
    dest.writeLong(width);
    dest.writeLong(height);
    dest.writeInt(type);
    dest.writeLong(size);
  }
}
