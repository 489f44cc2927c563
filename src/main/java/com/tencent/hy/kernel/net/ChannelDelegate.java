/*
 * Network-package interface that declares no members.
 */
package com.tencent.hy.kernel.net;

public interface ChannelDelegate
{
}
