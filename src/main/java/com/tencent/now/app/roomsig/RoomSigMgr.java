package com.tencent.now.app.roomsig;

/**
 * description://房间SIG票据
 */

public class RoomSigMgr{
}
