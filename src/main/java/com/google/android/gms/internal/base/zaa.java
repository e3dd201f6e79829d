/*
 * Client-side proxy that sends Binder transactions to the IBinder given at construction. Callers
 * get a data Parcel from D(), which already holds the interface token b, and write their arguments
 * into it. They then pass it to C0 for a call with a reply, to K1 for a call whose reply is only
 * checked for a remote exception, or to i2 for a one-way call. Each of the three recycles the data
 * Parcel.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zaa implements IInterface {
    private final IBinder a;
    private final String b;

    protected zaa(IBinder iBinder, String str) {
        this.a = iBinder;
        this.b = str;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.a;
    }

    protected final Parcel D() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.b);
        return obtain;
    }

    // Sends the transaction code that is passed in.
    protected final Parcel C0(int i, Parcel parcel) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        try {
            this.a.transact(i, parcel, parcelObtain, 0);
            // Rethrows any exception the remote side wrote into the reply.
            parcelObtain.readException();
            // On success the reply is returned unrecycled, so the caller must recycle it after
            // reading.
            return parcelObtain;
        } catch (RuntimeException e) {
            parcelObtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    protected final void K1(int i, Parcel parcel) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        try {
            this.a.transact(i, parcel, parcelObtain, 0);
            parcelObtain.readException();
        } finally {
            parcel.recycle();
            parcelObtain.recycle();
        }
    }

    // One-way call with the given transaction code; failures are rethrown unchecked.
    protected final void i2(int i, Parcel parcel) {
        try {
            try {
                // Flag 1 is FLAG_ONEWAY, so there is no reply Parcel and the call returns without
                // waiting for the remote side.
                this.a.transact(i, parcel, null, 1);
            } finally {
                parcel.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
