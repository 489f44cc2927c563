package com.tencent.component.account.impl.channel;

import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.component.account.impl.kickoff.OnInnerKickoff;
import com.tencent.component.account.impl.push.PushCenter;
import com.tencent.component.interfaces.channel.Channel;

/**
 * Forwards to the PushCenter and CsMgr components from AccountRuntime. Constructing it installs
 * the kickoff listener on PushCenter.
 */
public class ChannelCenter implements Channel {
    final String logTag = "acc_channel_log";

    public ChannelCenter(OnInnerKickoff kickoff) {
        AccountRuntime.a(PushCenter.class).setKickoffListener(kickoff);
    }

    /**
     * Same as the codec overload with codec 0, so the codec flag is off.
     */
    @Override
    public void send(int cmd, int subCmd, byte[] payload, final OnChannel callback) {
	    send(cmd, subCmd, payload, callback, 0);
    }

	/**
	 * Wraps the caller's OnChannel as the task's error, receive and timeout listeners. Only codec
	 * 1 sets the flag. callback must not be null, because every listener calls it without a check.
	 */
	@Override
	public void send(int cmd, int subCmd, byte[] payload, OnChannel callback, int codec) {
		new InnerChannelTask()
				.a(cmd)
				.b(subCmd)
				.a(new OnCsError() {

					@Override
					public void a(int code, String message) {
						callback.a(code, message);
					}
				}).a(new OnCsRecv() {

			@Override
			public void a(byte[] data) {
				callback.a(data);
			}
		}).a(new OnCsTimeout() {

			@Override
			public void a() {
				callback.a();
			}
		})
				.a(codec == 1)
				.a(payload);
	}

    /**
     * Named-command variant; it sets no subcommand and no codec flag.
     */
    @Override
	@Deprecated
    public void send(String cmd, byte[] payload, final OnChannel callback) {
        new InnerChannelTask()
                .a(cmd)
                .a(new OnCsError() {

                    @Override
                    public void a(int code, String message) {
                        callback.a(code, message);
                    }
                }).a(new OnCsRecv() {

            @Override
            public void a(byte[] data) {
                callback.a(data);
            }
        }).a(new OnCsTimeout() {

            @Override
            public void a() {
                callback.a();
            }
        }).a(payload);
    }

    @Override
    public void addPushReceiver(PushReceiver receiver) {
        AccountRuntime.a(PushCenter.class).addPushReceiver(receiver);
    }

    @Override
    public void setOnChannelEvent(OnChannelEvent channelEvent){
        AccountRuntime.a(CsMgr.class).setOnChannelEvent(channelEvent);
    }
}
