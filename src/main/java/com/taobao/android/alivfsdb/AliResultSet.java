/*
 * Wraps a CipherResultSet and holds a close listener, which DbWorker installs so it can report the
 * task done once the result set is closed.
 */
package com.taobao.android.alivfsdb;

import com.taobao.android.cipherdb.CipherResultSet;

public class AliResultSet {
    CipherResultSet cipherResultSet = null;
    private IResultSetCloseListener closeListener;

    public AliResultSet(CipherResultSet resultSet) {
        cipherResultSet = resultSet;
    }

    public void setCloseListener(IResultSetCloseListener listener) {
        closeListener = listener;
    }
}
