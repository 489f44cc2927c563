/*
 * Builds a table at construction that maps each request handler's what() code to the handler,
 * taking the handlers from LcsRuntime. dispatch then routes each incoming ToService to the handler
 * whose code matches its cmd. setAccount passes one account to every registered handler, so it
 * must be called after construction.
 */
package com.tencent.lcs.service.processor;

import com.tencent.component.account.impl.push.PushCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;
import com.tencent.lcs.module.account.LoginCenter;
import com.tencent.lcs.module.account.LogoutCenter;
import com.tencent.lcs.module.bgswitch.BgSwitchCenter;
import com.tencent.lcs.module.channel.ChannelCenter;
import com.tencent.lcs.module.debug.LcsDebugCenter;
import com.tencent.lcs.module.event.IPCEventCenter;
import com.tencent.lcs.module.im.IMCenter;
import com.tencent.lcs.module.report.ReportCenter;
import com.tencent.lcs.module.sharedmem.SharedMemCenter;
import com.tencent.lcs.service.reqrsp.ClientRequest;
import com.tencent.lcs.service.reqrsp.ToService;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes each ToService to the single component registered for its cmd.
 */
public class ProcessCenter
{
	/**
	 * Keyed by ClientRequest.what(); if two handlers share a code, only the one added later is
	 * kept.
	 */
	public Map<Integer , ClientRequest> requests = new HashMap<Integer , ClientRequest> () ;
	
	@SuppressWarnings("unchecked")
	public ProcessCenter ()
	{
		addRequest ( LcsRuntime.getInstance ().getComponent ( LoginCenter.class ) );
		addRequest ( LcsRuntime.getInstance ().getComponent ( LogoutCenter.class ) );
		addRequest ( LcsRuntime.getInstance ().getComponent ( ReportCenter.class ) );
		addRequest ( LcsRuntime.getInstance ().getComponent ( ChannelCenter.class ) );
		addRequest ( LcsRuntime.getInstance ().getComponent ( IPCEventCenter.class ) );
		addRequest ( LcsRuntime.getInstance ().getComponent ( BgSwitchCenter.class ) );
		addRequest ( LcsRuntime.getInstance ().getComponent ( SharedMemCenter.class ) );
		// If getting the IM component throws, the failure is logged and IM commands are left
		// without a handler; the other handlers stay registered.
		try
		{
			addRequest ( LcsRuntime.getInstance ().getComponent ( IMCenter.class ) );
		}
		catch ( Exception ex )
		{
			LogUtil.info ( "processcenter" , ex.getLocalizedMessage () + ", pushcenter hash " + PushCenter.class.hashCode () + ", imcenter hash " + IMCenter.class.hashCode () );
		}
		addRequest ( LcsRuntime.getInstance ().getComponent ( LcsDebugCenter.class ) );
	}
	
	public void setAccount ( Account acct )
	{
		for ( Map.Entry<Integer , ClientRequest> entry : requests.entrySet () )
			( ( LcsRuntimeComponent ) entry.getValue () ).setAccount ( acct );
	}
	
	private void addRequest ( ClientRequest request )
	{
		// A component the runtime returned as null is skipped, so dispatch ignores its commands.
		if ( request == null )
			return;
		
		synchronized ( this )
		{
			requests.put ( request.what () , request );
		}
	}
	
	public void dispatch ( ToService ts )
	{
		// A null request or a cmd with no handler is ignored, and no response is sent.
		if ( ts == null )
			return;
		
		// Example: a ToService whose cmd equals LoginCenter's what() is processed by LoginCenter
		// on the binder thread that delivered the request.
		ClientRequest request = requests.get ( ts.cmd );
		if ( request != null )
			request.process ( ts );
	}
}
