package com.tencent.lcs.module.account;

/**
 * a listener for changes of the account state
 */
public interface OnAccountListener {
    /**
     * Carries no arguments, so listeners must read the new state themselves.
     */
    void onAccountChanged();
}
