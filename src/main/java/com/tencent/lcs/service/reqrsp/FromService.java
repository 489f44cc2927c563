package com.tencent.lcs.service.reqrsp;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reply or a push from CoreService to one client. cmd is the request's cmd for a reply and the
 * push kind (5 push, 6 account, 7 network, 8 event, 9 kickout, 10 background, 12 IM) for a push;
 * seq matches a reply to its task.
 */
public class FromService implements Parcelable
{
	public int type ;
	public int cmd ;
	public int seq ;
	public String extra ;
	public Bundle data ;
	
	public FromService ()
	{
	}
	
	protected FromService ( Parcel in )
	{
		type = in.readInt ();
		cmd = in.readInt ();
		seq = in.readInt ();
		extra = in.readString ();
		data = in.readBundle ( FromService.class.getClassLoader () );
	}
	
	@Override
	public void writeToParcel ( Parcel dest , int flags )
	{
		dest.writeInt ( type );
		dest.writeInt ( cmd );
		dest.writeInt ( seq );
		dest.writeString ( extra );
		dest.writeBundle ( data );
	}
	
	@Override
	public int describeContents ()
	{
		return 0 ;
	}
	
	public static final Creator<FromService> CREATOR = new Creator<FromService> () {
		@Override
		public FromService createFromParcel ( Parcel in )
		{
			return new FromService ( in ) ;
		}
		
		@Override
		public FromService[] newArray ( int size )
		{
			return new FromService [ size ] ;
		}
	};
}
