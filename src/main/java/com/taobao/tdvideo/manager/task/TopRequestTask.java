/*
 * Runs a TOP API call in the background and caches a successful JSON response on disk. addTask
 * skips a key that already has an entry in the static map, so one request key runs at most once at
 * a time; run removes the entry when it ends. requestTop retries recursively on exceptions and on
 * the remote-connection-timeout error. run writes the response under md5 of the key in
 * cache_top_request_dir only if it contains no error_response.
 */
package com.taobao.tdvideo.manager.task;

import com.taobao.tdvideo.Conf;
import com.taobao.tdvideo.manager.CacheManager;
import com.taobao.tdvideo.manager.FileManager;
import com.taobao.tdvideo.manager.task.task.TDThreadPool;
import com.taobao.tdvideo.util.UtilLog;
import com.taobao.tdvideo.util.UtilMd5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class TopRequestTask extends BaseTask {
	
	/**
	 * Counts retries across the recursive requestTop calls. With the <= 2 check, counts 0, 1 and 2
	 * each allow one more call, so there are at most four calls in all.
	 */
	private int retryCount = 0;
	protected static TDThreadPool pool = null;
	protected static Map tasks = new HashMap();
	private String apiMethod;
	private String requestKey;
	private Map params;

	public TopRequestTask(String tag, String apiMethod, Map params) {
		// Tag and id are both the request key, so the map key is md5(key) + key, the same as
		// taskKey(requestKey, requestKey) in addTask.
		super(tag, tag);
		this.apiMethod = apiMethod;
		this.requestKey = tag;
		this.params = params;
		ensurePool();
	}

	private void ensurePool() {
		if (pool == null || pool.THREAD_POOL_EXECUTOR == null || pool.THREAD_POOL_EXECUTOR.isShutdown()) {
			pool = new TDThreadPool(TDThreadPool.CORE_POOL_SIZE);
		}
	}
	
	public static void addTask(String requestKey, String taskMethod, Map params) {
		if (requestKey == null) {
			return;
		}
		
		String taskKey = taskKey(requestKey, requestKey);
		// A key still in the map blocks a new task, even when its reference has been cleared.
		if (!BaseTask.isExistTask(tasks, taskKey)) {
			TopRequestTask task = new TopRequestTask(requestKey, taskMethod, params);
			BaseTask.putTask(tasks, taskKey, task);
			pool.execute(task);
		}	
	}

	private String requestTop() {
		String response = null;
		try {
			response = Conf.TOP.call(apiMethod, params);
			JSONTokener jsonTokener = new JSONTokener(response);
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			JSONObject errorResponse = null;
			
			if (!jsonObj.isNull("error_response")) {
				errorResponse = jsonObj.getJSONObject("error_response");
				UtilLog.debugLog(getClass(), "error_response: " + errorResponse);
			}
			
			// Only this timeout error is retried; other error responses are returned unchanged,
			// and run then does not cache them.
			if (errorResponse != null && errorResponse.toString().indexOf("isp.top-remote-connection-timeout") != -1 && retryCount <= 2) {
				retryCount++;
				response = requestTop();
			}
		} catch (Exception e) {
			UtilLog.debugLog(getClass(), "requestTop: " + e.getMessage());
			// If parsing fails after the call returned, response keeps that text when no retry is
			// left; if the call itself threw, it stays null.
			if (retryCount <= 2) {
				retryCount++;
				response = requestTop();
			}
		} 
		return response;
	}
	
	public void run() {
		super.run();
		try {
			String response = requestTop();
			// Cached only when the text contains no error_response anywhere; other outcomes, and
			// any exception, are dropped silently.
			if (response != null && response.indexOf("error_response") == -1) {
				FileManager.write(CacheManager.cache_top_request_dir + UtilMd5.md5(requestKey.toString()), response.getBytes("utf-8"), false);
			} 
		} catch (Exception e) {
			
		} finally {
			TopRequestTask.this.removeTask(tasks, taskKey());
		}	
	}
}
