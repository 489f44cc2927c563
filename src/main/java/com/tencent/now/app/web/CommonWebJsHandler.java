/*
 * Drives a web adapter from the lifecycle of one activity. bind stores the context and adapter and
 * registers application-wide activity callbacks, which then act only on events for that exact
 * activity instance. Resume marks the page visible and starts the adapter, pause pauses it, and
 * stop marks it hidden. Destroy drops both references and unregisters the callbacks.
 */
package com.tencent.now.app.web;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;

public class CommonWebJsHandler {
	private BaseWebAdapter webAdapter;
	private Context context;

	public CommonWebJsHandler() {

	}

	public void bind(Context context, BaseWebAdapter webAdapter) {
		this.context = context;
		this.webAdapter = webAdapter;
		AppRuntime.getActivityMgr().registerCallbacks(activityCallbacks);
	}

	private Application.ActivityLifecycleCallbacks activityCallbacks
			= new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle bundle) {

		}

		@Override
		public void onActivityStarted(Activity activity) {

		}

		@Override
		public void onActivityResumed(Activity activity) {
			// Compares by reference against the bound context; a context that is not an Activity
			// never matches, so no event reaches the adapter.
			if (activity != null && context instanceof Activity
					&& (Activity) context == activity) {
				if (webAdapter != null) {
					webAdapter.onVisibilityChanged(1);
					webAdapter.onStart();
				}
			}
		}

		@Override
		public void onActivityPaused(Activity activity) {
			if (activity != null && context instanceof Activity
					&& (Activity) context == activity) {
				if (webAdapter != null) {
					webAdapter.onPause();
				}
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {
			if (activity != null && context instanceof Activity
					&& (Activity) context == activity) {
				if (webAdapter != null) {
					webAdapter.onVisibilityChanged(0);
				}
			}
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			if (activity != null && context instanceof Activity
					&& (Activity) context == activity) {
				// After this the handler holds nothing, and bind has to be called again to reuse
				// it.
				context = null;
				webAdapter = null;
				activity.getApplication().unregisterActivityLifecycleCallbacks(this);
			}
		}
	};
}
