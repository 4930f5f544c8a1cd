/*
 * Client side of a binder interface. Each call packs the interface token and one long id into a
 * request parcel, runs a blocking transact on the remote binder with the matching transaction code
 * from AidlDownloadStub, and reads one result from the reply. Every method keeps the same order
 * (token, id, transact, exception header, value) and recycles both parcels in finally, so they are
 * freed even when an exception is thrown.
 */
package com.bribevex.app.video.activity;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class AidlDownloadServiceProxy implements AidlDownloadService {

    /**
     * The binder that every call is forwarded to; asBinder hands back this same object.
     */
    private IBinder remote;

    AidlDownloadServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    private static String getInterfaceDescriptor() {
        return "com.bribevex.app.video.activity.AidlDownloadService";
    }

    @Override
    public int getDownloadState(long resourceId) throws RemoteException {
        int state = 0;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // The token is the same string getInterfaceDescriptor returns, and it is written ahead
            // of the argument, as AIDL requests expect.
            _data.writeInterfaceToken("com.bribevex.app.video.activity.AidlDownloadService");
            _data.writeLong(resourceId);
            // Flag 0 makes this call block until the reply parcel is filled.
            this.remote.transact(AidlDownloadStub.TRANSACTION_getDownloadState, _data, _reply, 0);
            // This must run before the value is read: the reply starts with an exception header,
            // and an exception raised in the service is rethrown here instead.
            _reply.readException();
            state = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return state;
    }

    @Override
    public String getItemTitle(long bookId) throws RemoteException {
        String str = null;

        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.bribevex.app.video.activity.AidlDownloadService");
            _data.writeLong(bookId);
            this.remote.transact(AidlDownloadStub.TRANSACTION_getItemTitle, _data, _reply, 0);
            _reply.readException();
            str = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return str;
    }

    @Override
    public int getBookStatus(long bookId) throws RemoteException {
        int percent = 0;

        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.bribevex.app.video.activity.AidlDownloadService");
            _data.writeLong(bookId);
            this.remote.transact(AidlDownloadStub.TRANSACTION_getBookStatus, _data, _reply, 0);
            _reply.readException();
            percent = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return percent;
    }

    @Override
    public boolean removeBook(long bookId) throws RemoteException {
        boolean res = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.bribevex.app.video.activity.AidlDownloadService");
            _data.writeLong(bookId);
            this.remote.transact(AidlDownloadStub.TRANSACTION_removeBook, _data, _reply, 0);
            _reply.readException();
            // The boolean travels as an int, and any non-zero value maps to true, so 1 gives true
            // and 0 gives false.
            int _result = _reply.readInt();
            if (_result != 0)
                res = true;
            else
                res = false;
        } finally {
            _reply.recycle();
            _data.recycle();
        }

        return res;
    }

}
