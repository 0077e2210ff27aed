/*
 * Provides the service side of the CmnsClientSDK Binder interface, with isConnected and
 * getDeviceToken left to a subclass. onTransact matches each incoming code and checks the
 * interface token. It then calls the matching method and writes the result to the reply.
 * asInterface is the client entry point: it returns the local object in the same process, or a
 * CmnsClientSDKStubProxy that sends these codes across processes.
 */
package com.yunos.baseservice.cmns_client.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CmnsClientSDK$Stub extends Binder implements CmnsClientSDK {

	private static final String DESCRIPTOR = "com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK";
    
	public CmnsClientSDK$Stub() {
		// Registers this object under DESCRIPTOR so that queryLocalInterface finds it within the
		// same process.
		this.attachInterface(this, DESCRIPTOR);
	}
	
	 public static CmnsClientSDK asInterface(IBinder obj)
     {
         if ((obj==null)) {
             return null;
         }
         IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
         if (((iin!=null)&&(iin instanceof CmnsClientSDK))) {
             return ((CmnsClientSDK)iin);
         }
         // A binder with no local CmnsClientSDK gets a proxy that makes its calls remotely.
         return new CmnsClientSDKStubProxy(obj);
     }
	 
	 public IBinder asBinder()
     {
         return this;
     }
	 
	 @Override
	 public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
     {
         String result;
         boolean _result;
         switch (code)
         {
         case INTERFACE_TRANSACTION:
         {
             reply.writeString(DESCRIPTOR);
             return true;
         }
         case TRANSACTION_isConnected:
         {
             // Rejects a parcel whose leading token differs from DESCRIPTOR, the token the proxy
             // writes first.
             data.enforceInterface(DESCRIPTOR);
             _result = this.isConnected();
             reply.writeNoException();
             // The boolean is sent as an int: 1 for true, 0 for false.
             reply.writeInt(((_result)?(1):(0)));
             return true;
         }
         case TRANSACTION_getDeviceToken:
         {
             data.enforceInterface(DESCRIPTOR);
             result = this.getDeviceToken();
             reply.writeNoException();
             reply.writeString(result);
             return true;
         }
         }
         // Codes not handled here go to Binder's default handling.
         return super.onTransact(code, data, reply, flags);
     }
	 
	 /**
	  * These codes must match the ones the proxy sends.
	  */
	 static final int TRANSACTION_isConnected = (IBinder.FIRST_CALL_TRANSACTION + 0);
	 
	 static final int TRANSACTION_getDeviceToken = (IBinder.FIRST_CALL_TRANSACTION + 1);
}
