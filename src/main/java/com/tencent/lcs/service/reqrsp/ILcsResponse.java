/*
 * Defines the service-to-client binder interface, whose single deliver call passes a FromService
 * back to a bound client. Unlike the request interface, deliver is a synchronous transaction. The
 * proxy waits for the reply and rethrows any exception the client recorded, which lets the sender
 * detect a failed or dead client.
 */
package com.tencent.lcs.service.reqrsp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILcsResponse extends IInterface
{
	abstract public static class Stub extends Binder implements ILcsResponse
	{
		private static final String DESCRIPTOR = "com.tencent.lcs.service.reqrsp.ILcsResponse" ;
		
		public Stub ()
		{
			attachInterface ( this , DESCRIPTOR );
		}
		
		static public ILcsResponse asInterface ( IBinder obj )
		{
			if ( obj == null )
				return null ;
			
			IInterface in = obj.queryLocalInterface ( DESCRIPTOR );
			if ( in != null && in instanceof ILcsResponse )
				return ( ( ILcsResponse )in ) ;
			
			return new ResponseProxy ( obj );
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
					reply.writeString ( DESCRIPTOR );
					return true ;
				}
				
				case TRANSACTION_DELIVER:
				{
					data.enforceInterface ( DESCRIPTOR );
					FromService fs = null ;
					if ( 0 != data.readInt () )
						fs = FromService.CREATOR.createFromParcel ( data );
					deliver ( fs );
					// Writes the no-exception marker that the proxy's readException reads back.
					reply.writeNoException ();
					return true ;
				}
			}
			return super.onTransact ( code , data , reply , flags );
		}

		private static class ResponseProxy implements ILcsResponse
		{
			private IBinder remote ;

			ResponseProxy ( IBinder remote )
			{
				this.remote = remote;
			}
			
			@Override
			public IBinder asBinder ()
			{
				return remote;
			}

			@Override
			public void deliver ( FromService from ) throws RemoteException
			{
				Parcel data = Parcel.obtain ();
				Parcel reply = Parcel.obtain ();
				try
				{
					data.writeInterfaceToken ( DESCRIPTOR );
					if ( from != null )
					{
						data.writeInt ( 1 );
						from.writeToParcel ( data , 0 );
					}
					else
						data.writeInt ( 0 );
					// Flags 0 make the call block until the client's onTransact returns; a dead
					// client surfaces here as a RemoteException.
					remote.transact ( TRANSACTION_DELIVER , data , reply , 0 );
					// Rethrows an exception the stub wrote into the reply, and returns normally
					// after writeNoException.
					reply.readException ();
				}
				finally
				{
					reply.recycle ();
					data.recycle ();
				}
			}
		}
	}
	
	public void deliver ( FromService from ) throws RemoteException ;
	
	static final int TRANSACTION_DELIVER    = IBinder.FIRST_CALL_TRANSACTION + 0 ;
}
