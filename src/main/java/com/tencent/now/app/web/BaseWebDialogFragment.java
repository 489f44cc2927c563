/*
 * Hosts a web page inside a dialog fragment, with the layout, containers, extra view setup, web
 * view setup and dialog styling all supplied by subclasses. onCreate reads the url argument.
 * onCreateView then inflates the layout, builds a BaseWebManager through WebBuilder with that url,
 * attaches the loading and web containers and styles the dialog. Later lifecycle callbacks are
 * forwarded to the manager's adapter while it exists, and onDestroyView releases and drops both.
 * The fragment is also the IWebParentProxy through which the web layer reaches the activity,
 * fragment manager, page config and page close.
 */
package com.tencent.now.app.web;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.adapter.IWebParentProxy;
import com.tencent.now.app.web.webframework.adapter.WebBuilder;
import com.tencent.now.app.web.webframework.helper.IWebViewHelper;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModuleRegistry;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.framework.basefragment.BaseDialogFragment;

public abstract class BaseWebDialogFragment extends BaseDialogFragment implements IWebParentProxy {
	/**
	 * Resolved at runtime, so log lines carry the concrete subclass name.
	 */
	public final String TAG = getClass().getSimpleName();
	protected Dialog mDialog;
	protected String mUrl;

	protected BaseWebAdapter mWebAdapter;
	protected BaseWebManager mWebManager;
	protected FrameLayout mWebContainer;
	protected FrameLayout mLoadingContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.info(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// A missing argument bundle or url key leaves mUrl null, and initWebManager passes that
		// value to WebBuilder.
		final Bundle mBundleArgs = getArguments();
		if (mBundleArgs != null) {
			mUrl = mBundleArgs.getString("url");
		}
	}

	public abstract void initH5Extra(final OfflineWebView webView);

	public abstract void initView(View rootView);

	public abstract FrameLayout getWebContainer(View rootView);

	public abstract FrameLayout getLoadingContainer(View rootView);

	public abstract int getLayout();

	protected void registerJSModuleExtra(JsModuleProvider jsModuleProvider) {
		//nothing
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
								Bundle savedInstanceState) {
		Log.i(TAG, "into onCreateView");
		View rootView = null;
		int layoutId = getLayout();
		// A zero layout id returns null before any web setup, so mWebAdapter stays null and every
		// lifecycle forward below is skipped.
		if (0 == layoutId) {
			LogUtil.error(TAG, "layout id is cannot 0");
			return null;
		}
		rootView = inflater.inflate(layoutId, null);
		mWebContainer = getWebContainer(rootView);
		mLoadingContainer = getLoadingContainer(rootView);
		initView(rootView);
		if (null == mWebContainer) {
			throw new IllegalArgumentException("web container is cannot null");
		}
		initWebManager();
		// A null adapter returns null with the manager built but never attached; onDestroyView
		// still destroys that manager.
		mWebAdapter = mWebManager.getWebAdapter();
		if (mWebAdapter == null) {
			LogUtil.error(TAG, "create wrapper failed");
			return null;
		}
		mWebManager.attachViews(mLoadingContainer, mWebContainer);
		mDialog = getDialog();
		// Window features can only be requested before a dialog's content is set, so the no-title
		// request is made during view creation.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setCanceledOnTouchOutside(true);
		mWebManager.showNetworkError();
		LogUtil.info("InfoWebViewDialog", "onCreateView end");
		return rootView;
	}

	private void initWebManager() {
		mWebManager = new WebBuilder(mUrl, this)
				.setWebViewHelper(new IWebViewHelper() {
			@Override
			public void setupWebView(OfflineWebView webView) {
				initH5Extra(webView);
			}
		})
				.setReactNativeHelper(null)
				.setJsModuleRegistry(new ExtraJsModuleRegistry())
				.build();
	}

	@Override
	public void onResume() {
		LogUtil.info(TAG, "into onResume");
		super.onResume();
		// initDialog receives the dialog on every resume, not only the first, so implementations
		// are called repeatedly.
		initDialog(mDialog);
		if (null != mWebAdapter) {
			mWebAdapter.onStart();
		}
	}

	/**
	 * 初始化dialog
	 *
	 * @param d 基础dialog
	 */
	public abstract void initDialog(Dialog d);

	@Override
	public void onStart() {
		LogUtil.info(TAG, "into onStart");
		super.onStart();
		if (null != mWebAdapter) {
			mWebAdapter.onCreate();
		}
	}

	@Override
	public void onPause() {
		LogUtil.info(TAG, "into onPause");
		super.onPause();
		if (null != mWebAdapter) {
			mWebAdapter.onPause();
		}
	}

	@Override
	public void onStop() {
		LogUtil.info(TAG, "into onStop");
		super.onStop();
		if (null != mWebAdapter) {
			mWebAdapter.onResume();
		}
	}

	@Override
	public void onDestroyView() {
		LogUtil.info(TAG, "into onDestroyView");
		super.onDestroyView();
		if (null != mWebAdapter) {
			// The adapter is released before the manager is destroyed. Both fields are then
			// nulled, so lifecycle forwards stay no-ops until onCreateView builds new ones.
			mWebAdapter.release();
		}
		if (null != mWebManager) {
			mWebManager.destroy();
		}
		mWebManager = null;
		mWebAdapter = null;
	}

	@Override
	public void onDestroy() {
		LogUtil.info(TAG, "into onDestroy");
		super.onDestroy();
	}

	@Override
	public void closeCurrentPage() {
		// Allowing state loss lets a page close itself even after the host activity has saved its
		// state, where a plain dismiss would throw.
		dismissAllowingStateLoss();
	}

	@Override
	public Activity getParentActivity() {
		return getActivity();
	}

	public FragmentManager getV4FragmentManager() {
		return null ;
	}

	@Override
	public android.app.FragmentManager getNormalFragmentManager() {
		Activity activity = getActivity();
		// Null while the fragment is detached from an activity.
		return activity != null ? activity.getFragmentManager() : null;
	}

	@Override
	public WebConfig createWebConfig() {
		// Dialog pages get back navigation, a loading view and a title bar, with scrolling turned
		// off.
		return new WebConfig.Builder()
				.setBackEnabled(true).setLoadingEnabled(true)
				.setTitleBarEnabled(true).setScrollEnabled(false)
				.build();
	}

	/**
	 * 自己注册扩展jsmodule
	 */
	private class ExtraJsModuleRegistry extends BaseJSModuleRegistry {
		@Override
		public void registerJSModules(JsModuleProvider jsModuleProvider) {
			// Base modules are registered before the subclass hook adds its own.
			super.registerJSModules(jsModuleProvider);
			registerJSModuleExtra(jsModuleProvider);
		}
	}
}
