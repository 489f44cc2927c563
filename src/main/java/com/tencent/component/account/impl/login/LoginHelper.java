/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.component.account.impl.login;

public class LoginHelper
{
}
