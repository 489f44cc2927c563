/*
 * Declares an empty public class, AccountConst, with no fields or methods.
 */
package com.tencent.lcs.module.account;

public class AccountConst {

}
