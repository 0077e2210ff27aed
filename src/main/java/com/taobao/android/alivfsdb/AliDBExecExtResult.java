/*
 * Execution result that also carries the object an SQL extension processor built from the raw
 * result.
 */
package com.taobao.android.alivfsdb;

public class AliDBExecExtResult extends AliDBExecResult {
    public Object data;

    public AliDBExecExtResult(AliDBError e) {
        super(e);
    }

    public AliDBExecExtResult(AliDBError e, Object d) {
        super(e);
        data = d;
    }
}
