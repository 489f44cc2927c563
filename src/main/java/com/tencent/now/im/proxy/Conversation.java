/*
 * Carries a peer id, an unread count and a uid type across processes. CREATOR rebuilds an instance
 * through the protected Parcel constructor. That constructor reads the fields in the order
 * writeToParcel writes them: long, long, int.
 */
package com.tencent.now.im.proxy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A one-to-one conversation with its unread count, as sent to the client.
 */
public class Conversation implements Parcelable {

  public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {

    @Override
    public Conversation createFromParcel(Parcel in) {
      return new Conversation(in);
    }

    @Override
    public Conversation[] newArray(int size) {
      return new Conversation[size];
    }
  };

  private long peer;
  private long unreadCount;
  private int uidType;

  public Conversation() {
  }

  /**
   * The reads must mirror writeToParcel exactly; reordering only one side would swap peer and
   * unreadCount silently.
   */
  protected Conversation(Parcel in) {
    peer = in.readLong();
    unreadCount = in.readLong();
    uidType = in.readInt();
  }

  public void setPeer(long peer) {
    this.peer = peer;
  }

  /**
   * Returns the value given to setPeer.
   */
  public long getFriendId() {
    return peer;
  }

  public void setUnreadCount(long unreadCount) {
    this.unreadCount = unreadCount;
  }

  public long getUnreadCount() {
    return unreadCount;
  }

  public void setUidType(int uidType) {
    this.uidType = uidType;
  }

  public int getUidType() {
    return uidType;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so the flags are 0.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(peer);
    dest.writeLong(unreadCount);
    dest.writeInt(uidType);
  }
}
