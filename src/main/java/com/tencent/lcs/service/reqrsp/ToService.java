package com.tencent.lcs.service.reqrsp;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One client request as it travels to CoreService. LcsTask fills it: cmd picks the handling
 * component (ClientRequest.what()), subCmd the operation inside it, data carries the request
 * bundle. seq and account bring the reply back to the task in the process that sent it.
 */
public class ToService implements Parcelable
{
	public int type ;
	public int cmd ;
	public int subCmd ;
	public int seq ;
	/**
	 * Milliseconds the client waits for the reply; LcsProxy treats values below 2000 as 20000.
	 */
	public int timeout ;
	public long timestamp ;
	/**
	 * Name of the client process, the key under which the service keeps that client.
	 */
	public String account ;
	public String tag ;
	public String extra ;
	public Bundle data ;
	
	public ToService ()
	{
	}
	
	protected ToService ( Parcel in )
	{
		type = in.readInt ();
		cmd = in.readInt ();
		subCmd = in.readInt ();
		seq = in.readInt ();
		timeout = in.readInt ();
		timestamp = in.readLong ();
		account = in.readString ();
		tag = in.readString ();
		extra = in.readString ();
		data = in.readBundle ( ToService.class.getClassLoader () );
	}
	
	@Override
	public void writeToParcel ( Parcel dest , int flags )
	{
		dest.writeInt ( type );
		dest.writeInt ( cmd );
		dest.writeInt ( subCmd );
		dest.writeInt ( seq );
		dest.writeInt ( timeout );
		dest.writeLong ( timestamp );
		dest.writeString ( account );
		dest.writeString ( tag );
		dest.writeString ( extra );
		dest.writeBundle ( data );
	}
	
	@Override
	public int describeContents ()
	{
		return 0 ;
	}
	
	public static final Creator<ToService> CREATOR = new Creator<ToService> () {
		@Override
		public ToService createFromParcel ( Parcel in )
		{
			return new ToService ( in ) ;
		}
		
		@Override
		public ToService[] newArray ( int size )
		{
			return new ToService [ size ] ;
		}
	};
}
