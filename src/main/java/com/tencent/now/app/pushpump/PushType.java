/*
 * Five categories a push is sorted into before it is dispatched.
 */
package com.tencent.now.app.pushpump;

/**
 * push的种类：直播提示(0xFFF0)、红点(0xFFF1)、拉取通知(0x41)，其他cmd按是否带房间号分为OLDPUSH和OLDPUSH_NOROOMID
 */
public enum PushType
{
    LIVE_TIPS,
    REDPOINT,
    PULL,
    OLDPUSH,
    OLDPUSH_NOROOMID
}
