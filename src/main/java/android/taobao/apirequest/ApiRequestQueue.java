/*
 * Runs API requests on thread pools that are built lazily. The first submitRequest builds a
 * concurrent pool and a two-thread pool. Each request is wrapped with its connector and property
 * in an ApiRequestTask and submitted to the pool that useMainPool selects. The connection limit
 * must be set before that first submit, because initPools only builds the pools once.
 */
package android.taobao.apirequest;

import android.taobao.util.TaoLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ApiRequestQueue {

    ExecutorService concurrentPool = null;	
    ExecutorService singlePool = null;
    boolean initialized = false;
    boolean closed = false;
    int concurrentConnLimit = DEFAULT_CONCURRENT_SIZE;
    boolean useMainPool;
	
    public static final int DEFAULT_CONCURRENT_SIZE = 4;
	
    /**
     * Synchronized so that two first submits cannot build the pools twice. Building the concurrent
     * pool sets useMainPool to true, so setUseMainPool(false) only lasts if it is called after the
     * first submit. With an unbounded LinkedBlockingQueue the executor only grows to its core
     * size, so concurrentConnLimit (or 2 for the single pool) is the real thread count.
     */
    private synchronized void initPools(){
        if (!initialized) {
            initialized = true;
            closed = false;
            if(concurrentPool == null){
                this.concurrentPool = new ThreadPoolExecutor(concurrentConnLimit,1000, 0L,TimeUnit.MILLISECONDS,
						new LinkedBlockingQueue<Runnable>());
                useMainPool = true;
            }
            if(singlePool == null){
                this.singlePool = new ThreadPoolExecutor(2,1000, 0L,TimeUnit.MILLISECONDS,
						new LinkedBlockingQueue<Runnable>());
            }
        }
    }

    Future submitRequest(ApiConnector apiConnector,ApiProperty apiProperty){
        initPools();

        Future asyncTask;
        if(useMainPool){
            TaoLog.Logv("TaoSdk.ApiRequest", "addrequest use m_ExecPool");
            asyncTask = concurrentPool.submit(new ApiRequestTask(this,apiConnector,apiProperty));
        }else{
            TaoLog.Logv("TaoSdk.ApiRequest", "addrequest use m_ExecSinglePool");
            asyncTask = singlePool.submit(new ApiRequestTask(this,apiConnector,apiProperty));
        }
        return asyncTask;
                
    }

    void setConcurrentConnLimit(int concurrentConnLimit) {
        if (concurrentPool != null)
            TaoLog.Logw("TaoSdk.ApiRequest", "warning setConcurrentConnLimit pool already inited!");
        this.concurrentConnLimit = concurrentConnLimit;
    }

    void setUseMainPool(boolean use){
        if(use != useMainPool)
            useMainPool = use;
    }
}
