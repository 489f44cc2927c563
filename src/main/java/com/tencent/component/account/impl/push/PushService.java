/*
 * Implements the WNS push service that PushCenter starts when pushes are not delivered by
 * broadcast. a() supplies CsMgr's client, and a(PushData[]) passes each non-null entry's bytes to
 * PushCenter.handle. b() returns a HandlerThread that is started on first use.
 */
package com.tencent.component.account.impl.push;

import android.os.HandlerThread;

import com.qq.jce.wup.ObjectCreateException;
import com.tencent.component.account.impl.channel.CsMgr;
import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.PushData;
import com.tencent.wns.ipc.AbstractPushService;

public class PushService extends AbstractPushService {

	HandlerThread handlerThread;

	@Override
	public WnsClient a() {
		return AccountRuntime.getComponent(CsMgr.class).getClient();
	}

	@Override
	public boolean a(PushData[] pushDatas) {
		// Becomes false if any entry throws ObjectCreateException; later entries still run, and
		// unlike PushBroadcastReceiver the failure is not logged.
		boolean allHandled = true;
		for (PushData data : pushDatas) {
			if (data != null) {
				try {
					AccountRuntime.getComponent(PushCenter.class).handle(data.d());
				} catch (ObjectCreateException e) {
					allHandled = false;
				}
			}
		}

		return allHandled;
	}

	@Override
	public boolean a(String uin, String name, String icon) {
		return true;
	}

	@Override
	public void a(String uin, boolean emergent) {

	}

	@Override
	public HandlerThread b() {
		// The thread is created and started on the first call, and the same thread is returned on
		// later calls.
		if (handlerThread == null) {
			handlerThread = new HandlerThread("wns_push_handle");
			handlerThread.start();
		}
		return handlerThread;
	}

}
