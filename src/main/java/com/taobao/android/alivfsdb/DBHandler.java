/*
 * Wraps one CipherDB connection and runs DbTask requests on it. prepare resolves SQL extensions,
 * executeWithStats runs either a transaction or a single statement and records timing, and
 * processResult hands the outcome back to the task. Statement failures come back as an
 * AliDBExecResult with error set rather than as exceptions, and a CipherDB error with code 0
 * counts as success. Only opening throws, as AliDBException.
 */
package com.taobao.android.alivfsdb;

import com.taobao.android.cipherdb.CipherDB;
import com.taobao.android.cipherdb.CipherDBError;
import com.taobao.android.cipherdb.CipherDBException;
import com.taobao.android.cipherdb.CipherDBQueryResult;
import com.taobao.android.cipherdb.CipherDBUpdateResult;
import com.taobao.android.cipherdb.ICipherDBUpgradeCallback;

import java.util.HashMap;
import java.util.Map;

public class DBHandler {
    CipherDB cipherDb;

    private DBHandler() {
    }

    /**
     * Opens the connection with or without a key, then runs upgradeVersion. A CipherDBException
     * from construction is rethrown as AliDBException with the same code and message. An upgrade
     * error is logged under Init and then thrown; code -8 is given a message saying the new
     * version is lower than the old one.
     */
    public static DBHandler open(final IDBHandlerUpgradeCallback callback,
                                 String path, int version, String key) throws AliDBException {

        final DBHandler handler = new DBHandler();
        CipherDB cipherDB = null;
        try {
            if (key == null) {
                cipherDB = new CipherDB(path, version);
            } else {
                cipherDB = new CipherDB(path, version, key);
            }
        } catch (CipherDBException e) {
            throw new AliDBException(e.getErrorCode(), e.getMessage());
        }

        CipherDBError error = cipherDB.upgradeVersion(2228230, new ICipherDBUpgradeCallback() {
            // The adapter captures handler, so the caller's callback receives the DBHandler being
            // opened instead of the raw CipherDB.
            @Override
            public void onUpgrade(CipherDB cipherDB, int oldVersion, int newVersion) {
                callback.onUpgrade(handler, oldVersion, newVersion);
            }
        });

        // cipherDb is assigned only after the upgrade step succeeds.
        if (error == null || error.errorCode == 0) {
            handler.cipherDb = cipherDB;
            return handler;
        }

        if (-8 == error.errorCode) {
            error.errorMsg = "The AliVfsDB new version is lower than the old version";
        }
        AliDBLogger.logFail("Init", new AliDBError(error.errorCode, error.errorMsg), null);
        throw new AliDBException(error.errorCode, error.errorMsg);
    }

    /**
     * Reports closed when no CipherDB was assigned or when CipherDB has no handle.
     */
    public boolean isClosed() {
        return cipherDb == null || cipherDb.getHandle() == null;
    }

    public AliDBExecResult prepare(DbTask task) {
        AliDBError e = task.resolveSql();
        return new AliDBExecResult(e);
    }

    /**
     * interal use, no stats
     */
    public AliDBExecResult dispatch(DbTask task) {
        // Chooses query or update by isQuery, with no timing or transaction handling.
        AliDBExecResult ret = task.isQuery ? query(task) : update(task);
        return ret;
    }

    /**
     * Times the whole run. A measure is built only on success with enableStats, and transactions
     * are timed but never committed. Example: start 1000.0 and end 1012.0 give SQLCost 12.0, with
     * Type SQL or the extension name and Operation Query or Update.
     */
    public AliDBExecResult executeWithStats(DbTask task) {
        AliDBLogger.registerStat();
        double start = AliDBLogger.currentTimeMillis();
        AliDBExecResult ret;
        if (task.isTransaction) {
            ret = runTransaction(task);
        } else {
            ret = dispatch(task);
        }

        if (ret.error == null && task.enableStats) {
            double cost = AliDBLogger.currentTimeMillis() - start;
            Map<String, Double> meas = new HashMap<>();
            meas.put("SQLCost", cost);
            Map<String, String> dims = new HashMap<>();
            if (!task.isSqlExt()) {
                dims.put("Type", "SQL");
            } else {
                dims.put("Type", task.sqlExtName);
            }

            if (!task.isQuery) {
                dims.put("Operation", "Update");
            } else {
                dims.put("Operation", "Query");
            }

            if (!task.isTransaction) {
                AliDBLogger.commitStat("CipherDBStat", dims, meas);
            }
        }

        return ret;
    }

    /**
     * If beginTransaction fails, its error is returned. The body rolls back when it returns false,
     * and a RuntimeException rolls back and is rethrown. endTransaction runs on every path after a
     * successful begin. The returned result has a null error even after a rollback caused by
     * false.
     */
    public AliDBExecResult runTransaction(DbTask task) {
        AliDBExecResult ret = null;
        if (this.cipherDb != null) {
            try {
                this.cipherDb.beginTransaction();
            } catch (CipherDBException e) {
                return new AliDBExecResult(new AliDBError(e.getErrorCode(), e.getMessage()));
            }
            try {
                if (!task.transaction.onTransaction(task.db)) {
                    cipherDb.rollbackTransaction();
                }
            } catch (RuntimeException e) {
                cipherDb.rollbackTransaction();
                throw e;
            } finally {
                this.cipherDb.endTransaction();
            }
            ret = new AliDBExecResult(null);
        } else {
            ret = new AliDBExecResult(new AliDBError(-3, "Handle is NULL"));
        }
        return ret;
    }

    public AliDBExecResult processResult(DbTask task, AliDBExecResult ret) {
        return task.processResult(ret);
    }

    /**
     * A null args value selects the unbound executeQuery. A null result maps to -1 General error.
     */
    private AliDBExecResult query(DbTask task) {
        CipherDBQueryResult ret;
        if (task.args == null) {
            ret = cipherDb.executeQuery(task.sql);
        } else {
            ret = cipherDb.executeQuery(task.sql, task.args);
        }

        if (ret == null) {
            return new AliDBExecResult(new AliDBError(-1, "General error"));
        }
        if (ret.error == null || ret.error.errorCode == 0) {
            return new AliDBExecResult(null, new AliResultSet(ret.resultSet));
        }

        return new AliDBExecResult(new AliDBError(ret.error.errorCode, ret.error.errorMsg));
    }


    /**
     * Raw updates ignore args. On success the change count is read with getChanges(isRaw) and
     * stored only when positive, so changes stays 0 otherwise.
     */
    private AliDBExecResult update(DbTask task) {
        CipherDBUpdateResult ret;
        if (task.isRaw) {
            ret = cipherDb.executeRawUpdate(task.sql);
        } else {
            if (task.args == null) {
                ret = cipherDb.executeUpdate(task.sql);
            } else {
                ret = cipherDb.executeUpdate(task.sql, task.args);
            }
        }

        if (ret == null) {
            return new AliDBExecResult(new AliDBError(-1, "General error"));
        }

        if (ret.error == null || ret.error.errorCode == 0) {
            AliDBExecResult r = new AliDBExecResult(null);

            int changes = 0;
            if (task.isRaw) {
                changes = cipherDb.getChanges(true);
            } else {
                changes = cipherDb.getChanges(false);
            }

            if (changes > 0) {
                r.changes = changes;
            }

            return r;
        }
        return new AliDBExecResult(new AliDBError(ret.error.errorCode, ret.error.errorMsg));


    }

    /**
     * Called during open when the version upgrade runs, with the handler being opened.
     */
    public interface IDBHandlerUpgradeCallback {
        void onUpgrade(DBHandler handler, int oldVersion, int newVersion);
    }
}
