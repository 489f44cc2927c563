/*
 * Dispatches incoming pushes. Each push's bytes go to a UniAttributeForGetBuffer. By the
 * wns_pushtype and pushtype values, the push is either reported as a forced logout to the kickoff
 * listener or routed to registered receivers. onCreate picks the delivery path, and both receivers
 * and PushService end in handle. Types 1 and 2 are rebuilt as LiveTips or RedPoint messages. Types
 * 3 and 4 carry a serialised PushPkgList whose entries are fanned out by command.
 */
package com.tencent.component.account.impl.push;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.a;
import com.tencent.component.account.impl.kickoff.OnInnerKickoff;
import com.tencent.component.account.impl.protocol.shit.LiveTips;
import com.tencent.component.account.impl.protocol.shit.Oldpushhead;
import com.tencent.component.account.impl.protocol.shit.RedPoint;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.Base64Util;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PushCenter implements RuntimeComponent {
	final String logTag = "acc_push_log";
	/**
	 * Holds registered receivers, with no duplicates because addPushReceiver checks contains
	 * first; a ConcurrentLinkedQueue allows adds and removes while a dispatch iterates.
	 */
	ConcurrentLinkedQueue<Channel.PushReceiver> pushReceivers = new ConcurrentLinkedQueue<>();
	/**
	 * Set by setKickoffListener; while it is null, a forced-logout push is dropped.
	 */
	OnInnerKickoff kickoffListener;

	final String pushTypeKey = "pushtype";
	final String wnsPushTypeKey = "wns_pushtype";
	final String msgKey = "msg";
	final String valueKey = "value";
	final String bufferKey = "buffer";
	// Only senders holding the app's own signature permission reach the receivers.
	final String broadcastPermission = "com.tencent.now.permission.BROADCAST";

	@Override
	public void onCreate(Context context) {
		// Broadcast mode registers one receiver per action, both limited to broadcastPermission;
		// otherwise PushService is started instead.
		if (AppConfig.isPushViaBroadcast()) {
			IntentFilter intent = new IntentFilter("wns.push.to.com.tencent.now");
			context.registerReceiver(new PushBroadcastReceiver(), intent, broadcastPermission, null);

			intent = new IntentFilter("NOW.PUSH");
			context.registerReceiver(new CustomizedPushReceiver(), intent, broadcastPermission, null);
		} else {
			context.startService(new Intent(context, PushService.class));
		}
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * Throws on null; a receiver equal to one already queued is not added twice.
	 */
	public void addPushReceiver(Channel.PushReceiver receiver) {
		if (receiver == null) {
			throw new RuntimeException("add null push receiver");
		}

		LogUtil.info(logTag, "register push receiver " + receiver.hashCode());
		if (!pushReceivers.contains(receiver)) {
			pushReceivers.add(receiver);
		}
	}

	/**
	 * Throws on null; removing a receiver that is not registered is only logged.
	 */
	public void removePushReceiver(Channel.PushReceiver receiver) {
		if (receiver == null) {
			throw new RuntimeException("remove null push receiver");
		}

		LogUtil.e(logTag, "remove push receiver " + receiver.hashCode());
		if (!pushReceivers.contains(receiver)) {
			LogUtil.e(logTag, "no such receiver");
		} else {
			pushReceivers.remove(receiver);
		}
	}

	public void setKickoffListener(OnInnerKickoff listener) {
		kickoffListener = listener;
	}

	public void handle(byte[] bytes) {
		UniAttributeForGetBuffer attr = new UniAttributeForGetBuffer();
		((a) attr).a("utf-8");
		attr.a(bytes);

		// A wns_pushtype of forcelogout takes precedence over pushtype and reaches only the
		// kickoff listener, with code 1 and the msg value as text.
		if ((attr.c(wnsPushTypeKey) != null) && (attr.c(wnsPushTypeKey).equals("forcelogout"))) {
			if (kickoffListener != null) {
				kickoffListener.onKickoff(1, (String) attr.c(msgKey));
			}

		} else {
			String strType = (String) attr.c(pushTypeKey);
			// Stays -1 when pushtype is absent or fails to parse, for example "abc"; -1 matches no
			// case in dispatchPush, so the push is ignored.
			int iType = -1;
			if (strType != null) {
				try {
					iType = Integer.valueOf(strType).intValue();
				} catch (Exception e) {
					LogUtil.e(logTag, e.getMessage());
				}
			}

			dispatchPush(iType, attr);
		}
	}

	void dispatchPush(int pushType, UniAttribute attr) {
		// Types 1 and 2 use subroom 0, so their listeners get a null Bundle; types 3 and 4 share
		// one path; any other value does nothing.
		switch (pushType) {
		case 1:
			LogUtil.e(logTag, "recv live tips push");
			LiveTips.Rsp lrsp = new LiveTips.Rsp();
			lrsp.content.set(attr.c("content").toString());
			lrsp.roomid.set(attr.c("roomid").toString());
			// The message's uid field is filled from the attribute key uin.
			lrsp.uid.set(attr.c("uin").toString());
			lrsp.timestamp.set(attr.c("timestamp").toString());
			dispatchToReceivers(65520, lrsp.toByteArray(), 0);
			break;
		case 2:
			LogUtil.e(logTag, "recv red point push");
			RedPoint.Rsp rrsp = new RedPoint.Rsp();
			rrsp.type.set(attr.c("red_point_type").toString());
			rrsp.count.set(attr.c("red_point_count").toString());
			dispatchToReceivers(65521, rrsp.toByteArray(), 0);
			break;
		case 3:
		case 4:
			dispatchAttribute(attr);
		}
	}

	void dispatchToReceivers(int cmd, byte[] data, int subroom) {
		for (Channel.PushReceiver receiver : pushReceivers) {
			// A receiver cmd of 0 subscribes to every command, and receivers without a listener
			// are skipped.
			if (((receiver.cmd == 0) || (receiver.cmd == cmd)) && (receiver.listener != null)) {
				Bundle bundle = null;
				// A Bundle with key rid is created only for a nonzero subroom, one per matching
				// receiver; with subroom 0 the listener gets null.
				if (subroom != 0) {
					bundle = new Bundle();
					bundle.putInt("rid", subroom);
				}

				receiver.listener.onPush(cmd, data, bundle);
			}
		}
	}

	/*
	 * Uses the raw "buffer" bytes when present, otherwise the base64 "value" string.
	 */
	void dispatchAttribute(UniAttribute attr) {
		byte[] bytes = null;
		// Only a UniAttributeForGetBuffer can expose raw buffer bytes, so any other UniAttribute
		// goes straight to the string path.
		if ((attr instanceof UniAttributeForGetBuffer)) {
			bytes = ((UniAttributeForGetBuffer) attr).getBuffer("buffer");
		}

		if (bytes != null) {
			dispatchPkgBytes(bytes);
		} else {
			dispatchPkgString((String) attr.c("value"));
		}
	}

	/**
	 * Runs inline on the caller's thread, unlike dispatchPkgString; any exception, from parsing or
	 * from a listener, ends the whole batch after logging.
	 */
	void dispatchPkgBytes(byte[] bytes) {
		try {
			Oldpushhead.PushPkgList pkgList = new Oldpushhead.PushPkgList();
			pkgList.mergeFrom(bytes);
			int roomId = pkgList.subroom.get();
			for (Oldpushhead.PushPkg pkg : pkgList.list.get()) {
				int cmdType = pkg.cmd.get();
				byte[] cmdData = pkg.data.get().toByteArray();
				dispatchToReceivers(cmdType, cmdData, roomId);
			}
		} catch (Exception e) {
			LogUtil.e(logTag, "do recv byte push error: " + e.getMessage());
		}
	}

	void dispatchPkgString(final String str) {
		// Decoding and delivery are wrapped in a Runnable given to ThreadCenter.post, so listeners
		// are called from that Runnable rather than inside handle.
		ThreadCenter.post(new Runnable() {
			@Override
			public void run() {
				try {
					// A null value makes getBytes throw, and the catch below only logs it.
					byte[] bytes = Base64Util.decode(str.getBytes("UTF-8"), 0);

					Oldpushhead.PushPkgList pkgList = new Oldpushhead.PushPkgList();
					pkgList.mergeFrom(bytes);
					int roomId = pkgList.subroom.get();

					for (Oldpushhead.PushPkg pkg : pkgList.list.get()) {
						int cmdType = pkg.cmd.get();
						byte[] cmdData = pkg.data.get().toByteArray();
						dispatchToReceivers(cmdType, cmdData, roomId);
					}
				} catch (Exception e) {
					LogUtil.e("acc_push_log", "do recv string push error: " + e.getMessage());
				}
			}
		});
	}
}
