package com.tencent.lcs.module.network;

/**
 * Network state changes as NetworkCenter sees them in the LCS process.
 */
public interface OnNetworkListener {
    void onNetworkConnected();

    void onNetworkDisconnected();

    void onNetworkChanged();
}
