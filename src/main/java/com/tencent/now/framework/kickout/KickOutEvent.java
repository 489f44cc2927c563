package com.tencent.now.framework.kickout;

/**
 * A kickout raised inside the plugin; KickoutMgr handles it as code 1.
 */
public class KickOutEvent {
}
