/*
 * Acts as the WNS push receiver that PushCenter registers in broadcast mode. a() supplies the
 * client from CsMgr, and a(PushData[]) passes the bytes of each non-null entry to
 * PushCenter.handle.
 */
package com.tencent.component.account.impl.push;

import com.qq.jce.wup.ObjectCreateException;
import com.tencent.component.account.impl.channel.CsMgr;
import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.component.core.log.LogUtil;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.PushData;
import com.tencent.wns.ipc.PushReceiver;

public class PushBroadcastReceiver extends PushReceiver {
	final String logTag = "com_push_log";

	@Override
	public WnsClient a() {
		return AccountRuntime.getComponent(CsMgr.class).getClient();
	}

	@Override
	public boolean a(PushData[] pushDatas) {
		// Stays true unless some entry throws ObjectCreateException; a failure does not stop later
		// entries, but the call then returns false.
		boolean handled = true;
		for (PushData pushData : pushDatas) {
			if (pushData != null) {
				try {
					AccountRuntime.getComponent(PushCenter.class).handle(pushData.d());
				} catch (ObjectCreateException e) {
					LogUtil.e(logTag, "push data decode failed");
					handled = false;
				}
			}
		}
		return handled;
	}

	@Override
	public void a(String uin, boolean emergent) {
	}

	/**
	 * Returns false without using its arguments, whereas PushService returns true here.
	 */
	@Override
	public boolean a(String uin, String name, String icon) {
		return false;
	}
}
