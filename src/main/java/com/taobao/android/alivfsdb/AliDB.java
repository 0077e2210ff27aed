/*
 * Holds a database's connection pool and a map of SQL extension processors. close fails with error
 * -12 while the pool still reports a nonzero handler count, and finalize calls close when the
 * object is collected.
 */
package com.taobao.android.alivfsdb;

import java.util.concurrent.ConcurrentHashMap;

public class AliDB {
    private DBConnectionPool pool;


    private ConcurrentHashMap<String,ISQLExtProcessor> extProcessors = new ConcurrentHashMap<String, ISQLExtProcessor>(1);

    private AliDB() {
    }

    public int close() throws AliDBException {
        if (pool != null && pool.getCount() != 0) {
            throw new AliDBException(-12, "unable to close due to unfinalized statements or unfinished backups");
        }
        return 0;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            close();
        } finally {
            super.finalize();
        }
    }


}
