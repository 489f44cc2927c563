package com.tencent.component.interfaces.channel;

import android.os.Bundle;

/**
 * CS 通道：请求/应答和 push。
 */
public interface Channel {

    /**
     * Reply of one request: the reply bytes, an error, or a timeout.
     */
    interface OnChannel {
        void onRecv(byte[] data);

        void onError(int code, String msg);

        void onTimeout();
    }

    interface OnChannelEvent {
        void onChannelEvent(Bundle data);
    }

    interface OnPush {
        /**
         * extra holds the sub room id under "rid" when the push names one, else it is null.
         */
        void onPush(int cmd, byte[] data, Bundle extra);
    }

    /**
     * A push listener for one command; cmd 0 takes every push.
     */
    class PushReceiver {
        public int cmd;
        public OnPush listener;

        public PushReceiver(int cmd, OnPush listener) {
            this.cmd = cmd;
            this.listener = listener;
        }
    }

    void send(int cmd, int subCmd, byte[] payload, OnChannel callback);

    /**
     * Only codec 1 sets the codec flag of the request.
     */
    void send(int cmd, int subCmd, byte[] payload, OnChannel callback, int codec);

    void send(String cmd, byte[] payload, OnChannel callback);

    void addPushReceiver(PushReceiver receiver);

    void setOnChannelEvent(OnChannelEvent channelEvent);
}
