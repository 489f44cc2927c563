/*
 * Implements Channel by turning each request into an InnerChannelTask, and routes push and
 * channel-event registration to the PushCenter and CsMgr components held by AccountRuntime. Both
 * send paths wrap the caller's OnChannel in error, receive and timeout adapters that forward
 * straight to it, so the callback passed in must not be null once any of them fires. The numeric
 * path sends cmd as the biz type and subCmd as the priority, while the deprecated path sends a
 * string command.
 */
package com.tencent.component.account.impl.channel;

import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.component.account.impl.kickoff.OnInnerKickoff;
import com.tencent.component.account.impl.push.PushCenter;
import com.tencent.component.interfaces.channel.Channel;

public class ChannelCenter implements Channel {
    final String logTag = "acc_channel_log";

    /**
     * The kickoff listener is not kept here; it is handed to PushCenter at construction.
     */
    public ChannelCenter(OnInnerKickoff kickoff) {
        AccountRuntime.getComponent(PushCenter.class).setKickoffListener(kickoff);
    }

    @Override
    public void send(int cmd, int subCmd, byte[] payload, final OnChannel callback) {
	    // Codec 0 means the task is sent without the ack flag.
	    send(cmd, subCmd, payload, callback, 0);
    }

	@Override
	public void send(int cmd, int subCmd, byte[] payload, OnChannel callback, int codec) {
		// Only codec 1 turns on the ack flag; any other value sends without it.
		new InnerChannelTask()
				.setBizType(cmd)
				.setPriority(subCmd)
				.setErrorCallback(new OnCsError() {

					@Override
					public void onError(int code, String message) {
						callback.onError(code, message);
					}
				}).setRecvCallback(new OnCsRecv() {

			@Override
			public void onRecv(byte[] data) {
				callback.onRecv(data);
			}
		}).setTimeoutCallback(new OnCsTimeout() {

			@Override
			public void onTimeout() {
				callback.onTimeout();
			}
		})
				.setNeedAck(codec == 1)
				.send(payload);
	}

    @Override
	@Deprecated
    public void send(String cmd, byte[] payload, final OnChannel callback) {
        new InnerChannelTask()
                .setCommand(cmd)
                .setErrorCallback(new OnCsError() {

                    @Override
                    public void onError(int code, String message) {
                        callback.onError(code, message);
                    }
                }).setRecvCallback(new OnCsRecv() {

            @Override
            public void onRecv(byte[] data) {
                callback.onRecv(data);
            }
        }).setTimeoutCallback(new OnCsTimeout() {

            @Override
            public void onTimeout() {
                callback.onTimeout();
            }
        }).send(payload);
    }

    @Override
    public void addPushReceiver(PushReceiver receiver) {
        AccountRuntime.getComponent(PushCenter.class).addPushReceiver(receiver);
    }

    @Override
    public void setOnChannelEvent(OnChannelEvent channelEvent){
        // CsMgr passes this on to its ChannelObserver, and drops it if init has not created that
        // observer yet.
        AccountRuntime.getComponent(CsMgr.class).setOnChannelEvent(channelEvent);
    }
}
