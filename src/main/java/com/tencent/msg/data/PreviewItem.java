package com.tencent.msg.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of PreviewActivity: the urls of an image's sizes.
 */
public class PreviewItem implements Parcelable {

  public static final Creator<PreviewItem> CREATOR = new Creator<PreviewItem>() {
    @Override
    public PreviewItem createFromParcel(Parcel in) {
      return new PreviewItem(in);
    }

    @Override
    public PreviewItem[] newArray(int size) {
      return new PreviewItem[size];
    }
  };

  public String originUrl;
  public String bigUrl;
  public String thumbUrl;

  public PreviewItem() {
  }

  protected PreviewItem(Parcel in) {
    originUrl = in.readString();
    bigUrl = in.readString();
    thumbUrl = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(originUrl);
    dest.writeString(bigUrl);
    dest.writeString(thumbUrl);
  }
}
