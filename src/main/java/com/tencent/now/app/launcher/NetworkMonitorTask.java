package com.tencent.now.app.launcher;

import android.content.Context;
import android.net.ConnectivityManager;

import com.tencent.component.core.event.EventCenter;
import com.tencent.lcs.module.network.NetworkCenter;
import com.tencent.lcs.module.network.OnNetworkListener;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.now.framework.network.NetworkChangeEvent;

/**
 * 启动任务：记录LCS通知的网络状态, 并以 NetworkChangeEvent 告知页面。NetworkUtil.wifiHintShown is the
 * web pages' "4G hint shown" flag (WebUtil.showWifiHint, StartWebViewHelper), so the network state
 * is not written there.
 */
public class NetworkMonitorTask implements Launcher.Task, OnNetworkListener
{
	@Override
	public void execute(Context context)
	{
		NetworkUtil.logNetworkState("network at start, connected " + NetworkUtil.isNetworkConnected(context));
		AppRuntime.getLcsClient().setNetworkListener(this);
	}

	@Override
	public void onNetworkConnected()
	{
		NetworkUtil.logNetworkState("network connected");
		postNetworkChange();
	}

	@Override
	public void onNetworkDisconnected()
	{
		NetworkUtil.logNetworkState("network disconnected");
		EventCenter.post(new NetworkChangeEvent(true, false));
	}

	@Override
	public void onNetworkChanged()
	{
		NetworkUtil.logNetworkState("network changed, connected " + NetworkUtil.isNetworkConnected(AppRuntime.getContext()));
		postNetworkChange();
	}

	/**
	 * Posts the network now in use: wifi or mobile, or disconnected when there is none.
	 */
	private void postNetworkChange()
	{
		int type = NetworkCenter.activeNetworkType(AppRuntime.getContext());
		EventCenter.post(new NetworkChangeEvent(type == -1, type == ConnectivityManager.TYPE_WIFI));
	}
}
