/*
 * Receives the broadcast that PushCenter registers for the NOW.PUSH action in broadcast mode. It
 * hands the bytes from each non-null PushData to PushCenter.handle, which is the same path the
 * other two receivers use.
 */
package com.tencent.component.account.impl.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qq.jce.wup.ObjectCreateException;
import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.component.core.log.LogUtil;
import com.tencent.wns.data.PushData;

public class CustomizedPushReceiver extends BroadcastReceiver {
	final String logTag = "custompush_log";

	@Override
	public void onReceive(final Context context, final Intent intent) {
		LogUtil.e("custompush_log", "recv custom push!");
		// A null array ends the call without dispatching anything.
		PushData[] customizedDatas = PushData.a(intent);

		if (customizedDatas != null) {
			LogUtil.e("custompush_log", "custom push NOT NULL!");

			for (PushData customizedData : customizedDatas) {
				if (customizedData != null) {
					try {
						// An ObjectCreateException skips only this entry; the remaining entries
						// are still handled.
						AccountRuntime.getComponent(PushCenter.class).handle(customizedData.d());
					} catch (ObjectCreateException e) {
						LogUtil.e(logTag, "push data decode failed");
					}
				}
			}
		}
	}
}
