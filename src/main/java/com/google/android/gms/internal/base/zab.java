/*
 * Server-side Binder base. Its onTransact checks the interface token of each ordinary call and
 * hands the call to C0, which subclasses override to decode it.
 */
package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zab extends Binder implements IInterface {
    protected zab(String str) {
        attachInterface(this, str);
    }

    protected boolean C0(int i, Parcel parcel, Parcel parcel2, int i2) {
        // throw null raises NullPointerException, so any subclass that receives calls must
        // override this method.
        throw null;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // 16777215 is IBinder.LAST_CALL_TRANSACTION. Higher codes are system transactions that
        // Binder handles first, and they reach C0 only if Binder leaves them unhandled.
        if (i > 16777215) {
            if (super.onTransact(i, parcel, parcel2, i2)) {
                return true;
            }
        } else {
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        return C0(i, parcel, parcel2, i2);
    }
}
