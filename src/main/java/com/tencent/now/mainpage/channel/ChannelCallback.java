/*
 * Declares no methods; ChannelMgr's callback map holds values of this type.
 */
package com.tencent.now.mainpage.channel;

public interface ChannelCallback {
}
