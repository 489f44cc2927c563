// Stand-in for the WNS SDK's PushData: one push the WNS server sent to this device, as it travels
// in the intent that reaches the app's push receiver or push service.
package com.tencent.wns.data;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class PushData implements Parcelable {

  /** Intent extra holding the pushes. */
  public static final String EXTRA_PUSHES = "wns.push.datas";

  public static final Creator<PushData> CREATOR = new Creator<PushData>() {
    @Override
    public PushData createFromParcel(Parcel in) {
      return new PushData(in.readLong(), in.createByteArray());
    }

    @Override
    public PushData[] newArray(int size) {
      return new PushData[size];
    }
  };

  private final long time;
  private final byte[] data;

  public PushData(long time, byte[] data) {
    this.time = time;
    this.data = data;
  }

  /** The pushes an intent carries, or null when it carries none. */
  public static PushData[] a(Intent intent) {
    Parcelable[] items = intent == null ? null : intent.getParcelableArrayExtra(EXTRA_PUSHES);
    if (items == null) {
      return null;
    }
    PushData[] pushes = new PushData[items.length];
    for (int i = 0; i < items.length; i++) {
      pushes[i] = (PushData) items[i];
    }
    return pushes;
  }

  /** The push body, as the server encoded it. */
  public byte[] d() {
    return data;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(time);
    dest.writeByteArray(data);
  }
}
