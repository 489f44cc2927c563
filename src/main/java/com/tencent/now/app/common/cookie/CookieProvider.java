/*
 * Assembles the HTTP cookie for the current account as name=value; pairs joined with no separator,
 * e.g. uin=o12345;accessToken=t;openId=o; and so on. Account fields come from AppRuntime's account
 * proxy and app fields from AppConfig, so AppRuntime must be initialised first.
 */
package com.tencent.now.app.common.cookie;

import android.text.TextUtils;

import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.login.LoginUtil;

import java.util.ArrayList;
import java.util.List;

public class CookieProvider
{
	/**
	 * Shared across calls: collectCookieParts clears and refills this same list, so a list
	 * returned earlier changes on the next call.
	 */
	private List<String> cookieParts = new ArrayList<>();

	/**
	 * current cookie
	 */
	public String buildCookie()
	{
		List<String> parts = collectCookieParts();
		StringBuffer sb = new StringBuffer();
		for (String s : parts)
		{
			if (!TextUtils.isEmpty(s))
			{
				sb.append(s);
			}
		}

		return sb.toString();
	}

	public List<String> collectCookieParts()
	{
		cookieParts.clear();
		// An original QQ number of 0 means there is none, so the uin part is left out.
		if (AppRuntime.getAccountInfo().getOriginalQq() != 0)
		{
			cookieParts.add("uin=o" + AppRuntime.getAccountInfo().getOriginalQq() + ";");
		}
		if (AppRuntime.getAccountInfo().getSkey() != null)
		{
			// The skey bytes are decoded with the platform default charset.
			cookieParts.add("skey=" + new String(AppRuntime.getAccountInfo().getSkey()) + ";");
		}

		cookieParts.add("accessToken=" + AppRuntime.getAccountInfo().getAccessToken() + ";");
		cookieParts.add("openId=" + AppRuntime.getAccountInfo().getOpenId() + ";");

		long ilive_uin = AppRuntime.getAccountInfo().getUid();
		// tinyid falls back to the uid when the account's tiny id is 0: uid 100 with tiny id 0
		// gives ilive_uin=100;tinyid=100;.
		long tinyid = ilive_uin;
		if (AppRuntime.getAccountInfo().getTinyId() != 0)
		{
			tinyid = AppRuntime.getAccountInfo().getTinyId();
		}

		cookieParts.add("ilive_uin=" + ilive_uin + ";");
		cookieParts.add("tinyid=" + tinyid + ";");
		//增加版本号字段
		cookieParts.add("versioncode=" + AppConfig.getVersionCode() + ";");

		cookieParts.add("__client_type=" + AppConfig.getClientType() + ";");

		byte[] a2 = AppRuntime.getAccountInfo().getA2();
		if (a2 != null)
		{
			// The A2 bytes go out as hex text.
			cookieParts.add("a2=" + LoginUtil.bytesToHex(a2) + ";");
		}

		if (AppRuntime.getAccountInfo().getTokenLoginInfo() != null)
		{

			if (!StringUtil.isEmpty(AppRuntime.getAccountInfo().getTokenLoginInfo().key))
			{
				cookieParts.add("tof_key=" + AppRuntime.getAccountInfo().getTokenLoginInfo().key + ";");
			}

			if (!StringUtil.isEmpty(AppRuntime.getAccountInfo().getTokenLoginInfo().appId))
			{
				cookieParts.add("tof_appid=" + AppRuntime.getAccountInfo().getTokenLoginInfo().appId + ";");
			}
		}

		if (!TextUtils.isEmpty(AppConfig.getChannelAppId()))
		{
			cookieParts.add("__client_exchange_appid=" + AppConfig.getChannelAppId() + ";");
		}

		return cookieParts;
	}
}
