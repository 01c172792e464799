/*
 * Wraps the response header fields, a map from each field name to its list of values, so they can
 * cross a binder. writeToParcel hands the map to Parcel.writeMap, and CREATOR rebuilds it with
 * readHashMap using this class's loader.
 */
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;
import java.util.Map;

/**
 * The response's header fields, each name with its values.
 */
public class ParcelableHeader implements Parcelable {
  public static final Creator<ParcelableHeader> CREATOR = new Creator<ParcelableHeader>() {
    @SuppressWarnings("unchecked")
    public ParcelableHeader createFromParcel(Parcel in) {
      // readHashMap returns a raw HashMap, which is why the cast is unchecked; compare the rebuilt
      // map with equals, not by type or entry order.
      return new ParcelableHeader(in.readHashMap(ParcelableHeader.class.getClassLoader()));
    }

    public ParcelableHeader[] newArray(int size) {
      return new ParcelableHeader[size];
    }
  };

  private final Map<String, List<String>> header;

  public ParcelableHeader(Map<String, List<String>> header) {
    // Keeps the given map reference as is, and getHeader returns that same reference.
    this.header = header;
  }

  public Map<String, List<String>> getHeader() {
    return this.header;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeMap(this.header);
  }
}
