/*
 * Text message element that travels through an Android Parcel, adding one string after the fields
 * the parent element writes.
 */
package com.tencent.now.im.proxy;

import android.os.Parcel;
import android.os.Parcelable;

public class IMTextMsgElem extends IMMsgElem {
	private String text;

	public IMTextMsgElem() {
		super();
	}

	/**
	 * Reads the parent's fields before the text, in the same order writeToParcel writes them, so
	 * the stream lines up.
	 */
	protected IMTextMsgElem(Parcel in) {
		super(in);
		text = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(text);
	}

	/**
	 * Android uses this static CREATOR to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<IMTextMsgElem> CREATOR = new Parcelable.Creator<IMTextMsgElem>(){

		@Override
		public IMTextMsgElem createFromParcel(Parcel source) {
			return new IMTextMsgElem(source);
		}

		@Override
		public IMTextMsgElem[] newArray(int size) {
			return new IMTextMsgElem[size];
		}
	};


	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
