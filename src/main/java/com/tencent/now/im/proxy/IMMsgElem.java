/*
 * The base Parcelable message element. writeToParcel records the concrete class name before the
 * type, and CREATOR reads that name, loads the class by reflection, and hands the rest of the
 * parcel to that class's public static CREATOR. Subclasses call super.writeToParcel first and
 * super(in) in their parcel constructor, then handle their own fields.
 */
package com.tencent.now.im.proxy;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;

public class IMMsgElem implements Parcelable {

  public static final Creator<IMMsgElem> CREATOR = new Creator<IMMsgElem>() {

    @Override
    public IMMsgElem createFromParcel(Parcel in) {
      IMMsgElem elem = null;
      // The class name comes first in the parcel, so it is read before any subclass constructor
      // runs.
      final String className = in.readString();
      try {
        Class<?> clazz = Class.forName(className);
        // getField sees only public fields, so a subclass must declare a public static CREATOR.
        // field.get(null) works because the field is static. Any failure on the way is caught and
        // printed.
        Field field = clazz.getField("CREATOR");
        Creator<IMMsgElem> creator = (Creator<IMMsgElem>) field.get(null);
        elem = creator.createFromParcel(in);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (elem == null) {
        // fallback element for a subclass that could not be restored
        elem = new IMMsgElem();
        elem.setType(-1);
      }
      return elem;
    }

    @Override
    public IMMsgElem[] newArray(int size) {
      return new IMMsgElem[size];
    }
  };

  private int type;

  protected IMMsgElem() {
  }

  /**
   * Reads only the type, because IMMsgElem.CREATOR has already consumed the class name.
   */
  protected IMMsgElem(Parcel in) {
    type = in.readInt();
  }

  public void setType(int type) {
    this.type = type;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.getClass().getName()); // 写入类名
    dest.writeInt(type);
  }
}
