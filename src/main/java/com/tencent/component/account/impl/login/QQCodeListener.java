package com.tencent.component.account.impl.login;

/**
 * Declares no methods; it only gives a type to the listener that QQLogin stores.
 */
public abstract interface QQCodeListener
{
}
