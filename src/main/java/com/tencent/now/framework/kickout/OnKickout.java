package com.tencent.now.framework.kickout;

/**
 * Used to receive kickout event
 */
public interface OnKickout {
    /**
     * Receives the code passed to KickoutMgr.handle, before the logout and exit begin.
     */
    void onKicked(int code);
}
