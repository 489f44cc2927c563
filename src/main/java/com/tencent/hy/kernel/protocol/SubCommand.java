/*
 * Protocol-package interface that declares no members.
 */
package com.tencent.hy.kernel.protocol;

public interface SubCommand {
}
