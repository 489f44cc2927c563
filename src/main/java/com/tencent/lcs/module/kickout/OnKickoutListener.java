package com.tencent.lcs.module.kickout;

/**
 * Told, in a client process, that the account was kicked off, with the server's message.
 */
public interface OnKickoutListener {
    void onKickout(String reason);
}
