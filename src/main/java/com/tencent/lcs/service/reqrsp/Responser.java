/*
 * Tracks connected clients by account and sends them, through ILcsResponse, both replies to their
 * requests and pushed messages. A push for a user account that has no live client, or whose
 * delivery fails, is queued in pending, and the main process can be woken by a broadcast. When
 * that account registers again, sendTask drains the queue one message per run.
 */
package com.tencent.lcs.service.reqrsp;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.alive.KeepaliveReceiver;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Responser
{
	final String tag = "lcs_responser_log" ;
	/**
	 * One entry per account; a client registering again under the same account replaces the
	 * earlier one.
	 */
	ConcurrentHashMap<String , ClientInfo> clients = new ConcurrentHashMap<String , ClientInfo> () ;
	ConcurrentLinkedQueue<FromService> pending = new ConcurrentLinkedQueue<FromService> () ;
	
	public void clear ()
	{
		clients.clear ();
	}
	
	public void addClient ( ClientInfo client )
	{
		clients.put ( client.account , client );
		LogUtil.verbose ( tag , "responsers " + client.account + " total " + clients.size () );
		if ( AppConfig.isUserAccount ( client.account ) && ! pending.isEmpty () )
		{
			LogUtil.warn ( tag , "there are " + pending.size () + " response left for main proc, now clear them" );
			ThreadCenter.postDelayed ( null , sendTask , 1000 );
		}
	}

	public void respond ( ToService ts , Bundle b )
	{
		// Replies are routed by account, so a request without one cannot be answered and is
		// dropped.
		if ( ts == null || ts.account == null )
			return;

		String account = ts.account ;
		ClientInfo client = clients.get ( account );
		if ( client == null )
		{
			LogUtil.error ( tag , "no such client: " + account );
			return;
		}
		
		IBinder remote = client.binder ;
		LogUtil.debug ( tag , "respone 2 client " + account );
		if ( remote != null )
		{
			FromService fs = new FromService () ;
			fs.type = ts.type ;
			fs.cmd = ts.cmd ;
			fs.seq = ts.seq ;
			fs.extra = ts.extra ;
			fs.data = b ;
			
			ILcsResponse response = ILcsResponse.Stub.asInterface ( remote );
			try
			{
				response.deliver ( fs );
			}
			catch ( RemoteException ex )
			{
				// A failed delivery drops the client; unlike a push, a reply is never queued.
				clients.remove ( account );
				LogUtil.error ( tag , "respone 2 client error, remove it " + ex.getMessage() );
			}
		}
	}
	
	public void push ( String account , int type , Bundle b , boolean wakeupnow )
	{
		FromService fs = new FromService () ;
		// A push carries its type in cmd, which dispatch uses to filter by client flags.
		fs.cmd = type ;
		fs.data = b ;
		dispatch ( account , fs , wakeupnow );
	}

	// Keeps the response for the main process and optionally wakes that process up
	private void enqueue ( String account , FromService fs , boolean wakeupnow )
	{
		// Only the user account is queued; an undeliverable push for any other account is dropped.
		if ( AppConfig.isUserAccount ( account ) )
		{
			pending.offer ( fs );
			LogUtil.info ( tag , "add to wait2Send" );
			if ( wakeupnow )
			{
				Intent intent = new Intent ( LcsRuntime.getInstance ().context , KeepaliveReceiver.class );
				LcsRuntime.getInstance ().context.sendBroadcast ( intent );
				LogUtil.info ( tag , "pull up main proc..." );
			}
		}
	}
	
	private void dispatch ( String account , FromService fs , boolean wakeupnow )
	{
		if ( fs == null )
			return;
		
		// A user account that is offline and has wakeupnow set is queued and its process woken.
		// With wakeupnow false, the loop below finds no matching client and the push is dropped.
		if ( wakeupnow && AppConfig.isUserAccount ( account ) && ! clients.containsKey ( account ) )
			enqueue ( account , fs , true );
		else for ( Iterator<Map.Entry<String , ClientInfo>> iter = clients.entrySet ().iterator () ; iter.hasNext () ; )
		{
			Map.Entry<String , ClientInfo> entry = iter.next () ;
			ClientInfo client = entry.getValue () ;
			// A null account broadcasts to every client; otherwise only the client with that
			// account is considered.
			if ( account != null && ! TextUtils.equals ( account , client.account ) )
				continue;
			// Some push types are only delivered to clients that asked for them
			boolean shouldPush = true ;
			// Example: a push with cmd 6 reaches a client only if that client set needSynMessage;
			// any cmd other than 5, 6 or 7 goes to every matching client.
			switch ( fs.cmd )
			{
				case 5:
				{
					shouldPush = client.needSynData ;
				} break ;
				case 6:
				{
					shouldPush = client.needSynMessage ;
				} break;
				case 7:
				{
					shouldPush = client.needUserInfo ;
				} break;
			} ;
			
			if ( shouldPush )
			{
				try
				{
					ILcsResponse.Stub.asInterface ( client.binder ).deliver ( fs );
				}
				catch ( Exception ex )
				{
					// The ConcurrentHashMap iterator allows removal during the loop; the failed
					// client is dropped and the message is queued for its account.
					iter.remove ();
					LogUtil.error ( tag , "push error client binder disconnect " + ex.getMessage () );
					enqueue ( client.account , fs , wakeupnow );
				}
			}
		}
	}
	
	// Sends the queued responses one by one once the main process is back
	Runnable sendTask = new Runnable () {
		@Override
		public void run ()
		{
			// Each run sends one queued message to the user account; if the queue is empty, poll
			// returns null and dispatch ignores it.
			dispatch ( AppConfig.getUserAccount () , pending.poll () , false );
			// Reposts itself until the queue is empty, so messages go out in queue order.
			if ( ! pending.isEmpty () )
				ThreadCenter.post ( sendTask );
		}
	};
}
