package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.lcs.module.network.OnNetworkListener;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.framework.launcher.Launcher;

/**
 * 启动任务：记录LCS通知的网络状态。NetworkUtil.connected is the web pages' "4G hint shown" flag
 * (WebUtil.showWifiHint, StartWebViewHelper), so the network state is not written there.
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
	}

	@Override
	public void onNetworkDisconnected()
	{
		NetworkUtil.logNetworkState("network disconnected");
	}

	@Override
	public void onNetworkChanged()
	{
		NetworkUtil.logNetworkState("network changed, connected " + NetworkUtil.isNetworkConnected(AppRuntime.getContext()));
	}
}
