package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.lcs.module.network.OnNetworkListener;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.framework.launcher.Launcher;

/**
 * 启动任务：按LCS通知的网络状态更新NetworkUtil.connected
 */
public class NetworkMonitorTask implements Launcher.Task, OnNetworkListener
{
	@Override
	public void execute(Context context)
	{
		NetworkUtil.connected = NetworkUtil.isNetworkConnected(context);
		AppRuntime.getLcsClient().setNetworkListener(this);
	}

	@Override
	public void onNetworkConnected()
	{
		NetworkUtil.connected = true;
		NetworkUtil.logNetworkState("network connected");
	}

	@Override
	public void onNetworkDisconnected()
	{
		NetworkUtil.connected = false;
		NetworkUtil.logNetworkState("network disconnected");
	}

	@Override
	public void onNetworkChanged()
	{
		NetworkUtil.connected = NetworkUtil.isNetworkConnected(AppRuntime.getContext());
		NetworkUtil.logNetworkState("network changed, connected " + NetworkUtil.connected);
	}
}
