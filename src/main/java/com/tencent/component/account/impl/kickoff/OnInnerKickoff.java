package com.tencent.component.account.impl.kickoff;

/**
 * 被踢下线：WNS (code 2)、forcelogout push (code 1) 或 IM (code -1)。
 */
public interface OnInnerKickoff {
    void onKickoff(int code, String msg);
}
