/*
 * Outcome of one statement: a null error marks success, with a result set for queries or a change
 * count for updates.
 */
package com.taobao.android.alivfsdb;

public class AliDBExecResult {
    public AliDBError error;
    public AliResultSet resultSet;
    public int changes = 0;

    public AliDBExecResult(AliDBError e) {
        error = e;
    }

    public AliDBExecResult(AliDBError e, AliResultSet rs) {
        error = e;
        resultSet = rs;
    }
}
