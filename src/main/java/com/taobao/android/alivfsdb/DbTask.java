/*
 * Mutable record of one database request, filled in by callers and read by DBHandler and DbWorker.
 * A non-empty sqlExtName marks an SQL extension task. For such a task, resolveSql fills sql and
 * sqlParams from the processor before execution, and processResult turns the raw result into an
 * AliDBExecExtResult afterwards. Every extension failure maps to error -10.
 */
package com.taobao.android.alivfsdb;

import android.text.TextUtils;

public class DbTask {
    public String sql;
    public Object[] args;
    public boolean isQuery;
    public IExecCallback callback;
    public IExecExtCallback extCallback;
    public IAliDBTransaction transaction;

    public AliDB db;

    public boolean isTransaction;
    public boolean isRaw;
    public double startTime;
    public double endTime;
    public boolean enableStats;

    //for sqlExt
    public String sqlExtName;
    public ISQLExtProcessor sqlExtProcessor;
    public String sqlExtKey;
    public Object sqlParams;

    public boolean isSqlExt() {
        return !TextUtils.isEmpty(sqlExtName);
    }

    /**
     * Returns null both for plain SQL and for a successful lookup. Any Throwable from the
     * processor, including one caused by a null AliDBSQLExt, yields -10.
     */
    public AliDBError resolveSql() {
        if (TextUtils.isEmpty(sqlExtName)) {
            return null;
        }

        if (sqlExtProcessor == null || sqlExtKey == null) {
            return new AliDBError(-10, "sqlext process exception");
        }

        try {
            AliDBSQLExt sqlExt = sqlExtProcessor.getSQL(sqlExtKey);
            sql = sqlExt.sql;
            sqlParams = sqlExt.params;
        } catch (Throwable t) {
            return new AliDBError(-10, "sqlext process exception");
        }

        return null;
    }

    /**
     * Plain tasks get the result back unchanged. An extension task that failed gets a new -10
     * result, which drops the original code; a success carries the processor's data.
     */
    public AliDBExecResult processResult(AliDBExecResult ret) {
        if (ret == null) {
            return new AliDBExecExtResult(new AliDBError(-1, "General error"));
        }

        if (TextUtils.isEmpty(sqlExtName)) {
            return ret;

        }

        if (ret.error != null) {
            return new AliDBExecExtResult(new AliDBError(-10, "sqlext process exception"));
        }

        try {
            Object data = sqlExtProcessor.processResult(ret, sqlParams);
            return new AliDBExecExtResult(null, data);
        } catch (Throwable t) {
            return new AliDBExecExtResult(new AliDBError(-10, "sqlext process exception"));
        }
    }
}
