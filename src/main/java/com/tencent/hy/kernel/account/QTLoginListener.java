/*
 * Account-package interface that declares no members.
 */
package com.tencent.hy.kernel.account;

public interface QTLoginListener {


}
