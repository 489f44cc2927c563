/*
 * Hosts the service side of the client connection. onCreate initialises the runtime and the
 * account, builds a ProcessCenter, and hands the account to it and to the push, kickout and
 * network components before trying to restore a login. Every bound client receives the one
 * ILcsRequest binder built in the constructor. Requests go to ProcessCenter.dispatch, and register
 * calls record the client in the runtime and push account state back to it, plus IM state for a
 * user account.
 */
package com.tencent.lcs.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.utils.AppConfig;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.account.AccountCenter;
import com.tencent.lcs.module.account.LoginCenter;
import com.tencent.lcs.module.im.IMCenter;
import com.tencent.lcs.module.kickout.KickoutCenter;
import com.tencent.lcs.module.network.NetworkCenter;
import com.tencent.lcs.module.push.PushCenter;
import com.tencent.lcs.module.report.AutoReportTestHelper;
import com.tencent.lcs.service.processor.ProcessCenter;
import com.tencent.lcs.service.reqrsp.ClientInfo;
import com.tencent.lcs.service.reqrsp.ILcsRequest;
import com.tencent.lcs.service.reqrsp.ToService;

public class CoreService extends Service
{
	final String tag = "lcs_coreservice" ;
	Binder binder ;
	ProcessCenter processCenter ;
	
	public CoreService()
	{
		super() ;
		// One binder object is built per service instance, so every bind receives the same stub.
		binder = new ILcsRequest.Stub() {
			@Override
			public void handleRequest ( ToService ts ) throws RemoteException
			{
				// processCenter is set in onCreate; a request that arrives while it is still null
				// is dropped and no reply is sent.
				if ( processCenter != null )
					processCenter.dispatch ( ts );
			}
			
			@Override
			public void register ( ClientInfo client ) throws RemoteException
			{
				LogUtil.info ( tag , "register Called " + client.account + " " + client.binder.toString () );
				LcsRuntime.getInstance ().registerClient ( client );
				LcsRuntime.getInstance ().getComponent ( AccountCenter.class ).pushAccount2Client ( client.account );
				final String account = client.account ;
				// Only a user account triggers the report-helper reset and the IM info push; other
				// accounts get the account push alone.
				if ( AppConfig.isUserAccount ( account ) )
				{
					AutoReportTestHelper.reset () ;
					LcsRuntime.getInstance ().getComponent ( IMCenter.class ).pushIMInfoToClient ();
				}
			}

			@Override
			public void unregister ( ClientInfo client ) throws RemoteException
			{
				LogUtil.info ( tag , "unregister Called" );
			}
		};
	}
	
	@Override
	public IBinder onBind ( Intent arg0 )
	{
		return binder ;
	}
	
	@Override
	public boolean onUnbind ( Intent intent )
	{
		LogUtil.error ( tag , "onUnbind ok" );
		// Returning false tells the system not to call onRebind when clients bind again.
		return false ;
	}
	
	@Override
	public void onRebind ( Intent intent )
	{
		LogUtil.error ( tag , "onRebind ok" );
	}
	
	@Override
	public void onCreate ()
	{
		super.onCreate ();
		// The runtime must be initialised first, because every getComponent call below and the
		// ProcessCenter constructor read components from it.
		LcsRuntime.getInstance ().init ( getApplicationContext () );

		LogUtil.error ( tag , "CoreService created ok\n\nTest Env: " + AppConfig.isLocalBuild () );
		LcsRuntime.getInstance ().getComponent ( AccountCenter.class ).init ( getApplicationContext () , AppConfig.isLocalBuild () ) ;
		Account acct = LcsRuntime.getInstance ().getComponent ( AccountCenter.class ).getAccount () ;
		
		// ProcessCenter is built after AccountCenter.init, so the account read above is the one
		// handed to every request handler.
		processCenter = new ProcessCenter () ;
		processCenter.setAccount ( acct );
		LcsRuntime.getInstance().getComponent(PushCenter.class).setAccount(acct);
		LcsRuntime.getInstance().getComponent(KickoutCenter.class).setAccount(acct);
		LcsRuntime.getInstance().getComponent(NetworkCenter.class).setAccount(acct);
		// Restoring the login runs last, once every component already holds the account.
		LcsRuntime.getInstance().getComponent(LoginCenter.class).tryToRestore();
	}
	
	@Override
	public int onStartCommand ( Intent intent , int flags , int startId )
	{
		// START_NOT_STICKY: if the process is killed, the system does not recreate the service
		// only to deliver a null intent.
		return START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy ()
	{
		super.onDestroy ();
		LogUtil.error ( tag , "core service destroy" );
	}
}
