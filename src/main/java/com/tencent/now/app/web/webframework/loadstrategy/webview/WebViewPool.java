/*
 * Pools hidden WebViews in two queues of capacity two, created in onCreate, which must run before
 * fetchWebView or offer. noLoadPool holds blank WebViews (pool type 0), and loadPool holds
 * WebViews that may carry a preloaded framework page (pool type 1). fetchWebView picks a queue,
 * takes a bean or creates one, and hands it to the listener. offer refills an empty queue and,
 * while frameLoading is set, schedules loadFrame to load the framework page into the head of
 * loadPool. releaseWebViewBean resets a used bean and returns it to a queue, destroying it when
 * that queue is full.
 */
package com.tencent.now.app.web.webframework.loadstrategy.webview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.WebUtil;
import com.tencent.now.framework.report.MonitorReportTask;
import com.tencent.offline.PreloadJsFrameHelper;
import com.tencent.offline.utils.OfflineUtils;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class WebViewPool implements RuntimeComponent, ThreadCenter.HandlerKeyable
{
	private Queue<WebViewBean> noLoadPool, loadPool;
	private long waitTime; // 默认 2000
	private boolean frameConfigExists;
	private Runnable loadFrameTask = new Runnable() {
		@Override
		public void run() {
			loadFrame();
		}
	};

	/**
	 * Set by each fetch: false after fetchWithoutLoad, and the opposite of isNeedBuildHFrameData
	 * after fetchWithLoad. offer and loadFrame act only while it is true.
	 */
	private boolean frameLoading = false;

	public interface FetchWebViewListener
	{
		void onFetched(WebViewBean bean, boolean isNeedBuildHFrameData, int poolType);
	}

	void fetchWebView(boolean isNeedBuildHFrameData, boolean isNeedMergeJsBundle, String configName, Context context, @NonNull
			FetchWebViewListener listener)
	{
		// Only a merge request whose preload frame is unusable takes the blank queue; with
		// isNeedMergeJsBundle false the loaded queue is used regardless of configName.
		if (isNeedMergeJsBundle && !canUsePreloadFrame(isNeedBuildHFrameData, configName)) {
			// 不使用预加载frame，取未加载页面webView
			fetchWithoutLoad(context, listener);
			return;
		}
		fetchWithLoad(isNeedBuildHFrameData, context, listener);
	}

	private long getWaitTime() {
		// Zero or less falls back to 2000 ms; for example, the field's default of 0 gives 2000.
		if (waitTime > 0) {
			return waitTime;
		} else if (waitTime <= 0) {
			return 2000;
		} else {
			return waitTime;
		}
	}

	private boolean canUsePreloadFrame(boolean isNeedBuildHFrameData, String configName)
	{
		//NOTE: DebugSwitch 检测调试模式
		boolean isUseLoadFrame = !DebugSwitch.isDebug && configName != null && Build.VERSION.SDK_INT > 20;
		LogUtil.i("WebManager|WebViewPool", "checkUsePreloadFrame: 0, isUseLoadFrame is " + isUseLoadFrame);

		if (!isUseLoadFrame) return false;

		Uri url = Uri.parse(configName);
		//NOTE：weburl 中判断是否为预加载模式
		boolean needsLoadFrame = "1".equals(url.getQueryParameter("_webviewpreload"));
		// The report is sent whenever the flag is 1, even if a later check fails.
		if(needsLoadFrame) {
			MonitorReportTask task = new MonitorReportTask();
			task.setModule("webview").setAction("needsUsePreload")
					.report();
		}

		String bid = url.getQueryParameter("_bid");

		isUseLoadFrame = needsLoadFrame && bid != null;
		LogUtil.i("WebManager|WebViewPool", "checkUsePreloadFrame: 2, isUseLoadFrame is " + isUseLoadFrame);
		if (!isUseLoadFrame) {
			return false;
		}

		isUseLoadFrame = canLoadFrame();
		LogUtil.i("WebManager|WebViewPool", "checkUsePreloadFrame: 3, isUseLoadFrame is " + isUseLoadFrame);
		if (!isUseLoadFrame) {
			return false;
		}

		isUseLoadFrame = PreloadJsFrameHelper.getInstance().loadJsPreloadConfig(bid) != null;
		LogUtil.i("WebManager|WebViewPool", "checkUsePreloadFrame: 4, isUseLoadFrame is " + isUseLoadFrame);

		return isUseLoadFrame;
	}

	private void fetchWithoutLoad(Context context, FetchWebViewListener listener)
	{
		LogUtil.i("WebManager|WebViewPool", "getBeanNoLoad into");
		try
		{
			WebViewBean bean = noLoadPool.poll();
			frameLoading = false;
			if (null == bean)
			{
				LogUtil.i("WebManager|WebViewPool", "getBeanNoLoad no cache, just create");
				listener.onFetched(WebUtil.newWebView(context), false, 0);
			}
			else
			{
				LogUtil.i("WebManager|WebViewPool", "getBeanNoLoad use cache");
				// A pooled bean without a WebView is destroyed and replaced by a new one instead
				// of being handed out.
				if (null == bean.webView)
				{
					LogUtil.i("WebManager|WebViewPool", "getBeanNoLoad use cache, entity has fault, recreate webView");
					destroyBean(bean);
					bean = WebUtil.newWebView(context);
				}
				bean.webView.setVisibility(View.VISIBLE);
				LogUtil.i("WebManager|WebViewPool", "getBeanNoLoad, entity is " + bean);
				// State is reset before the listener receives the bean, and this path passes false
				// as the frame data flag on every call.
				bean.webView.resetState();
				listener.onFetched(bean, false, 0);
			}
		} catch (Exception e)
		{
			LogUtil.e("WebManager|WebViewPool", "getBeanNoLoad exception, " + e);
			listener.onFetched(WebUtil.newWebView(context), false, 0);
		}
	}

	private void fetchWithLoad(boolean isNeedBuildHFrameData, Context context, FetchWebViewListener listener)
	{
		LogUtil.i("WebManager|WebViewPool", "getBeanLoad into");
		try
		{
			WebViewBean bean = loadPool.poll();
			frameLoading = !isNeedBuildHFrameData;
			if (null == bean)
			{
				LogUtil.i("WebManager|WebViewPool", "getBeanLoad no cache, just create");
				listener.onFetched(WebUtil.newWebView(context), false, 1);
			}
			else
			{
				LogUtil.i("WebManager|WebViewPool", "getBeanLoad use cache");
				if (null == bean.webView)
				{
					LogUtil.i("WebManager|WebViewPool", "getBeanLoad use cache, entity has fault, recreate webView");
					destroyBean(bean);
					bean = WebUtil.newWebView(context);
				}
				bean.webView.setVisibility(View.VISIBLE);
				LogUtil.i("WebManager|WebViewPool", "getBeanLoad, entity is " + bean);
				bean.webView.resetState();
				// The listener's frame flag is the bean's isLoadHFrame, which is true only after
				// loadFrame started the framework page in this WebView; newly created WebViews
				// report false.
				listener.onFetched(bean, bean.isLoadHFrame, 1);
			}
		} catch (Exception e)
		{
			LogUtil.e("WebManager|WebViewPool", "getBeanLoad exception, " + e);
			listener.onFetched(WebUtil.newWebView(context), false, 1);
		}
	}

	public void offer(boolean needPreLoadFrame)
	{
		// Any pending loadFrame task is removed first, so repeated offers keep at most one
		// scheduled.
		ThreadCenter.removeTask(this, loadFrameTask);
		Queue<WebViewBean> tempPool = needPreLoadFrame ? loadPool : noLoadPool;
		// A bean is added only when the chosen queue is empty, which leaves the second slot of
		// capacity for released beans.
		if (tempPool.size() < 1)
		{
			// 池为空时，创建webview放入池中
			WebViewBean bean = WebUtil.newWebView(null);
			// 隐藏webview，等使用时再显示
			bean.webView.setVisibility(View.GONE);
			tempPool.offer(bean);
		}

		if (frameLoading) {
			ThreadCenter.postDelayedTask(this, loadFrameTask, getWaitTime());
		}
	}

	private void loadFrame() {
		LogUtil.i("LOAD_TAG", "loadFrame, into");
		// Only the head of loadPool is loaded, and it stays in the queue. isLoadHFrame is set
		// before loading so a later run does not load it again until release clears the flag.
		if (frameLoading && loadPool != null && loadPool.size() >= 1) {
			WebViewBean newBean = loadPool.peek();
			if (newBean != null && newBean.webView != null && !newBean.isLoadHFrame) {
				newBean.isLoadHFrame = true;
				LogUtil.i("LOAD_TAG", "loadFrame, start load frame, newBean.webView is " + newBean.webView);
				newBean.webView.resetState();
				String url = "https://app.example/mobile/webview-preload/framework.html?_bid=3081"
						+ "&_t=" + System.currentTimeMillis();
				newBean.webView.offlineLoadUrl(url);
			}
		} else {
			LogUtil.i("LOAD_TAG", "loadFrame: can not load frame");
		}
	}

	private boolean canLoadFrame()
	{
		// Only a found directory is cached; a missing one is checked again on each call.
		if (frameConfigExists) return true;
		LogUtil.i("WebManager|WebViewPool", "canLoad: get frame config path start");
		String path = OfflineUtils.getHtmlDir("3081") + "3081";
		LogUtil.i("WebManager|WebViewPool", "canLoad: get frame config path end");
		LogUtil.i("WebManager|WebViewPool", "canLoad: check frame config exist");
		frameConfigExists = new File(path).exists();
		LogUtil.i("WebManager|WebViewPool", "canLoad: frame config exist = " + frameConfigExists);
		return frameConfigExists;
	}

	public void releaseWebViewBean(WebViewBean bean, boolean needPreLoadFrame)
	{
		try
		{
			if (null == bean)
			{
				LogUtil.i("WebManager|WebViewPool", "releaseWebViewBean, bean is null");
				return;
			}

			if (bean.webView == null)
			{
				destroyBean(bean);
				return;
			}

			// The wrapper's base context is switched to the app context, so the pooled WebView no
			// longer points at the context it was used in.
			if (bean.webView.getContext() instanceof MutableContextWrapper)
			{
				((MutableContextWrapper) bean.webView.getContext()).setBaseContext(AppRuntime.getContext());
			}

			bean.hasLoadUrl = false;
			bean.isLoadHFrame = false;
			// offer returns false when the queue already holds two beans, and that bean is then
			// destroyed.
			boolean ret = needPreLoadFrame ? loadPool.offer(bean) : noLoadPool.offer(bean);
			LogUtil.i("WebManager|WebViewPool", "releaseWebViewBean, bean is " + bean + ", release is " + ret);
			if (!ret)
			{
				destroyBean(bean);
			}
		} catch (Exception e)
		{
			LogUtil.e("WebManager|WebViewPool", "releaseWebViewBean exception, bean is " + bean + ", e is " + e);
			// An IllegalArgumentException leaves the bean undestroyed; any other exception
			// destroys it.
			if (!(e instanceof IllegalArgumentException))
			{
				destroyBean(bean);
			}
		}
	}

	/**
	 * 清除WebView池
	 */
	public void clear()
	{
		LogUtil.e("WebManager|WebViewPool", "clear into");
		if (noLoadPool != null)
		{
			for (WebViewBean bean = noLoadPool.poll(); bean != null; bean = noLoadPool.poll())
			{
				destroyBean(bean);
			}
		}
		if (loadPool != null)
		{
			for (WebViewBean bean = loadPool.poll(); bean != null; bean = loadPool.poll())
			{
				destroyBean(bean);
			}
		}
	}

	@Override public void onCreate(Context context)
	{
		// Capacity two bounds each queue, which is what makes release offers fail and extra beans
		// get destroyed.
		noLoadPool = new LinkedBlockingQueue<WebViewBean>(2);
		loadPool = new LinkedBlockingQueue<WebViewBean>(2);
	}

	@Override public void onDestroy()
	{
		clear();
		PreloadJsFrameHelper.getInstance().clearCache();
	}

	private void destroyBean(WebViewBean bean)
	{
		if (null != bean)
		{
			// webView is nulled so any later holder sees the bean as empty, which the fetch and
			// release paths check for.
			WebUtil.destroyWebView(bean.webView);
			bean.webView = null;
		}
	}
}
