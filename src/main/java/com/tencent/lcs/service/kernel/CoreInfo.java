/*
 * Holds the login credentials and identifiers of the current account as a runtime component; clean
 * resets them, and fill copies them into a Bundle under fixed KEY_ACCOUNT_* keys.
 */
package com.tencent.lcs.service.kernel;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.runtime.impl.RuntimeComponent;

public class CoreInfo implements RuntimeComponent
{
	/**
	 * -1 stands for no login type; clean restores this value.
	 */
	public int loginType = -1 ;
	
	public byte[] a2Ticket ;
	public byte[] skey ;
	public byte[] st ;
	public byte[] stKey ;
	public String openId ;
	public String accessToken ;
	public long originalQq ;
	public long uid ;
	public long tinyId ;
	public long extId ;
	public long serverTime ;
	public long cpuTime ;
	
	public void clean ()
	{
		loginType = -1 ;
		a2Ticket = null ;
		skey = null ;
		st = null ;
		stKey = null ;
		openId = null ;
		accessToken = null ;
		originalQq = 0 ;
		uid = 0 ;
		tinyId = 0 ;
		extId = 0 ;
		serverTime = 0 ;
		cpuTime = 0 ;
	}
	
	/**
	 * Byte-array and string fields are written only when non-null, so a reader sees a missing key
	 * rather than a null value. loginType and the long fields are always written, and read back as
	 * -1 and 0 after clean.
	 */
	public void fill ( Bundle b )
	{
		if ( a2Ticket != null )
			b.putByteArray ( "KEY_ACCOUNT_A2" , a2Ticket );
		if ( skey != null )
			b.putByteArray ( "KEY_ACCOUNT_SKEY" , skey );
		if ( st != null )
			b.putByteArray ( "KEY_ACCOUNT_ST" , st );
		if ( stKey != null )
			b.putByteArray ( "KEY_ACCOUNT_STKEY" , stKey );
		if ( openId != null )
			b.putString  ( "KEY_ACCOUNT_OPENID" , openId );
		if ( accessToken != null )
			b.putString  ( "KEY_ACCOUNT_ACCESSTOEKN" , accessToken );
		b.putInt ( "KEY_ACCOUNT_LOGINTYPE" , loginType );
		b.putLong ( "KEY_ACCOUNT_ORIGINALQQ" , originalQq );
		b.putLong ( "KEY_ACCOUNT_UID" , uid );
		b.putLong ( "KEY_ACCOUNT_TINYID" , tinyId );
		b.putLong ( "KEY_ACCOUNT_EXTID" , extId );
		b.putLong ( "KEY_ACCOUNT_SERVER_TIME" , serverTime );
		b.putLong ( "KEY_ACCOUNT_CPU_TIME" , cpuTime );
	}

	@Override
	public void onCreate ( Context context )
	{
	}

	@Override
	public void onDestroy ()
	{
	}
}
