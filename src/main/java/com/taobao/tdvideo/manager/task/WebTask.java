/*
 * Downloads one URL per task on a shared pool. For RES_TYPE it saves the body as a cache file
 * named by UtilUrl.getUrlMd5 of the URL; for other types it parses the body as a JSON array for
 * CacheManager.updateCacheUrls. addTask registers each task in the static tasks map under its
 * listener-and-id key and skips keys already present, and run removes the key when it ends. I/O
 * failures, timeouts included, close the stream and connection and rerun on the same thread,
 * counted by failCount.
 */
package com.taobao.tdvideo.manager.task;

import android.content.Intent;

import com.taobao.tdvideo.activity.MainActivity;
import com.taobao.tdvideo.activity.TDvideoApplication;
import com.taobao.tdvideo.db.WebCacheDB;
import com.taobao.tdvideo.manager.CacheManager;
import com.taobao.tdvideo.manager.FileManager;
import com.taobao.tdvideo.manager.task.task.TDThreadPool;
import com.taobao.tdvideo.util.UtilIo;
import com.taobao.tdvideo.util.UtilLog;
import com.taobao.tdvideo.util.UtilUrl;
import com.taobao.tdvideo.widget.h5View.H5View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class WebTask extends BaseTask {
	public static final int RES_TYPE = 8466777;
	public static final int RES_URLS_TYPE = 8466784;
	public static final int DOWNLOAD_SUCCESS = 8466775;
	public static final int DOWNLOAD_FAIL = 8466776;
	protected static TDThreadPool pool = null;
	protected static Map tasks = new HashMap();
	
	private String fileName = null;
	private int resType = RES_TYPE;
	
	private WebTask(String id, int resType, String listener) {
		super(listener, id);
		
		initPool();
		
		initFields(id, resType, listener);
	}
	
	private WebTask(String id, String listener) {
		super(listener, id);
		
		initPool();
		
		initFields(id, RES_TYPE, listener);
	}
	
	/**
	 * Runs in both constructors, which addTask calls before pool.execute, so pool is set by then,
	 * with core size 3, even on first use or after a shutdown.
	 */
	private void initPool() {
		if (pool == null || pool.THREAD_POOL_EXECUTOR == null || 
				pool.THREAD_POOL_EXECUTOR.isShutdown()) {
			pool = new TDThreadPool(3);
		}
	}
	
	private void initFields(String id, int resType, String listener) {
		this.resType = resType;
		failCount = 0;
		// Only RES_TYPE gets a per-URL file name; any other type uses the fixed name, and its body
		// goes to the URL list instead of a file.
		if (resType == RES_TYPE) {
			fileName = UtilUrl.getUrlMd5(id);
		} else {
			fileName = "res_list.json";
		}
	}
	
	public static void addTask(String id, int resType, String listener) {
		if (id == null) return;
		String taskKey = taskKey(listener, id);
		// A second request with the same listener and id is dropped while the first is still
		// registered.
		if (isExistTask(tasks, taskKey)) return;
		
		WebTask task = new WebTask(id, resType, listener);
		putTask(tasks, taskKey, task);
		pool.execute(task);
	}
	
	public static void addTask(String id, String listener) {
		if (id == null) return;
		String taskKey = taskKey(listener, id);
		if (isExistTask(tasks, taskKey)) return;
		
		WebTask task = new WebTask(id, listener);
		putTask(tasks, taskKey, task);
		pool.execute(task);
	}
	
	/**
	 * Reads 256-byte chunks into a buffer starting at 50120 bytes and calls checkCancelled after
	 * each one; a 600-byte body takes reads of 256, 256 and 88, then -1 ends the loop.
	 */
	public byte[] asBytes(InputStream is) throws IOException, InterruptedException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(50120);
		byte[] buf = new byte[256];
		int length;
		
		while (true) {
			length = is.read(buf);
			if (length == -1)
				break;
			checkCancelled();
			bos.write(buf, 0, length);
		}
		
		bos.flush();
		byte[] b = bos.toByteArray();
		UtilIo.closeOutputStream(bos);
		
		return b;
	}
	
	/**
	 * Besides the base-class removal from tasks and pool, closing the connection can end a read
	 * that is blocked on the network.
	 */
	public void cancleTask() {
		super.cancleTask(tasks, pool);
		UtilIo.closeHttpURLConnection(conn);
	}

	@Override
	public void run() {
		super.run();
		
		URL url = null;
		byte[] bytes;
		InputStream is = null;
		
		try {
			url = new URL(getId());
			conn = (HttpURLConnection) url.openConnection();
			// A timeout raises SocketTimeoutException, which is an InterruptedIOException, so it
			// lands in the first catch and is retried; any status other than 200 becomes an
			// IOException and is retried too.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setUseCaches(false);
			conn.setRequestMethod("GET");
			
			checkCancelled();
			
			conn.connect();
			int responseCode = conn.getResponseCode();
			switch (responseCode) {
			case HttpURLConnection.HTTP_OK:
				is = conn.getInputStream();
				bytes = asBytes(is);
				if (resType == RES_TYPE) {
					boolean success = FileManager.write(
							CacheManager.cache_file_dir + fileName, bytes, false);
					
					if (success) {
						if (fileName != null && fileName.equals(
								MainActivity.MAIN_HTML_NAME)) {
							Intent intent = new Intent("main_download_suc_broadcast");
							TDvideoApplication.getApplication(
									).sendBroadcast(intent);
						}
						
						WebCacheDB.updateNeedDownload(fileName, "N");
						H5View.setResLastUpdate(fileName);
					}
				} else {
					// A body that is not a JSON array throws JSONException, which the generic
					// Exception handler logs without retrying.
					String urlsContent = new String(bytes, "utf-8");
					CacheManager.getCacheManager().updateCacheUrls(
							new JSONArray(urlsContent));
				}
				UtilLog.debugLog(getClass(), "doInBackground--suc: " + url);
				break;
			default:
				throw new IOException("Connection response status not OK:" + responseCode);
			}
		} catch (InterruptedIOException e) {
			UtilLog.debugLog(getClass(), "InterruptedIOException: " + e.getMessage());
			UtilIo.closeInputStream(is);
			UtilIo.closeHttpURLConnection(conn);
			
			// failCount starts at 0, so at most four attempts are made: the first plus three
			// recursive reruns.
			if (failCount < 3) {
				failCount = failCount + 1;
				run();
			}
		} catch (InterruptedException e) {
			UtilLog.debugLog(getClass(), "InterruptedException: " + e.getMessage());
		} catch (IOException e) {
			UtilLog.debugLog(getClass(), "IOException: " + e.getLocalizedMessage() + "--" + e.getMessage());
			UtilIo.closeInputStream(is);
			UtilIo.closeHttpURLConnection(conn);
			if (failCount < 3) {
				failCount = failCount + 1;
				run();
			}
		} catch (Exception e) {
			UtilLog.log(getClass(), "Exception: " + e.getMessage());
		} catch (Error e) {
			UtilLog.log(getClass(), "Error: " + e.getMessage());
		} finally {
			UtilIo.closeInputStream(is);
			UtilIo.closeHttpURLConnection(conn);
			
			// Clearing the key lets a later addTask with the same listener and id start a fresh
			// download.
			removeTask(tasks, taskKey());
		}
	}

}
