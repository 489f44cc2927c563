package com.tencent.now.framework.network;

/**
 * The device's network changed (posted through EventCenter): disconnected, or connected over wifi
 * or a mobile network.
 */
public class NetworkChangeEvent {
    public boolean isDisconnected;
    public boolean isWifi;

    public NetworkChangeEvent(boolean isDisconnected, boolean isWifi) {
        this.isDisconnected = isDisconnected;
        this.isWifi = isWifi;
    }
}
