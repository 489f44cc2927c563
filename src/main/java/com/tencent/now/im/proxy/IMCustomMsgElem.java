/*
 * A message element that carries an opaque byte array. It is parcelled after the base class name
 * and type, and restored through IMMsgElem.CREATOR.
 */
package com.tencent.now.im.proxy;

import android.os.Parcel;

public class IMCustomMsgElem extends IMMsgElem {

  public static final Creator<IMCustomMsgElem> CREATOR = new Creator<IMCustomMsgElem>() {

    @Override
    public IMCustomMsgElem createFromParcel(Parcel in) {
      return new IMCustomMsgElem(in);
    }

    @Override
    public IMCustomMsgElem[] newArray(int size) {
      return new IMCustomMsgElem[size];
    }
  };

  private byte[] data;

  public IMCustomMsgElem() {
  }

  /**
   * The class name has already been read by IMMsgElem.CREATOR, so super(in) reads the type and
   * then the bytes follow. This is the same order writeToParcel uses.
   */
  protected IMCustomMsgElem(Parcel in) {
    super(in);
    data = in.createByteArray();
  }

  public void setData(byte[] data) {
    this.data = data;
  }

  public byte[] getData() {
    return data;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The base fields must be written first so that the base CREATOR can find this class and the
    // constructor can read them back in order.
    super.writeToParcel(dest, flags);
    dest.writeByteArray(data);
  }
}
