package com.tencent.lcs.service.reqrsp;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a client process tells CoreService when it registers: its name (account), the
 * ILcsResponse binder replies and pushes go to, and its flags.
 */
public class ClientInfo implements Parcelable
{
	public String account ;
	public IBinder binder ;
	public boolean debug ;
	public boolean test ;
	public boolean overseas ;
	public int pid ;
	/**
	 * Which push kinds the client takes (5, 6 and 7 in Responser). A client takes them all unless
	 * it says otherwise.
	 */
	public boolean needSynData = true ;
	public boolean needSynMessage = true ;
	public boolean needUserInfo = true ;
	
	public ClientInfo ()
	{
	}
	
	protected ClientInfo ( Parcel in )
	{
		account = in.readString ();
		binder = in.readStrongBinder ();
		debug = in.readInt () != 0 ;
		test = in.readInt () != 0 ;
		overseas = in.readInt () != 0 ;
		pid = in.readInt ();
		needSynData = in.readInt () != 0 ;
		needSynMessage = in.readInt () != 0 ;
		needUserInfo = in.readInt () != 0 ;
	}
	
	@Override
	public void writeToParcel ( Parcel dest , int flags )
	{
		dest.writeString ( account );
		dest.writeStrongBinder ( binder );
		dest.writeInt ( debug ? 1 : 0 );
		dest.writeInt ( test ? 1 : 0 );
		dest.writeInt ( overseas ? 1 : 0 );
		dest.writeInt ( pid );
		dest.writeInt ( needSynData ? 1 : 0 );
		dest.writeInt ( needSynMessage ? 1 : 0 );
		dest.writeInt ( needUserInfo ? 1 : 0 );
	}
	
	@Override
	public int describeContents ()
	{
		return 0 ;
	}
	
	public static final Creator<ClientInfo> CREATOR = new Creator<ClientInfo> () {
		@Override
		public ClientInfo createFromParcel ( Parcel in )
		{
			return new ClientInfo ( in ) ;
		}
		
		@Override
		public ClientInfo[] newArray ( int size )
		{
			return new ClientInfo [ size ] ;
		}
	};
}
