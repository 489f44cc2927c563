/*
 * Holds a preload string and a public enable flag in one runtime component, with empty create and
 * destroy hooks; the string starts null until setPreloadData is called.
 */
package com.tencent.now.app.mainpage.logic;

import android.content.Context;

import com.tencent.component.core.runtime.impl.RuntimeComponent;

public class HomeDataManager implements RuntimeComponent
{
	private String preloadData = null;
	public boolean preloadEnabled = false;

	public String getPreloadData()
	{
		return preloadData;
	}

	public void setPreloadData(String preloadData)
	{
		this.preloadData = preloadData;
	}

	@Override
	public void onCreate(Context context)
	{

	}

	@Override
	public void onDestroy()
	{

	}
}
