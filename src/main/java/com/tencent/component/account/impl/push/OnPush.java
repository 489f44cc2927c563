/*
 * Declares OnPush as an interface with no members.
 */
package com.tencent.component.account.impl.push;

public interface OnPush {
}
