/*
 * A message element describing an image by a path, an int level and a list of IMImage entries. It
 * is parcelled after the base fields, and IMMsgElem.CREATOR finds its CREATOR by reflection when
 * restoring it.
 */
package com.tencent.now.im.proxy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class IMImageElem extends IMMsgElem implements Parcelable {

  public static final Creator<IMImageElem> CREATOR = new Creator<IMImageElem>() {

    @Override
    public IMImageElem createFromParcel(Parcel in) {
      return new IMImageElem(in);
    }

    @Override
    public IMImageElem[] newArray(int size) {
      return new IMImageElem[size];
    }
  };

  private String path;
  private int level;
  private ArrayList<IMImage> images;

  public IMImageElem() {

  }

  /**
   * Private, but reachable through the public CREATOR that IMMsgElem.CREATOR looks up. It reads
   * path, level and images in exactly the order writeToParcel writes them. A null list is written
   * as a null marker and comes back as null.
   */
  private IMImageElem(Parcel in) {
    super(in);
    path = in.readString();
    level = in.readInt();
    images = in.createTypedArrayList(IMImage.CREATOR);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public int getLevel() {
    return level;
  }

  public void setImages(ArrayList<IMImage> images) {
    this.images = images;
  }

  /**
   * Returns the stored list itself, so changes by the caller alter this element. It is null until
   * set or restored.
   */
  public List<IMImage> getImages() {
    return images;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(path);
    dest.writeInt(level);
    // Each IMImage is written without a class name, so it is read back with IMImage.CREATOR
    // directly.
    dest.writeTypedList(images);
  }
}
