package com.tencent.now.app.roomsig;

/**
 * description://房间SIG信息
 */

public class RoomSigInfo{
}
