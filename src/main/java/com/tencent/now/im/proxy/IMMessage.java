/*
 * A Parcelable chat message holding an id, a peer uid, a timestamp, a self-sent flag, a status and
 * an ordered list of elements. The elements are written with writeTypedList and read back through
 * IMMsgElem.CREATOR, which rebuilds each element's concrete subclass from the class name written
 * before it.
 */
package com.tencent.now.im.proxy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class IMMessage implements Parcelable {

  public static final Creator<IMMessage> CREATOR = new Creator<IMMessage>() {

    @Override
    public IMMessage createFromParcel(Parcel in) {
      return new IMMessage(in);
    }

    @Override
    public IMMessage[] newArray(int size) {
      return new IMMessage[size];
    }
  };

  private long msgId;
  private long peerUid;
  private long timestamp;
  private boolean selfSent;
  private int status;
  /**
   * The list starts empty so that addElement works on a freshly built message. Unparcelling
   * replaces it with the list read from the parcel.
   */
  private ArrayList<IMMsgElem> elements = new ArrayList<>();

  public IMMessage() {
  }

  /**
   * A Parcel stores no field names, so these reads must mirror the order in writeToParcel exactly:
   * three longs, a byte, an int, then the elements.
   */
  protected IMMessage(Parcel in) {
    msgId = in.readLong();
    peerUid = in.readLong();
    timestamp = in.readLong();
    // The boolean travels as one byte: 1 for true and 0 for false, and any nonzero value reads
    // back as true.
    selfSent = in.readByte() != 0;
    status = in.readInt();
    // Each element goes through IMMsgElem.CREATOR. An element whose class or CREATOR cannot be
    // resolved comes back as a plain IMMsgElem with type -1.
    elements = in.createTypedArrayList(IMMsgElem.CREATOR);
  }


  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public void setMsgId(long msgId) {
    this.msgId = msgId;
  }

  public long getMsgId() {
    return msgId;
  }

  public boolean isSelfSent() {
    return selfSent;
  }

  public void setSelfSent(boolean selfSent) {
    this.selfSent = selfSent;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public int getStatus() {
    return status;
  }

  public void setPeerUid(long uid) {
    peerUid = uid;
  }

  public long getPeerUid() {
    return peerUid;
  }

  public void addElement(IMMsgElem elem) {
    elements.add(elem);
  }

  /**
   * Returns the internal list itself, not a copy.
   */
  public List<IMMsgElem> getElements() {
    return elements;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(msgId);
    dest.writeLong(peerUid);
    dest.writeLong(timestamp);
    dest.writeByte((byte) (selfSent ? 1 : 0));
    dest.writeInt(status);
    dest.writeTypedList(elements);
  }
}
