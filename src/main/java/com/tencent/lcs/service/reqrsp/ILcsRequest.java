/*
 * Defines the client-to-service binder interface with a hand-written stub and proxy. The proxy
 * flattens each call into a Parcel tagged with the interface descriptor and a transaction code,
 * and Stub.onTransact reads it back and calls the matching abstract method in the service. All
 * three calls are sent one-way, so callers never wait and get nothing back, not even an exception
 * raised on the service side.
 */
package com.tencent.lcs.service.reqrsp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILcsRequest extends IInterface
{
	public abstract static class Stub extends Binder implements ILcsRequest
	{
		private static final String DESCRIPTOR = "com.tencent.lcs.service.reqrsp.ILcsRequest" ;
		
		public static ILcsRequest asInterface ( IBinder obj )
		{
			if ( obj == null )
				return null ;
			
			// A binder in the same process returns the local stub itself, so calls skip parceling
			// entirely.
			IInterface in = obj.queryLocalInterface ( DESCRIPTOR );
			if ( in != null && in instanceof ILcsRequest )
				return ( ( ILcsRequest )in ) ;

			return new RequestProxy ( obj ) ;
		}
		
		public Stub ()
		{
			// Registering the descriptor is what lets queryLocalInterface hand this object back to
			// callers in the same process.
			attachInterface ( this , DESCRIPTOR );
		}
		
		@Override
		public IBinder asBinder ()
		{
			return this;
		}

		@Override
		public boolean onTransact ( int code , Parcel data , Parcel reply , int flags ) throws RemoteException
		{
			switch ( code )
			{
				case INTERFACE_TRANSACTION:
				{
					// Answers the framework's interface descriptor query.
					reply.writeString ( DESCRIPTOR );
					return true ;
				}
				
				case TRANSACTION_REQUEST:
				{
					// Rejects a parcel whose interface token differs from DESCRIPTOR.
					data.enforceInterface ( DESCRIPTOR );
					ToService ts = null ;
					// A leading 0 marks a null argument and matches the proxy's 1/0 flag;
					// handleRequest then receives null.
					if ( 0 != data.readInt () )
						ts = ToService.CREATOR.createFromParcel ( data );
					handleRequest ( ts );
					// No reply is written, because the proxy sends these codes one-way with a null
					// reply parcel.
					return true ;
				}
				
				case TRANSACTION_REGISTER:
				{
					data.enforceInterface ( DESCRIPTOR );
					ClientInfo ci = null ;
					if ( 0 != data.readInt () )
						ci = ClientInfo.CREATOR.createFromParcel ( data );
					register ( ci );
					return true ;
				}

				case TRANSACTION_UNREGISTER:
				{
					data.enforceInterface ( DESCRIPTOR );
					ClientInfo ci = null ;
					if ( 0 != data.readInt () )
						ci = ClientInfo.CREATOR.createFromParcel ( data );
					unregister ( ci );
					return true ;
				}
			}
			return super.onTransact ( code , data , reply , flags );
		}

		private static class RequestProxy implements ILcsRequest
		{
			private IBinder remote ;

			RequestProxy ( IBinder remote )
			{
				this.remote = remote;
			}
			
			@Override
			public IBinder asBinder ()
			{
				return remote;
			}

			@Override
			public void handleRequest ( ToService ts ) throws RemoteException
			{
				Parcel data = Parcel.obtain ();
				try
				{
					data.writeInterfaceToken ( DESCRIPTOR );
					if ( ts != null )
					{
						// Writes 1 before the request so that onTransact knows a value follows; 0
						// encodes null.
						data.writeInt ( 1 );
						ts.writeToParcel ( data , 0 );
					}
					else
						data.writeInt ( 0 );
					// FLAG_ONEWAY returns as soon as the transaction is queued, without waiting
					// for the service to handle it.
					remote.transact ( TRANSACTION_REQUEST , data , null , IBinder.FLAG_ONEWAY );
				}
				finally
				{
					data.recycle ();
				}
			}

			@Override
			public void register ( ClientInfo value ) throws RemoteException
			{
				Parcel data = Parcel.obtain ();
				try
				{
					data.writeInterfaceToken ( DESCRIPTOR );
					if ( value != null )
					{
						data.writeInt ( 1 );
						value.writeToParcel ( data , 0 );
					}
					else
						data.writeInt ( 0 );
					remote.transact ( TRANSACTION_REGISTER , data , null , IBinder.FLAG_ONEWAY );
				}
				finally
				{
					data.recycle ();
				}
			}

			@Override
			public void unregister ( ClientInfo value ) throws RemoteException
			{
				Parcel data = Parcel.obtain ();
				try
				{
					data.writeInterfaceToken ( DESCRIPTOR );
					if ( value != null )
					{
						data.writeInt ( 1 );
						value.writeToParcel ( data , 0 );
					}
					else
						data.writeInt ( 0 );
					remote.transact ( TRANSACTION_UNREGISTER , data , null , IBinder.FLAG_ONEWAY );
				}
				finally
				{
					data.recycle ();
				}
			}
		}
	}
	
	public void handleRequest ( ToService ts ) throws RemoteException ;

	public void register ( ClientInfo value ) throws RemoteException ;

	public void unregister ( ClientInfo value ) throws RemoteException ;

	/**
	 * Codes are offsets from FIRST_CALL_TRANSACTION; the proxy and the stub must use the same
	 * value for each call.
	 */
	static final int TRANSACTION_REQUEST      = IBinder.FIRST_CALL_TRANSACTION + 0 ;
	static final int TRANSACTION_REGISTER     = IBinder.FIRST_CALL_TRANSACTION + 1 ;
	static final int TRANSACTION_UNREGISTER   = IBinder.FIRST_CALL_TRANSACTION + 2 ;
}
