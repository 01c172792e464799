/*
 * Lets one process deliver network callbacks to a listener object that lives in another process
 * over Android Binder. Proxy, on the sending side, writes progress events, finish events, header
 * codes with headers, and stream handles into Parcels. Stub, on the listener side, rebuilds them
 * in onTransact and calls the abstract methods. Each nullable Parcelable argument goes over as an
 * int flag followed by the object's own fields. A stream argument goes over as a binder, so the
 * listener can read the sender's stream through ParcelableInputStream's proxy.
 */
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ParcelableNetworkListener extends IInterface {
  void onProgress(DefaultProgressEvent event)
      throws RemoteException;

  void onFinish(DefaultFinishEvent event)
      throws RemoteException;

  /**
   * The boolean result goes back across Binder as an int, with 1 for true and 0 for false.
   */
  boolean onHeader(int code, ParcelableHeader header)
      throws RemoteException;

  void onInputStream(ParcelableInputStream stream)
      throws RemoteException;

  byte readByte()
      throws RemoteException;

  /**
   * Implementations subclass this Stub and receive the callbacks, either directly in-process or
   * through onTransact when they are called from another process.
   */
  public static abstract class Stub extends Binder
      implements ParcelableNetworkListener {
    private static final String DESCRIPTOR = "anetwork.channel.aidl.ParcelableNetworkListener";

    /**
     * Shared between Stub and Proxy, and each number must keep naming the same callback on both
     * sides.
     */
    static final int TRANSACTION_onProgress = 1;

    static final int TRANSACTION_onFinish = 2;

    static final int TRANSACTION_onHeader = 3;

    static final int TRANSACTION_onInputStream = 4;

    static final int TRANSACTION_readByte = 5;

    public Stub() {attachInterface(this, "anetwork.channel.aidl.ParcelableNetworkListener");
    }

    /**
     * A binder from the same process resolves to the local listener, and any other binder is
     * wrapped in a Proxy.
     */
    public static ParcelableNetworkListener asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface iInterface = binder.queryLocalInterface("anetwork.channel.aidl.ParcelableNetworkListener");
      if (iInterface != null && iInterface instanceof ParcelableNetworkListener) return (ParcelableNetworkListener)iInterface; 
      return new Proxy(binder);
    }

    public IBinder asBinder() {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      DefaultProgressEvent defaultProgressEvent;
      DefaultFinishEvent defaultFinishEvent;
      ParcelableHeader parcelableHeader;
      int headerCode;
      boolean handled;
      switch (code) {
        default:
          return super.onTransact(code, data, reply, flags);

        case INTERFACE_TRANSACTION:
          reply.writeString("anetwork.channel.aidl.ParcelableNetworkListener");
          return true;

        case TRANSACTION_onProgress:
          data.enforceInterface("anetwork.channel.aidl.ParcelableNetworkListener");
          // A leading 0 means the sender passed null, and in that case nothing more is read for
          // this argument.
          if (data.readInt() != 0) {
            defaultProgressEvent = DefaultProgressEvent.CREATOR.createFromParcel(data);
          } else {
            defaultProgressEvent = null;
          } 
          onProgress(defaultProgressEvent);
          reply.writeNoException();
          return true;

        case TRANSACTION_onFinish:
          data.enforceInterface("anetwork.channel.aidl.ParcelableNetworkListener");
          if (data.readInt() != 0) {
            defaultFinishEvent = DefaultFinishEvent.CREATOR.createFromParcel(data);
          } else {
            defaultFinishEvent = null;
          } 
          onFinish(defaultFinishEvent);
          reply.writeNoException();
          return true;

        case TRANSACTION_onHeader:
          data.enforceInterface("anetwork.channel.aidl.ParcelableNetworkListener");
          // The header code comes before the header's null flag, matching the order the Proxy
          // writes them.
          headerCode = data.readInt();
          if (data.readInt() != 0) {
            parcelableHeader = ParcelableHeader.CREATOR.createFromParcel(data);
          } else {
            parcelableHeader = null;
          } 
          handled = onHeader(headerCode, parcelableHeader);
          reply.writeNoException();
          reply.writeInt(handled ? 1 : 0);
          return true;

        case TRANSACTION_onInputStream:
          data.enforceInterface("anetwork.channel.aidl.ParcelableNetworkListener");
          // The received binder is wrapped with ParcelableInputStream.Stub.asInterface, so the
          // listener gets a Proxy for a stream in another process or the stream object itself when
          // it is in this process.
          onInputStream(ParcelableInputStream.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;

        // readByte exits the switch and is handled after it, so it must remain the only case that
        // does not return.
        case TRANSACTION_readByte:
          break;
      } 
      data.enforceInterface("anetwork.channel.aidl.ParcelableNetworkListener");
      byte value = readByte();
      reply.writeNoException();
      reply.writeByte(value);
      return true;
    }
    private static class Proxy implements ParcelableNetworkListener {
      private IBinder remote;

      Proxy(IBinder binder) {
        this.remote = binder;
      }

      public IBinder asBinder() { return this.remote; }

      public void onProgress(DefaultProgressEvent event)
          throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
          // Writes 1 and then the event's fields, or just 0 for null, so the Stub can tell which
          // one it received.
          if (event != null) {
            data.writeInt(1);
            event.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          this.remote.transact(Stub.TRANSACTION_onProgress, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      public void onFinish(DefaultFinishEvent event)
          throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
          if (event != null) {
            data.writeInt(1);
            event.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          this.remote.transact(Stub.TRANSACTION_onFinish, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      public boolean onHeader(int code, ParcelableHeader header)
          throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
          data.writeInt(code);
          if (header != null) {
            data.writeInt(1);
            header.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          this.remote.transact(Stub.TRANSACTION_onHeader, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          // Any nonzero reply counts as true, although the Stub writes only 1 or 0.
          return (result != 0);
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      public void onInputStream(ParcelableInputStream stream)
          throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
          // A null stream is sent as a null binder, and on the Stub side asInterface then passes
          // null to onInputStream.
          data.writeStrongBinder(stream != null ? stream.asBinder() : null);
          this.remote.transact(Stub.TRANSACTION_onInputStream, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      public byte readByte()
          throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
          this.remote.transact(Stub.TRANSACTION_readByte, data, reply, 0);
          reply.readException();
          // Reads the single byte that the Stub writes with writeByte after writeNoException.
          return reply.readByte();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
}
