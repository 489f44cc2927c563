/*
 * Runtime component that holds the current room's identifiers, set through its setters, and stamps
 * them onto report Bundles passed to addRoomReportData. Nothing is added unless inRoom is true.
 * onDestroy clears only that flag and leaves the other values as they were.
 */
package com.tencent.now.framework.report;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.runtime.impl.RuntimeComponent;

public class RoomReportMgr implements RuntimeComponent
{

  private boolean inRoom;
  private long anchorUin;
  private int roomId;
  private int refererId;
  private int roomType;
  private int roomMode;
  private int roomLineType;
  private boolean linkMic;

  @Override
  public void onCreate(Context context) {

  }

  /**
   * Mutates and returns the same Bundle. Example: inRoom true, anchorUin 0, roomId 123 and linkMic
   * false add roomid 123 plus referer_id, room_type and room_mode, but no anchor or
   * room_line_type.
   */
  public Bundle addRoomReportData(Bundle bundle) {
    if (inRoom) {

      if (anchorUin > 0) {
        bundle.putString("anchor", String.valueOf(this.anchorUin));
      }

      if (roomId > 0) {
        bundle.putString("roomid", String.valueOf(roomId));
      }

      bundle.putString("referer_id", String.valueOf(refererId));
      bundle.putString("room_type", String.valueOf(roomType));
      bundle.putString("room_mode", String.valueOf(roomMode));

      if (linkMic) {
        bundle.putString("room_line_type", String.valueOf(roomLineType));
      }
    }
    return bundle;
  }

  @Override
  public void onDestroy() {
    inRoom = false;
  }

  public void setInRoom(boolean _inRoom){
    inRoom = _inRoom;
  }

  public void setAnchorUin(long uin){
    anchorUin = uin;
  }

  public void setRoomId(int roomId){
    this.roomId = roomId;
  }

  public void setRefererId(int refererId){
    this.refererId = refererId;
  }

  public void setRoomType(int roomType){
    this.roomType = roomType;
  }

  public void setRoomMode(int roomMode){
    this.roomMode = roomMode;
  }

  public void setRoomLineType(int roomLineType){
    this.roomLineType = roomLineType;
  }

  public void setLinkMic(boolean linkMic){
    this.linkMic = linkMic;
  }
}
