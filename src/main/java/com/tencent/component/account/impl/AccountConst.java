/*
 * Empty class in the account implementation package; it declares no members.
 */
package com.tencent.component.account.impl;

public class AccountConst {
}
