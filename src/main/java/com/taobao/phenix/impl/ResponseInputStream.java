/*
 * Adapts a ParcelableInputStream from the network channel to the standard InputStream contract, so
 * code expecting java.io streams can consume it; every delegated call rethrows a RemoteException
 * as an IOException that keeps it as the cause.
 */
package com.taobao.phenix.impl;

import android.os.RemoteException;

import anetwork.channel.aidl.ParcelableInputStream;

import java.io.IOException;
import java.io.InputStream;

public class ResponseInputStream extends InputStream {
    ParcelableInputStream mParcelableInputStream;

    public ResponseInputStream(ParcelableInputStream is) {
        mParcelableInputStream = is;
    }

    @Override
    public int read() throws IOException {
        try {
            return mParcelableInputStream.readByte() ;
        } catch (RemoteException e) {
            // Wrapping lets callers handle a failed remote read on their ordinary IOException
            // path.
            throw new IOException(e.getMessage(), e);
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        try {
            return mParcelableInputStream.read(buffer) ;
        } catch (RemoteException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    @Override
    public void close() throws IOException {
        try {
            mParcelableInputStream.close() ;
        } catch (RemoteException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
