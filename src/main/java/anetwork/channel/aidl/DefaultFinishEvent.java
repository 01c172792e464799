/*
 * Carries how a request ended, an int code and a string description, across a binder as a
 * Parcelable. writeToParcel writes the code and then the description, and CREATOR reads them back
 * in that same order to build a new event holding the same values.
 */
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a request ended: a status code and a description.
 */
public class DefaultFinishEvent implements Parcelable {
  public static final Creator<DefaultFinishEvent> CREATOR = new Creator<DefaultFinishEvent>() {
    public DefaultFinishEvent createFromParcel(Parcel in) {
      // Reads the int first and then the string, matching writeToParcel; if either side changed
      // its order, the parcel would be misread.
      return new DefaultFinishEvent(in.readInt(), in.readString());
    }

    public DefaultFinishEvent[] newArray(int size) {
      return new DefaultFinishEvent[size];
    }
  };

  private final int code;

  private final String desc;

  public DefaultFinishEvent(int code, String desc) {
    this.code = code;
    this.desc = desc;
  }

  public int getCode() {
    return this.code;
  }

  public String getDesc() {
    return this.desc;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.code);
    dest.writeString(this.desc);
  }
}
