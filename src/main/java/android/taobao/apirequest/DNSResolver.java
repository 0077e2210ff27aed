/*
 * Resolves host names to IP addresses through a shared expiring cache, so a caller either gets a
 * cached IP at once or waits, up to a timeout, for a lookup running on a shared cached thread
 * pool. url_Map holds resolved host-to-IP entries and url2ip_Map marks hosts whose lookup is in
 * flight; both are read and changed only while holding the url_Map lock, so only the first caller
 * for a host submits a task and later callers poll the cache. resolveInternal and
 * resolveIPFromHost do the blocking lookup, fill the cache, clear the in-flight mark and report
 * slow lookups as statistics. DNSPreResolver warms the cache for a list of hosts in the
 * background, and a new batch may start at most once per second.
 */
package android.taobao.apirequest;

import android.taobao.common.SDKConfig;
import android.taobao.common.SDKConstants;
import android.taobao.util.ExpiringMap;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public class DNSResolver {
	/**
	 * System.nanoTime value taken by the latest timed resolveHost call on this instance;
	 * resolveInternal measures resolveTime from it.
	 */
	volatile long resolveStartTime = 0;
	/**
	 * Only copied into the slow-lookup statistics by resolveInternal.
	 */
	volatile int pendingCount;
	/**
	 * Reset to 0 by each timed resolveHost and incremented by each resolveInternal, giving each
	 * result its threadTag.
	 */
	AtomicInteger resolveCounter = new AtomicInteger(0);

	/**
	 * Sentinels kept in resolveTime: negative means timeout or error, 0 means not measured;
	 * resolveHost caches a result only when resolveTime is at least 0.
	 */
	public static final long RESOLVE_TIME_TIMEOUT = -1;
	public static final long RESOLVE_TIME_ERROR = -2;
	public static final long RESOLVE_TIME_NONE = 0;

	/**
	 * Cache lifetime of 24*60*60 = 86400, passed to setExpirationInterval when the config gives no
	 * value.
	 */
	public static final int DEFAULT_EXPIRE_INTERVAL = 24*60*60;
	public static final String HTTP_MONITOR_NDSRES = "httpMonitorDNSRes";
	// 正在解析中的HOST，避免同一HOST被多次解析
	public static HashMap url2ip_Map = new HashMap();
	/**
	 * A cached pool starts a new thread when none is idle, so a stalled lookup does not hold back
	 * later ones.
	 */
	public static final ExecutorService THREAD_POOL_EXECUTOR = Executors
			.newCachedThreadPool();
	
	// 解析过的HOST对应的IP，按过期时间维护
	public static ExpiringMap url_Map = new ExpiringMap();

	@Deprecated
	public static String[] DEFAULT_PRERESOLVE_HOST = new String[] {
			"api.m.shop.example", "m.shop.example", "s.m.shop.example",
			"gwl01.cdn.example", "img01.shopcdn.example", "img02.shopcdn.example",
			"img03.shopcdn.example", "img04.shopcdn.example",
			"img2012.i01.wimg.shop.example", "img2012.i02.wimg.shop.example",
			"img2012.i03.wimg.shop.example", "img2012.i04.wimg.shop.example",
			"q.i01.wimg.shop.example", "q.i02.wimg.shop.example",
			"q.i03.wimg.shop.example", "q.i04.wimg.shop.example",
			"h5.m.shop.example" };
	
	static {
		// A config value that is not an integer makes parseInt throw here, which fails loading of
		// the class.
		String interval = SDKConfig.getInstance().getDnsExpireInterval();
		int expireInterval = DEFAULT_EXPIRE_INTERVAL;
		if (!TextUtils.isEmpty(interval)) {
			expireInterval =  Integer.parseInt(interval);
		}
		url_Map.setExpirationInterval(expireInterval);
		// Expiry is started once, at class load, for the single shared cache.
		url_Map.getExpirer().startExpiring();
	}

	/**
	 * 解析主机域名，如果timeout毫秒内没有解析成功则视为失败
	 */
	public DNSReSolverResult resolveHost(final String host, long timeout) {
		// With timeout 0 or below nothing is resolved and the fresh result is returned with an
		// empty ip and RESOLVE_TIME_NONE.
		DNSReSolverResult drr = new DNSReSolverResult(this);

		if (timeout > 0) {
			// Set before the task is submitted so resolveInternal measures from this call.
			resolveStartTime = System.nanoTime();
			resolveCounter.set(0);
			boolean runTask = false;
			// The cache check and the in-flight claim share one lock, so two callers cannot both
			// start a lookup for the same host.
			synchronized (url_Map) {
				// 判断域名是否被缓存过
				if (isDNSCached(host)) {
					drr.isCached = 1;
					drr.ip = (String) url_Map.get(host);
					// Map里面如果有这个东西
					return drr;
				}
				if (!url2ip_Map.containsKey(host)) {
					url2ip_Map.put(host, host);
					runTask = true;
				}
			}
			if (runTask) {// 异步执行解析
				Future future = THREAD_POOL_EXECUTOR
						.submit(new ResolveTask(this, host));
				try {
					// The future is not cancelled on timeout, so the lookup may still finish and
					// fill the cache through resolveIPFromHost.
					drr = (DNSReSolverResult) future.get(timeout, TimeUnit.MILLISECONDS);
				} catch (TimeoutException e) {
					TaoLog.Logi(HTTP_MONITOR_NDSRES, "DNS resolved timeout :"
							+ timeout);
					// drr is still the fresh object here, so the caller gets an empty ip.
					drr.resolveTime = RESOLVE_TIME_TIMEOUT;
				} catch (Exception e) {
					TaoLog.Loge(HTTP_MONITOR_NDSRES, "DNS resolved error!");
					drr.resolveTime = RESOLVE_TIME_ERROR;
				}finally{
					// Always clears the in-flight mark, so a timed-out or failed host can be tried
					// again by the next caller.
					synchronized (url_Map) {
						if(drr.resolveTime>=0)
						url_Map.put(host, drr.ip);
						// 去除掉正在引起多次解析的地址
						url2ip_Map.remove(host);
					}
				}
			} else {// 其他线程正在解析，等待结果
				// Polls about 50 times within the timeout: 1000 ms gives 20 ms steps; 30 ms gives
				// max(1, 0) = 1 ms steps, 30 polls.
				long interval = Math.max(1, timeout / 50);
				for (long waited = 0; waited < timeout; waited += interval) {
					try {
						// Interruption is swallowed and polling goes on.
						Thread.sleep(interval);
					} catch (InterruptedException e) {
					}
					synchronized (url_Map) {
						// 判断域名是否已被缓存
						if (url_Map.containsKey(host)) {
							TaoLog.Logi("ApiConnector", "dns succed:"
									+ (String) url_Map.get(host));
							drr.ip = (String) url_Map.get(host);
							return drr;
						}
					}
				}
			}
		}

		return drr;
	}

	@Deprecated
	public static void preResolveDNS(List preResolveURL) {
		// A null or empty list does nothing; otherwise the hosts are copied into an array and
		// passed on.
		if (preResolveURL != null && preResolveURL.size() >= 1) {
			String urls[] = new String[preResolveURL.size()];
			preResolveURL.toArray(urls);
			preResolveDNS(urls);
		}
	}

	public static void preResolveDNS(String[] preResolveURL) {
		if (preResolveURL != null && preResolveURL.length >= 1) {
			// The class lock guards LAST_UPDATETIME; a call within 1,000,000,000 ns of the last
			// accepted one is dropped, not queued.
			synchronized (DNSPreResolver.class) {
				if (System.nanoTime() - DNSPreResolver.LAST_UPDATETIME < DNSPreResolver.UPDATE_MIN_INTERVAL_TIME) {
					TaoLog.Loge("TaoApplication", "won't run");
					return;
				}
				DNSPreResolver.LAST_UPDATETIME = System.nanoTime();
			}

			// Runs on the pool so the caller does not block on the batch.
			THREAD_POOL_EXECUTOR.execute(new DNSPreResolver(preResolveURL));
		}
	}

	public static String resolveIPFromHost(String host) {
		// Blocking lookup that returns the textual address, or an empty string on any failure,
		// never null.
		String ip = "";
		try {
			InetAddress returnStr = InetAddress.getByName(host);
			if (returnStr != null) {
				ip = returnStr.getHostAddress();
			}
		} catch (UnknownHostException ex) {
			ip = "";
			TaoLog.Logw("TaoSdk.ApiRequest", "DNS unknow host exception:" + host);
		} catch (Exception e) {
			ip = "";
			TaoLog.Logw("TaoSdk.ApiRequest", "DNS resovled exception!"
					+ e.getMessage());
		}finally{
			// The finally block caches only non-empty results and always clears the in-flight
			// mark.
			synchronized (url_Map) {
				if(ip!=null&&ip.length()>0)
					url_Map.put(host, ip);
				// 去除掉正在引起多次解析的地址
				url2ip_Map.remove(host);
			}
		}
		return ip;
	}

	/**
	 * 不推荐使用
	 */
	@Deprecated
	public static void translateHost2ip(List preResolveURL) {
		TaoLog.Loge("DNSPreResolver", "preResolve");
		DNSResolver.preResolveDNS(preResolveURL);
	}

	/**
	 * Callers hold the url_Map lock so this check and the following get see the same entry.
	 */
	protected boolean isDNSCached(String host) {
		return url_Map.containsKey(host);
	}

	/**
	 * FutureTask.set is protected; overriding it as public lets resolveInternal publish a result
	 * into the task from outside.
	 */
	public static class SetFutureTask extends FutureTask<DNSReSolverResult> {
		final DNSResolver owner;

		public SetFutureTask(DNSResolver owner, Callable<DNSReSolverResult> callable) {
			super(callable);
			this.owner = owner;
		}

		@Override
		public void set(DNSReSolverResult result) {
			super.set(result);
		}
	}

    /**
     * Builds a type 2 statistics record from the counters taken before the lookup, logs it and
     * sends it through ApiConnector.
     */
    private void reportResolveStat(String host, int reqCntBefore, int dnsQBefore, int pendingCount, DNSReSolverResult drs) {
        ApiStat apiStat = new ApiStat();
        apiStat.type = 2;
        apiStat.durationMs = drs.resolveTime;
        apiStat.requestCountBefore = reqCntBefore;
        apiStat.dnsQueueBefore = dnsQBefore;
        apiStat.host = host;
        apiStat.pendingCount = pendingCount;
    	apiStat.code = SDKConstants.CODE_DNSTHREAD_TIMEOUT;
    	apiStat.message = "dnsthreadpost";
    	apiStat.threadTag = drs.threadTag;
    	apiStat.cached = drs.isCached;
    	TaoLog.Logi("httpMonitorResult", apiStat.describe());
    	ApiConnector.reportSingleStatToTBS(apiStat);
    }

	/**
	 * The finally block runs on every path, including a cache hit, so the task always receives
	 * drr.
	 */
	final DNSReSolverResult resolveInternal(SetFutureTask task, String host) {
		DNSReSolverResult drr = null;

		drr = new DNSReSolverResult(this);
        // Counter values taken before this lookup, kept for the statistics.
        int reqCntBefore = ApiConnector.requestCount.get();
        int requestCountBefore = reqCntBefore;
        int dnsQueueBefore = ApiConnector.dnsQueueCount.get();
        // Copied once so a later resolveHost call on this instance cannot change this measurement.
        long callStartTime = this.resolveStartTime;
        int pendingCount_ = this.pendingCount;
        AtomicInteger queueCounter = null;
        drr.threadTag = resolveCounter.incrementAndGet();
        try {
            synchronized (url_Map) {
                // 判断域名是否被缓存过
                if (isDNSCached(host)) {
                	// Nanoseconds to milliseconds: 25,000,000 ns / 1,000,000 gives 25 ms.
                	drr.resolveTime = (System.nanoTime() - callStartTime) / 1000000;
                	drr.isCached = 1;
					drr.ip = (String) url_Map.get(host);
					return drr;
                }
            }

            // Set only after the cache check, so the finally block decrements only a counter this
            // call incremented.
            queueCounter = ApiConnector.dnsQueueCount;
            dnsQueueBefore = queueCounter.incrementAndGet();

			String ip = resolveIPFromHost(host);
			// Rejects the empty string that resolveIPFromHost returns on failure.
			if (ip != null && ip.length() > 2) {
				
				drr.resolveTime = (System.nanoTime() - callStartTime) / 1000000;
				drr.ip = ip;
				
				SpdnDnsMgr.onAndroidDnsResolved(host, ip,drr.resolveTime);
				return drr;
			}
		} catch (Exception e) {
			TaoLog.Loge(HTTP_MONITOR_NDSRES, "DNS resoved error:"
					+ e.getMessage());
		} finally {
			if (task != null) {
				synchronized (task) {
					task.set(drr);
				}
			}
			if (queueCounter != null)
				queueCounter.decrementAndGet();
			// 解析耗时超过阈值时上报
			if (drr.resolveTime > ApiConnector.timeout) {
				reportResolveStat(host,requestCountBefore,dnsQueueBefore,pendingCount_, drr);
			}
		}

		// Reached when the lookup gave no usable IP or threw.
		drr.resolveTime = RESOLVE_TIME_ERROR;
		return drr;
	}

	public static class DNSReSolverResult {
		public long resolveTime;
		public String ip;
		/**
		 * 1 when the IP came from the cache, else 0.
		 */
		public int isCached;
		
		public int threadTag;
		
		final DNSResolver owner;
		
		public DNSReSolverResult (DNSResolver owner)
		{
			this.owner = owner;
			resolveTime = DNSResolver.RESOLVE_TIME_NONE;
			threadTag = 0;
			isCached = 0;
			ip = "";
		}
	}

	public static class DNSPreResolver implements Runnable {
		public final static  String LOG_TAG="DNSPreResolver";
		/**
		 * 1,000,000,000 ns, one second, compared against System.nanoTime differences.
		 */
		public final static  long UPDATE_MIN_INTERVAL_TIME=1000000000L;
		/**
		 * Mutable and shared; preResolveDNS reads and writes it only under the DNSPreResolver
		 * class lock.
		 */
		public static  long LAST_UPDATETIME=0;
		/**
		 * Hosts waiting to be resolved; doPreResolve compares its size between polls to spot a
		 * stall.
		 */
		protected BlockingQueue mHostQueue;
		/**
		 * Number of pre-resolve tasks started, reported as threadTag.
		 */
		protected AtomicInteger mThreadCount = new AtomicInteger(0);
		protected String mBlockingHost = "";
		/**
		 * Milliseconds that each poll waits for the first task.
		 */
		public final static long DNS_RESOLVE_WAITTIME = 200L;
		
		public DNSPreResolver(String[] hostList) {
			if (hostList != null) {
				// Capacity equals the array length, so every non-empty host fits; null and empty
				// entries are skipped, and a null array leaves the queue null.
				mHostQueue = new LinkedBlockingQueue(hostList.length );
				for (String host : hostList) {
					if (host != null && !"".equals(host)) {
						mHostQueue.add(host);
					}
				}
			}
		}

		public void doPreResolve() {
			Future future = startTask();
			if (future == null) {
				return;
			}
			doPreResolve(future);
		}

		/**
		 * Polls the task every 200 ms; if the queue size has not changed and is not 0, the task is
		 * taken to be stuck on one host, so a second task is started. Example: 5 hosts queued,
		 * still 5 after 200 ms, so one more task starts.
		 */
		protected void doPreResolve(Future future) {
			if (future == null) {
				return;
			}
			Long start = System.nanoTime();
			ApiStat apiStat = new ApiStat(); 	
			boolean run = true;
			Future newFuture = null;
			// Counts the first task, started by the caller.
			mThreadCount.incrementAndGet();
			while (run) {
				int lastSize = mHostQueue.size();
				try {
					future.get(DNS_RESOLVE_WAITTIME, TimeUnit.MILLISECONDS);
					run = false;
				} catch (TimeoutException e2) {
					TaoLog.Loge(LOG_TAG,Thread.currentThread().getId()+": timeout");
				} catch (Exception e) {
					TaoLog.Loge(LOG_TAG,e.getMessage());
					apiStat.code = SDKConstants.CODE_DNSPRE_EXCEPTION;
					apiStat.message = e.getMessage();
					// A failed task is replaced by a new one, and run stays true, so both futures
					// are waited on below.
					mThreadCount.incrementAndGet();
					newFuture = startTask();
					break;
				}
				// 队列长度没有变化，说明解析被阻塞，另起一个任务
				if (run && lastSize == mHostQueue.size() && lastSize != 0) {
					mThreadCount.incrementAndGet();
					newFuture = startTask();
					break;
				}
			}
			
			// run is still true only when a break started a second task; both are awaited with no
			// limit and their failures are ignored.
			if(run)
			{
				apiStat.host = mBlockingHost;
				try {
					future.get();
					if(newFuture!=null)
						newFuture.get();
				} catch (Exception e) {
				}
			}
			// Covers the whole batch, waits included, in milliseconds.
			apiStat.durationMs = (System.nanoTime()-start)/1000000;
			apiStat.type = 3;
			apiStat.threadTag = mThreadCount.get();
			TaoLog.Logd(LOG_TAG,apiStat.describe());
			
			// Sent only when the sampling check passes.
			if (ApiConnector.isSend(ApiConnector.sampleRate)) {
				ApiConnector.reportSingleStatToTBS(apiStat);
			}
		}

		@Override
		public void run() {
			try {
				// Waits 100 ms before starting; an interruption only shortens the wait.
				Thread.sleep(100);
			} catch (InterruptedException e) {

	                }
			TaoLog.Loge("TaoApplication","will run");
			doPreResolve();
		}

		/**
		 * Each call puts one more PreResolveTask on the shared pool.
		 */
		protected Future startTask() {
			Future future = DNSResolver.THREAD_POOL_EXECUTOR
					.submit(new PreResolveTask(this));
			return future;
		}
	}
}
