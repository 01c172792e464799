package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stands in for the binder driver between two processes: a plain Binder with no interface
 * attached, so asInterface finds no local object and returns a Proxy, whose calls are handed to
 * the other side's Stub.transact and unparcelled by its onTransact.
 */
final class CrossProcess {
  private CrossProcess() {
  }

  static IBinder binder(final IBinder stub) {
    return new Binder() {
      @Override
      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
          throws RemoteException {
        return stub.transact(code, data, reply, flags);
      }
    };
  }
}
