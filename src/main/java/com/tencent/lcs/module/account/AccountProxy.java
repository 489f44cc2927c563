/*
 * Caches, on the client side, the AccountInfo that a login result Bundle carries, such as the ones
 * AccountCenter.createAccountBundle and LoginCenter replies build. parseLoginBundle sets loggedIn
 * from KEY_LOGIN_RESULT and reads biz data and login mode whatever the result. On success it
 * copies only the ticket, id and user keys that are present, so a missing key leaves the earlier
 * value in place. On failure clear() drops the ids, tickets and login timestamp. The AccountInfo
 * getters then return these cached fields. Writes during parsing happen while holding this
 * object's lock.
 */
package com.tencent.lcs.module.account;

import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.account.AccountInfo;
import com.tencent.component.interfaces.account.TokenLoginInfo;

/**
 * proxy and/or cache for AccountInfo, filled from the login bundle
 */
public class AccountProxy implements AccountInfo {

	final String logTag = "accountproxy_log";

	public boolean loggedIn;// 是否已经登录成功
	public int loginMode;
	public long loginTimestamp;
	public byte[] bizData;

	public int userType;
	public long userTimestamp;
	public String userName;
	public int userSource;
	public String headUrl;
	public String userSign;
	public String headKey;
	public int userFlag;
	public int userPrivilege;
	public int userGender;

	long uid;
	long tinyId;
	long extId;
	long originalQq;
	int loginType;
	String openId;
	String accessToken;

	byte[] a2Ticket;
	byte[] st;
	byte[] sKey;
	byte[] stKey;

	/**
	 * parseLoginBundle never sets this field, so getTokenLoginInfo returns only what a caller
	 * assigned.
	 */
	public TokenLoginInfo tokenLoginInfo;

	public AccountProxy() {
		loggedIn = false;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * Forgets the ids and tickets of the last login, as a bundle without success tells.
	 */
	public void clear() {
		uid = 0;
		tinyId = 0;
		extId = 0;
		originalQq = 0;
		loginType = 0;
		loginTimestamp = 0;
		openId = null;
		accessToken = null;
		a2Ticket = null;
		st = null;
		sKey = null;
		stKey = null;
	}

	/**
	 * Returns the new loggedIn value; a null Bundle returns false and leaves every field, loggedIn
	 * included, as it was.
	 */
	public boolean parseLoginBundle(Bundle b) {
		if (b != null) {
			// A missing key reads as -1, so a Bundle without a result, or with 200, counts as a
			// failed login.
			loggedIn = b.getInt("KEY_LOGIN_RESULT", -1) == 100;
			LogUtil.d(logTag, "login succeed? "+loggedIn);
			synchronized(this) {
				// Biz data and login mode are taken before the success check, so a failed login
				// still updates them.
				if (b.containsKey("KEY_ACCOUNT_BIZDATA"))
					bizData = b.getByteArray("KEY_ACCOUNT_BIZDATA");
				if (b.containsKey("KEY_ACCOUNT_LOGIN_MODE"))
					loginMode = b.getInt("KEY_ACCOUNT_LOGIN_MODE");
				// Each containsKey check keeps older values for absent keys; for example, a
				// success Bundle holding only KEY_ACCOUNT_UID replaces uid and leaves st, sKey and
				// the user fields untouched.
				if (loggedIn) {
					if (b.containsKey("KEY_ACCOUNT_LOGIN_TIMESTAMP"))
						loginTimestamp = b.getLong("KEY_ACCOUNT_LOGIN_TIMESTAMP");
					if (b.containsKey("KEY_ACCOUNT_A2"))
						a2Ticket = b.getByteArray("KEY_ACCOUNT_A2");
					if (b.containsKey("KEY_ACCOUNT_ST"))
						st = b.getByteArray("KEY_ACCOUNT_ST");
					if (b.containsKey("KEY_ACCOUNT_STKEY"))
						stKey = b.getByteArray("KEY_ACCOUNT_STKEY");
					if (b.containsKey("KEY_ACCOUNT_SKEY"))
						sKey = b.getByteArray("KEY_ACCOUNT_SKEY");
					if (b.containsKey("KEY_ACCOUNT_UID"))
						uid = b.getLong("KEY_ACCOUNT_UID");
					if (b.containsKey("KEY_ACCOUNT_ORIGINALQQ"))
						originalQq = b.getLong("KEY_ACCOUNT_ORIGINALQQ");
					if (b.containsKey("KEY_ACCOUNT_TINYID"))
						tinyId = b.getLong("KEY_ACCOUNT_TINYID");
					if (b.containsKey("KEY_ACCOUNT_EXTID"))
						extId = b.getLong("KEY_ACCOUNT_EXTID");
					if (b.containsKey("KEY_ACCOUNT_LOGINTYPE"))
						loginType = b.getInt("KEY_ACCOUNT_LOGINTYPE");
					if (b.containsKey("KEY_ACCOUNT_OPENID"))
						openId = b.getString("KEY_ACCOUNT_OPENID");
					if (b.containsKey("KEY_ACCOUNT_ACCESSTOEKN"))
						accessToken = b.getString("KEY_ACCOUNT_ACCESSTOEKN");
					if (b.containsKey("KEY_USER_NAME"))
						userName = b.getString("KEY_USER_NAME");
					if (b.containsKey("KEY_USER_HEADKEY"))
						headKey = b.getString("KEY_USER_HEADKEY");
					if (b.containsKey("KEY_USER_HEADURL"))
						headUrl = b.getString("KEY_USER_HEADURL");
					if (b.containsKey("KEY_USER_TIMESTAMP"))
						userTimestamp = b.getLong("KEY_USER_TIMESTAMP");
					if (b.containsKey("KEY_USER_GENDER"))
						userGender = b.getInt("KEY_USER_GENDER");
					if (b.containsKey("KEY_USER_USERSIGN"))
						userSign = b.getString("KEY_USER_USERSIGN");
					if (b.containsKey("KEY_USER_USERTYPE"))
						userType = b.getInt("KEY_USER_USERTYPE");
					if (b.containsKey("KEY_USER_USERPRIVILEGE"))
						userPrivilege = b.getInt("KEY_USER_USERPRIVILEGE");
					if (b.containsKey("KEY_USER_USERFLAG"))
						userFlag = b.getInt("KEY_USER_USERFLAG");
					if (b.containsKey("KEY_USER_USERSOURCE"))
						userSource = b.getInt("KEY_USER_USERSOURCE");
				} else {
					// A failure wipes the previous login's ids and tickets, so the getters return
					// 0 or null until the next success.
					clear();
				}
			}
			// The return value matches loggedIn as set at the top, regardless of which optional
			// keys were found.
			return loggedIn;
		}
		return false;
	}

	@Override
	public int getLoginType() {
		return loginType;
	}

	@Override
	public long getOriginalQq() {
		return originalQq;
	}

	@Override
	public long getTinyId() {
		return tinyId;
	}

	@Override
	public long getUid() {
		return uid;
	}

	@Override
	public byte[] getSt() {
		return st;
	}

	@Override
	public byte[] getA2() {
		return a2Ticket;
	}

	@Override
	public byte[] getSkey() {
		return sKey;
	}

	@Override
	public String getOpenId() {
		return openId;
	}

	@Override
	public String getAccessToken() {
		return accessToken;
	}

	@Override
	public void saveToBundle(Bundle out) {

	}

	@Override
	public long getLoginTimestamp() {
		return loginTimestamp;
	}

	@Override
	public TokenLoginInfo getTokenLoginInfo() {
		return tokenLoginInfo;
	}

}
