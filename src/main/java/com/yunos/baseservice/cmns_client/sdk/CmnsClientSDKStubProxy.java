/*
 * Client-side proxy that turns CmnsClientSDK calls into transactions on a remote binder. Each call
 * writes the interface token into a new request parcel and transacts with a code from
 * CmnsClientSDK$Stub. It then rethrows any exception the service reported and reads the result in
 * the form onTransact wrote it.
 */
package com.yunos.baseservice.cmns_client.sdk;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class CmnsClientSDKStubProxy implements CmnsClientSDK {
	private IBinder mRemote;

    CmnsClientSDKStubProxy(IBinder ibinder) {
    	mRemote = ibinder;
    }

	public IBinder asBinder() {
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return "com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK";
	}

	public boolean isConnected() throws RemoteException {
		Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
        	_data.writeInterfaceToken("com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK");
        	mRemote.transact(CmnsClientSDK$Stub.TRANSACTION_isConnected, _data, _reply, 0);
        	_reply.readException();
        	// Any non-zero int is read as true, matching the stub's 1 or 0.
        	_result = _reply.readInt() != 0;
        }
        finally {
        	// Both parcels are recycled even when transact or readException throws.
        	_reply.recycle();
        	_data.recycle();
        }
        return _result;
	}

	public String getDeviceToken() throws RemoteException {
		Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
        	_data.writeInterfaceToken("com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK");
        	mRemote.transact(CmnsClientSDK$Stub.TRANSACTION_getDeviceToken, _data, _reply, 0);
        	_reply.readException();
        	_result = _reply.readString();
        }
        finally {
        	_reply.recycle();
        	_data.recycle();
        }
        return _result;
	}

}
