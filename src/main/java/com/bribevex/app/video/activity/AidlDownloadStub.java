/*
 * Server side of a Binder interface that answers four queries about downloads and books by id. A
 * concrete subclass supplies the four methods, and onTransact unpacks each incoming Parcel, calls
 * the matching method and writes the result into the reply. asInterface gives a client the local
 * object directly when the binder is in the same process, and otherwise wraps it in a proxy.
 */
package com.bribevex.app.video.activity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL 存根类，必要时创建远程代理
 */
public abstract class AidlDownloadStub extends Binder implements AidlDownloadService {
	/**
	 * Interface token: enforceInterface in each case throws when the incoming Parcel was written
	 * with a different token, so clients must use this exact string.
	 */
	private static final String DESCRIPTOR = "com.bribevex.app.video.activity.AidlDownloadService";
	/**
	 * Transaction codes that onTransact switches on. A client must send the same number for each
	 * method, or the call reaches the wrong case or the default handler.
	 */
	static final int TRANSACTION_getDownloadState = 1;
	static final int TRANSACTION_getItemTitle = 2;
	static final int TRANSACTION_getBookStatus = 3;
	static final int TRANSACTION_removeBook = 4;

	/**
	 * Construct the stub and attach it to the interface.
	 */
	public AidlDownloadStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Cast an IBinder object into an AidlDownloadService interface,
	 * generating a proxy if needed.
	 */
	public static AidlDownloadService asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		// queryLocalInterface returns the object attached in the constructor only within its own
		// process, so local callers skip marshaling and remote ones get a proxy.
		if (((iin != null) && (iin instanceof AidlDownloadService))) {
			return ((AidlDownloadService) iin);
		}
		return new AidlDownloadServiceProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_getDownloadState: {
			data.enforceInterface(DESCRIPTOR);
			long _arg0;
			_arg0 = data.readLong();
			int _result = this.getDownloadState(_arg0);
			// The no-exception header goes before the result because the reading side checks it
			// first.
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_getItemTitle: {
			data.enforceInterface(DESCRIPTOR);
			long _arg0;
			_arg0 = data.readLong();
			String _result = this.getItemTitle(_arg0);
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		case TRANSACTION_getBookStatus: {
			data.enforceInterface(DESCRIPTOR);
			long _arg0;
			_arg0 = data.readLong();
			int _result = this.getBookStatus(_arg0);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case TRANSACTION_removeBook: {
			data.enforceInterface(DESCRIPTOR);
			long _arg0;
			_arg0 = data.readLong();
			boolean _result = this.removeBook(_arg0);
			reply.writeNoException();
			// A boolean travels as an int: 1 for true, 0 for false.
			reply.writeInt(((_result) ? (1) : (0)));
			return true;
		}
		}
		// Codes not handled above fall back to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
