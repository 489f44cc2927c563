/*
 * Builds and owns the app's shared services in one ordered start-up sequence, then keeps them for
 * the AppRuntime getters. init wires the global libraries, runs an optional bootstrap, starts the
 * LCS client with the login manager as its account listener, runs the launcher's start tasks and
 * registers the components the runtime xml lists for start-up. createAccountRuntimes later adds
 * the account-bound components, and destroy tears down every registered component and registers
 * fresh start-up ones. RuntimeCenter is the shared registry all three use, and getRuntime looks
 * components up there.
 */
package com.tencent.now.app;

import android.content.Context;
import android.util.Log;

import com.tencent.base.Global;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.lcs.client.LcsClient;
import com.tencent.lcs.client.LcsGlobal;
import com.tencent.now.app.common.cookie.CookieProvider;
import com.tencent.now.app.launcher.IAppBootStrap;
import com.tencent.now.app.parser.AppRuntimeXmlParser;
import com.tencent.now.framework.activity.ActivityMgr;
import com.tencent.now.framework.callproto.TCallHandler;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.now.framework.login.LoginManager;
import com.tencent.now.framework.misc.Misc;
import com.tencent.now.framework.pseudoproto.TNowHandler;
import com.tencent.now.framework.uls.ULS;

/**
 * 核心类，负责常用组件的初始化
 */
public class Kernel
{
	Context context;
	LcsClient lcsClient;
	ULS uls;
	TNowHandler nowHandler;
	TCallHandler callHandler;
	LoginManager loginManager;
	Launcher launcher;
	ActivityMgr activityMgr;
	Misc misc;
	CookieProvider cookieProvider;
	AppRuntimeXmlParser xmlParser;

	final String logTag = "kernel_log";

	public Kernel()
	{
		// nothing to do here
	}

	public void init(Context context, int xmlId, int serverId)
	{
		this.context = context;

		initGlobal();

		AppConfig.init(context, serverId);

		// Must run before getLauncher() below, because initBootStrap creates the launcher; without
		// it runStartTasks would be called on null.
		initBootStrap();

		StorageCenter.init(context, "main");
		ThreadCenter.init();
		EventCenter.init();
		DeviceUtils.setContext(context);
		LcsGlobal.init(context);

		lcsClient = new LcsClient();
		uls = new ULS();
		nowHandler = new TNowHandler();
		callHandler = new TCallHandler();
		loginManager = new LoginManager();
		// The listener is attached before start() so that account callbacks from the client
		// already reach the login manager.
		lcsClient.setAccountListener(loginManager);

		activityMgr = new ActivityMgr(context);

		misc = new Misc();

		// Initialised before the register loop at the end of init, which adds components to it.
		RuntimeCenter.init(context);
		lcsClient.start();

		cookieProvider = new CookieProvider();

		getLauncher().runStartTasks();

		xmlParser = new AppRuntimeXmlParser();
		xmlParser.init(context, xmlId);
		// create runtime components without account ready
		for (RuntimeComponent component : xmlParser.getComponents())
		{
			RuntimeCenter.register(component);
		}
	}

	public void createAccountRuntimes()
	{
		// Needs init to have run first, since xmlParser and launcher are created there; each
		// listed class name becomes a new instance.
		for (String component : xmlParser.getBindAccounts())
		{
			LogUtil.i(logTag, "Create ACCOUNT runtime object " + component);
			// create runtime that need account
			RuntimeComponent comp = AppRuntimeXmlParser.createComponent(component);
			RuntimeCenter.register(comp);
		}

		launcher.runLateTasks();
	}

	public void destroy()
	{
		RuntimeCenter.destroyAll();
		// The components this process creates at start do not belong to the account: they are
		// built again, while the account-bound ones come back with the next login.
		for (RuntimeComponent component : xmlParser.getComponents())
		{
			if (component != null)
			{
				// Registers a fresh instance built from the old component's class name, not the
				// destroyed object itself.
				RuntimeCenter.register(AppRuntimeXmlParser.createComponent(component.getClass().getName()));
			}
		}
	}

	public LcsClient getLcsClient()
	{
		return lcsClient;
	}

	public Context getContext()
	{
		return context;
	}

	public <T extends RuntimeComponent> T getRuntime(Class<? extends T> clazz)
	{
		return RuntimeCenter.getComponent(clazz);
	}

	public LoginManager getLoginManager()
	{
		return loginManager;
	}

	public TNowHandler getNowHandler()
	{
		return nowHandler;
	}

	public TCallHandler getCallHandler()
	{
		return callHandler;
	}

	public Launcher getLauncher()
	{
		return launcher;
	}

	public ActivityMgr getActivityMgr()
	{
		return activityMgr;
	}

	public CookieProvider getCookieProvider()
	{
		return cookieProvider;
	}

	/**
	 * Hands the base library a host callback whose hooks do nothing, that returns no ZZ report and
	 * that reports an app id of 0.
	 */
	void initGlobal()
	{
		Global.setPackageName("com.tencent.qqplugin");
		Global.init(context, new Global.HostInterface()
		{
			@Override
			public void setLastActionPoint(String ptValue)
			{
			}

			@Override
			public void setAppLaunchedPoint(String cgiURL, String deployName)
			{
			}

			@Override
			public void removePt(String cgiUrl, String moduleName)
			{
			}

			@Override
			public Global.AbstractZZReport getZZReport()
			{
				return null;
			}

			@Override
			public int getAppId()
			{
				return 0;
			}
		});
	}

	void initBootStrap()
	{
		// Created before the try so the launcher exists even when the bootstrap class is missing
		// or its constructor fails; such errors are only logged.
		launcher = new Launcher();
		try
		{
			Class<?> clazz = Class.forName("com.tencent.nowgreenhand.launcher.AppBootStrap");
			if (clazz != null)
			{
				IAppBootStrap bootStrap = (IAppBootStrap) clazz.getConstructor().newInstance();
				if (bootStrap != null)
				{
					bootStrap.boot();
				}
			}
		}
		catch (Exception e)
		{
			Log.e(logTag, "error on app init " + e.getLocalizedMessage());
		}
	}
}
