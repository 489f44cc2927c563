/*
 * Times web view page loads and reports them. newWebView stores a stamp under the view's hashCode.
 * loadUrl moves that entry to a key combining the view hash with the encoded url hash and stamps
 * the request time. The start, stop and finish callbacks rebuild that key from their url and stamp
 * the entry. onPageFinished reports the costs and drops the entry. onCreate must run first,
 * because it creates the map that every callback uses.
 */
package com.tencent.now.app.web.webframework.monitor;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.now.app.web.webframework.optimize.WebOptimizeOption;
import com.tencent.now.app.web.webframework.webviewConcurrent.NowConcurrentMgr;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.framework.report.MonitorReportTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class WebPerformanceMonitor implements RuntimeComponent {

	/**
	 * Keys are the view hashCode alone after newWebView, then hashCode plus url hash after
	 * loadUrl.
	 */
	private HashMap<String, WebDataTime> dataMap; //存数据

	/**
	 * 创建WebView回调
	 */
	public void newWebView(OfflineWebView webView) {
		String key = String.valueOf(webView.hashCode());
		WebDataTime dataTime = new WebDataTime();
		dataTime.setStartTime(SystemClock.uptimeMillis());
		dataMap.put(key, dataTime);
	}

	/**
	 * 调用WebView loadUrl回调
	 */
	public void loadUrl(OfflineWebView webView, String url) {
		try {
		LogUtil.d("WebPerformanceMonitor", "loadUrl:" + url);
		if (url == null) {
			return;
		}
			String key = String.valueOf(webView.hashCode());
			WebDataTime dataTime = null;
			// The entry from newWebView is moved, not copied, so one creation stamp feeds at most
			// one load.
			if (dataMap.containsKey(key)) { //已走newWebView回调，有值
				LogUtil.d("WebPerformanceMonitor", "loadUrl: has data");
				dataTime = dataMap.get(key);
				dataMap.remove(key);
			} else { //未走newWebView回调，无值
				LogUtil.d("WebPerformanceMonitor", "loadUrl: new data");
				// A web view created without newWebView gets a fresh record whose creation stamp
				// stays 0.
				dataTime = new WebDataTime();
			}
			dataTime.setRequestTime(SystemClock.uptimeMillis());
			// Compound key, e.g. "12345" + "-678" gives "12345-678"; later callbacks find the
			// entry only if their url yields the same encoded hash through buildKey.
			key += String.valueOf(URLEncoder.encode(url, "UTF-8").hashCode());
			dataMap.put(key, dataTime);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 网页开始加载回调
	 */
	public void onPageStarted(OfflineWebView webView, String url) {
		if (url == null) {
			return;
		}
		Uri uri = Uri.parse(url);
		LogUtil.d("WebPerformanceMonitor", "onPageStarted:" + url);
		String key = buildKey(webView, uri);
		WebDataTime dataTime = getDataTime(key);
		if (dataTime != null) {
			dataTime.setPageStartTime(SystemClock.uptimeMillis());
			LogUtil.d("WebPerformanceMonitor", "onPageStarted:" + key);
		}
	}

	/**
	 * 网页停止加载回调
	 */
	public void stopLoading(OfflineWebView webView, String url) {
		if (url == null) {
			return;
		}
		Uri uri = Uri.parse(url);
		LogUtil.d("WebPerformanceMonitor", "stopLoading:" + url);
		String key = buildKey(webView, uri);
		WebDataTime dataTime = getDataTime(key);
		if (dataTime != null) {
			dataTime.setPageStopTime(SystemClock.uptimeMillis());
			LogUtil.d("WebPerformanceMonitor", "stopLoading:" + key);
		}
	}

	/**
	 * 网页加载完成回调
	 */
	public void onPageFinished(OfflineWebView webView, String url) {
		if (url == null) {
			return;
		}
		Uri uri = Uri.parse(url);
		LogUtil.d("WebPerformanceMonitor", "onPageFinished:" + url);
		String key = buildKey(webView, uri);
		WebDataTime dataTime = getDataTime(key);
		if (dataTime != null) {
			dataTime.setPageFinishTime(SystemClock.uptimeMillis());
			int index = url.contains("?") ? url.indexOf("?") : url.length();
			new MonitorReportTask()
					.setModule("webview")
					.setAction("preload_loadtime")
					.addString("obj1", url.substring(0, index)) //上报url
					.addString("obj2", getCgiPreload(uri)) //cgi预加载标记
					.addLong("obj3", dataTime.getStartCost())
					.addLong("obj4", dataTime.getStopCost())
					.addLong("timelong", dataTime.getFinishCost())
					.addString("res1", uri.getQueryParameter("_cgi_r_key"))
					.addString("res2", String.valueOf(WebOptimizeOption.isEnabled()))
					.report();
			// Removed after reporting, so a second finish for the same load finds nothing and does
			// not report again.
			dataMap.remove(key);
			LogUtil.d("WebPerformanceMonitor", "onPageFinished:" + key);
		}
	}

	private WebDataTime getDataTime(String key) {
		return dataMap.containsKey(key) ? dataMap.get(key) : null;
	}

	/**
	 * Non-HTTP urls give "", which matches no stored key because every stored key is non-empty, so
	 * those callbacks record nothing.
	 */
	private String buildKey(OfflineWebView webView, Uri uri) {
		String key = "";
		if (NowConcurrentMgr.isHTTPURL(uri)) {
			try {
				key = String.valueOf(webView.hashCode())
						+ String.valueOf(URLEncoder.encode(uri.toString(), "UTF-8").hashCode());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return key;
	}

	/**
	 * Gives "0" for non-HTTP urls or for a missing or empty _cgipreload parameter; otherwise gives
	 * that parameter's value.
	 */
	private String getCgiPreload(Uri uri) {
		String cgipreload = "";
		if (!NowConcurrentMgr.isHTTPURL(uri)) {
			cgipreload = "0";
		} else {
			cgipreload = uri.getQueryParameter("_cgipreload");
			if (TextUtils.isEmpty(cgipreload)) {
				cgipreload = "0";
			}
		}

		return cgipreload;
	}

	@Override
	public void onCreate(Context context) {
		dataMap = new HashMap<>();
	}

	@Override
	public void onDestroy() {
	}
}
