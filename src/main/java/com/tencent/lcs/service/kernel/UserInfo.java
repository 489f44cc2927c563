/*
 * Holds the current user's profile as a runtime component and copies it into a Bundle under
 * KEY_USER_* keys.
 */
package com.tencent.lcs.service.kernel;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.runtime.impl.RuntimeComponent;

public class UserInfo implements RuntimeComponent
{
	public String name ;
	public String headKey ;
	public String headUrl ;
	public long timestamp ;
	public int gender ;
	public String userSign ;
	public int userType ;
	public int userPrivilege ;
	public int userFlag ;
	public int userSource ;
	public long utcTime ;
	
	/**
	 * Every field is written, null strings included, so each key is always present in the Bundle.
	 */
	public void fill ( Bundle b )
	{
		b.putString  ( "KEY_USER_NAME" , name  );
		b.putString  ( "KEY_USER_HEADKEY" , headKey  );
		b.putString  ( "KEY_USER_HEADURL" , headUrl  );
		b.putLong ( "KEY_USER_TIMESTAMP" , timestamp );
		b.putInt ( "KEY_USER_GENDER" , gender );
		b.putString  ( "KEY_USER_USERSIGN" , userSign  );
		b.putInt ( "KEY_USER_USERTYPE" , userType );
		b.putInt ( "KEY_USER_USERPRIVILEGE" , userPrivilege );
		b.putInt ( "KEY_USER_USERFLAG" , userFlag );
		b.putInt ( "KEY_USER_USERSOURCE" , userSource );
		b.putLong ( "KEY_USER_UTCTIME" , utcTime );
	}
	
	/**
	 * Resets only the strings and timestamp; gender, the int fields and utcTime keep their values
	 * until they are overwritten.
	 */
	public void clean ()
	{
		name = null ;
		headKey = null ;
		headUrl = null ;
		timestamp = 0 ;
		userSign = null ;
	}

	@Override
	public void onCreate ( Context arg0 )
	{
	}

	@Override
	public void onDestroy ()
	{
	}
}
