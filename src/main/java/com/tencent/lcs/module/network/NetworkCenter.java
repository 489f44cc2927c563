/*
 * Registers a connectivity receiver when the component is created and maps each broadcast to the
 * active network type. A change of that type becomes a state code pushed to every client.
 * networkType holds the last type seen, so repeated broadcasts with no change send nothing.
 */
package com.tencent.lcs.module.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;

/**
 * Watches the network in the LCS process and tells every client as push 7: KEY_NETWORK_STATE 100
 * connected, 101 disconnected, 102 changed to another network.
 */
public class NetworkCenter implements LcsRuntimeComponent {

    final String logTag = "lcsnetwork_log";
    Account account;
    /**
     * Type of the network in use, -1 for none.
     */
    int networkType = -1;

    @Override
    public void onCreate(final Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The type is read afresh from ConnectivityManager, not from the broadcast's
                // extras.
                onNetworkType(activeNetworkType(context));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Type of the network in use (ConnectivityManager.TYPE_*), -1 for none.
     */
    public static int activeNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that exists but is not connected, such as one still connecting, counts as
        // none.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    void onNetworkType(int type) {
        if (type == networkType) {
            return;
        }
        // Example: from -1 to TYPE_WIFI (1) gives 100, from 1 to TYPE_MOBILE (0) gives 102, and
        // from 0 to -1 gives 101. Equal types returned above, so -1 to -1 never gets here.
        int state = type == -1 ? 101 : (networkType == -1 ? 100 : 102);
        // Stored before the push so the next broadcast is compared with the new type.
        networkType = type;
        LogUtil.i(logTag, "network state " + state + ", type " + type);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_NETWORK_STATE", state);
        LcsRuntime.getInstance().sendRequest(null, 7, bundle);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setAccount(Account account) {
        this.account = account;
    }
}
