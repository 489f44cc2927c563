package com.tencent.lcs.core;

import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.interfaces.account.Account;

/**
 * A runtime component of the LCS process that works on the account; CoreService hands it the
 * account once the account exists.
 */
public interface LcsRuntimeComponent extends RuntimeComponent
{
    void setAccount(Account account);
}
