/*
 * Carries response-body progress, the bytes received and the bytes expected, across a binder as
 * two ints. writeToParcel writes size and then total, and CREATOR reads them back in that order to
 * rebuild the event.
 */
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Progress of a response body: the bytes received so far and the total expected.
 */
public class DefaultProgressEvent implements Parcelable {
  public static final Creator<DefaultProgressEvent> CREATOR = new Creator<DefaultProgressEvent>() {
    public DefaultProgressEvent createFromParcel(Parcel in) {
      // The first int read becomes size and the second becomes total; for example, an event (4,
      // 10) comes back with size 4 and total 10.
      return new DefaultProgressEvent(in.readInt(), in.readInt());
    }

    public DefaultProgressEvent[] newArray(int size) {
      return new DefaultProgressEvent[size];
    }
  };

  private final int size;

  private final int total;

  public DefaultProgressEvent(int size, int total) {
    this.size = size;
    this.total = total;
  }

  public int getSize() {
    return this.size;
  }

  public int getTotal() {
    return this.total;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.size);
    dest.writeInt(this.total);
  }
}
