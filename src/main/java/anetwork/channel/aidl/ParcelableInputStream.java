/*
 * Carries a byte-stream interface across Android Binder so that one process can read a stream held
 * by another. Stub runs on the side that owns the stream: its onTransact decodes each numbered
 * transaction, calls the matching abstract method and writes the result into the reply. Proxy runs
 * on the calling side and turns each method call into a transact on the remote binder, writing the
 * arguments and reading the results in exactly the order Stub expects. Stub.asInterface chooses
 * between the local object and a Proxy, so callers need not know which side they are on.
 */
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method can throw RemoteException, because through a Proxy each call is a cross-process
 * transaction that may fail.
 */
public interface ParcelableInputStream extends IInterface {
  int available()
      throws RemoteException;

  void close()
      throws RemoteException;

  int position()
      throws RemoteException;

  /**
   * Returns an int result from the implementation, and over Binder also fills the caller's buffer
   * from the remote side's copy.
   */
  int readRange(byte[] buffer, int offset, int count)
      throws RemoteException;

  int read(byte[] buffer)
      throws RemoteException;

  long skip(int count)
      throws RemoteException;

  int length()
      throws RemoteException;

  /**
   * Subclasses implement the stream methods, and the Stub itself is the Binder object handed to
   * other processes.
   */
  public static abstract class Stub extends Binder
      implements ParcelableInputStream {
    private static final String DESCRIPTOR = "anetwork.channel.aidl.ParcelableInputStream";

    /**
     * These codes are the wire contract: Stub.onTransact and Proxy must use the same number for
     * each method, or calls are dispatched to the wrong method.
     */
    static final int TRANSACTION_available = 1;

    static final int TRANSACTION_close = 2;

    static final int TRANSACTION_position = 3;

    static final int TRANSACTION_readRange = 4;

    static final int TRANSACTION_read = 5;

    static final int TRANSACTION_skip = 6;

    static final int TRANSACTION_length = 7;

    /**
     * Registers this object under the descriptor so that queryLocalInterface in asInterface can
     * find it when caller and stub share a process.
     */
    public Stub() {attachInterface(this, "anetwork.channel.aidl.ParcelableInputStream");
    }

    /**
     * Returns null for a null binder, the object itself when it lives in this process, and
     * otherwise a Proxy that forwards every call over Binder.
     */
    public static ParcelableInputStream asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface iInterface = binder.queryLocalInterface("anetwork.channel.aidl.ParcelableInputStream");
      if (iInterface != null && iInterface instanceof ParcelableInputStream) return (ParcelableInputStream)iInterface; 
      return new Proxy(binder);
    }

    public IBinder asBinder() {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      int result;
      int size;
      long skipped;
      byte[] buffer;
      switch (code) {
        default:
          return super.onTransact(code, data, reply, flags);

        // Answers the standard interface query with the descriptor so the other side can confirm
        // which interface this binder serves.
        case INTERFACE_TRANSACTION:
          reply.writeString("anetwork.channel.aidl.ParcelableInputStream");
          return true;

        case TRANSACTION_available:
          // Rejects the call unless the incoming data starts with the interface token that Proxy
          // writes with writeInterfaceToken.
          data.enforceInterface("anetwork.channel.aidl.ParcelableInputStream");
          result = available();
          reply.writeNoException();
          reply.writeInt(result);
          return true;

        case TRANSACTION_close:
          data.enforceInterface("anetwork.channel.aidl.ParcelableInputStream");
          close();
          reply.writeNoException();
          return true;

        case TRANSACTION_position:
          data.enforceInterface("anetwork.channel.aidl.ParcelableInputStream");
          result = position();
          reply.writeNoException();
          reply.writeInt(result);
          return true;

        case TRANSACTION_readRange:
          data.enforceInterface("anetwork.channel.aidl.ParcelableInputStream");
          size = data.readInt();
          // A length of -1 from the Proxy stands for a null buffer, so only a non-negative length
          // allocates an empty array of that size for the implementation to fill.
          if (size < 0) {
            buffer = null;
          } else {
            buffer = new byte[size];
          } 
          // Java evaluates arguments left to right, so offset is read before count, which matches
          // the order the Proxy writes them.
          result = readRange(buffer, data.readInt(), data.readInt());
          reply.writeNoException();
          reply.writeInt(result);
          // The filled buffer is sent back after the result int, and the Proxy reads them in that
          // same order.
          reply.writeByteArray(buffer);
          return true;

        case TRANSACTION_read:
          data.enforceInterface("anetwork.channel.aidl.ParcelableInputStream");
          size = data.readInt();
          if (size < 0) {
            buffer = null;
          } else {
            buffer = new byte[size];
          } 
          result = read(buffer);
          reply.writeNoException();
          reply.writeInt(result);
          reply.writeByteArray(buffer);
          return true;

        case TRANSACTION_skip:
          data.enforceInterface("anetwork.channel.aidl.ParcelableInputStream");
          skipped = skip(data.readInt());
          reply.writeNoException();
          reply.writeLong(skipped);
          return true;

        // Length breaks out of the switch and is handled by the code after it, so any new case
        // must return inside the switch rather than fall out.
        case TRANSACTION_length:
          break;
      } 
      data.enforceInterface("anetwork.channel.aidl.ParcelableInputStream");
      result = length();
      reply.writeNoException();
      reply.writeInt(result);
      return true;
    }
    /**
     * Holds only the remote binder, and every call allocates its own pair of Parcels.
     */
    private static class Proxy implements ParcelableInputStream {
      private IBinder remote;

      Proxy(IBinder binder) {
        this.remote = binder;
      }

      public IBinder asBinder() { return this.remote; }

      public int available()
          throws RemoteException {
        // Both Parcels come from the pool and go back through recycle in the finally block, even
        // when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("anetwork.channel.aidl.ParcelableInputStream");
          this.remote.transact(Stub.TRANSACTION_available, data, reply, 0);
          // Rethrows on this side any exception that the remote Stub reported in place of
          // writeNoException.
          reply.readException();
          return reply.readInt();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      public void close()
          throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("anetwork.channel.aidl.ParcelableInputStream");
          this.remote.transact(Stub.TRANSACTION_close, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      public int position()
          throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("anetwork.channel.aidl.ParcelableInputStream");
          this.remote.transact(Stub.TRANSACTION_position, data, reply, 0);
          reply.readException();
          return reply.readInt();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      public int readRange(byte[] buffer, int offset, int count)
          throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("anetwork.channel.aidl.ParcelableInputStream");
          // Only the buffer's length is sent and not its contents, because the remote side
          // allocates its own array and returns the bytes in the reply.
          if (buffer == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(buffer.length);
          } 
          data.writeInt(offset);
          data.writeInt(count);
          this.remote.transact(Stub.TRANSACTION_readRange, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          // Copies the returned bytes into the caller's own array, so results reach the caller
          // through the argument as well as through the return value.
          reply.readByteArray(buffer);
          return result;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      public int read(byte[] buffer)
          throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("anetwork.channel.aidl.ParcelableInputStream");
          if (buffer == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(buffer.length);
          } 
          this.remote.transact(Stub.TRANSACTION_read, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          reply.readByteArray(buffer);
          return result;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      public long skip(int count)
          throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("anetwork.channel.aidl.ParcelableInputStream");
          // The count goes over as an int, while the reply carries the skipped amount back as a
          // long.
          data.writeInt(count);
          this.remote.transact(Stub.TRANSACTION_skip, data, reply, 0);
          reply.readException();
          return reply.readLong();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }

      public int length()
          throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("anetwork.channel.aidl.ParcelableInputStream");
          this.remote.transact(Stub.TRANSACTION_length, data, reply, 0);
          reply.readException();
          return reply.readInt();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
}
