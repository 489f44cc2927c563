// Stand-in for the IM SDK's TIMCustomElem: an element of the app's own bytes.
package com.tencent;

public class TIMCustomElem extends TIMElem {

  private byte[] data = new byte[0];

  public void setData(byte[] data) {
    this.data = data;
  }

  public byte[] getData() {
    return data;
  }

  @Override
  public TIMElemType getType() {
    return TIMElemType.Custom;
  }
}
