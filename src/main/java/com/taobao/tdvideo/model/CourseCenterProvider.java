/*
 * Serves service calls through openFile: the URI path names a method and its parameters, and the
 * answer is streamed back through a pipe, wrapped in a callback when one is given. The other
 * provider methods return empty values. callService answers "local.globalvariable" with an empty
 * string, sends methods ending in "local.sql" to the local database, and passes the rest to
 * requestTop with a file cache keyed by the MD5 of the method and sorted parameters. retryCounts,
 * keyed by that MD5, bounds how often requestTop repeats a failed request.
 */
package com.taobao.tdvideo.model;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.taobao.tdvideo.Conf;
import com.taobao.tdvideo.db.DBHelper;
import com.taobao.tdvideo.manager.CacheManager;
import com.taobao.tdvideo.manager.FileManager;
import com.taobao.tdvideo.manager.task.TopRequestTask;
import com.taobao.tdvideo.util.UtilLog;
import com.taobao.tdvideo.util.UtilMd5;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class CourseCenterProvider extends ContentProvider  {

	/**
	 * Holds a retry count per request; callService seeds it with 0 before each remote request.
	 */
	private static ConcurrentHashMap retryCounts = new ConcurrentHashMap();
	public static final String LOAD_PROGRESS_BROADCAST = "com.taobao.tdvideo.model.CourseCenterProvider.progress";

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
	    try {
            // Create a pipe for the file contents
            ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
            ParcelFileDescriptor.AutoCloseOutputStream fileStream=new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]);
            // A path such as /some.method/id=5/callback=cb splits into an empty first segment, the
            // method, and name=value pairs. Text after the first '=' is the value, and a segment
            // with no '=' makes substring throw, which falls back to super.openFile.
            String[] paths = uri.getPath().split("[/]");
            String method = paths[1];
            Map<String,String> parameters = new HashMap<String,String>();
            for (int i = 2; i < paths.length; i++) {
            	String path = paths[i];
            	int idx = path.indexOf('=');
            	parameters.put(path.substring(0,idx),path.substring(idx+1));
			}
            Intent b = new Intent();
            b.setAction(LOAD_PROGRESS_BROADCAST);
            b.putExtra("progress","0");
            // Progress 0 is announced before the call, and the finally block sends 100 on every
            // exit; on success that happens before the writer thread ends.
            getContext().sendBroadcast(b);
            // Removing callback keeps it out of the cache key; with callback cb and result
            // {"a":1}, the reader gets cb({"a":1}).
            String callback = parameters.remove("callback");
            String result = callService(method,parameters,true);
            // The pipe holds about 64 KB, and its reader gets the read side only once this returns,
            // so the answer is written on another thread
            new Thread(new Runnable() {
            	public void run() {
            		try {
            			if (callback!=null) {
            				fileStream.write(callback.getBytes());
            				fileStream.write('(');
            				fileStream.write(result.getBytes());
            				fileStream.write(')');
            			} else {
            				fileStream.write(result.getBytes());
            			}
            			// Closing the write side gives the reader end of stream.
            			fileStream.close();
            		} catch (IOException e) {
            			Log.e(CourseCenterProvider.class.getSimpleName(), "Fail to write the answer", e);
            		}
            	}
            }).start();
            // Return read side of pipe
            return pipe[0];
            
        } catch (Throwable e) {
	        Log.e(CourseCenterProvider.class.getSimpleName(), "Fail to call top", e);
	        // ContentProvider's default openFile throws FileNotFoundException, so callers see a
	        // failure here.
	        return super.openFile(uri, mode);
	    } finally{
	    	    Intent b = new Intent();
                b.setAction(LOAD_PROGRESS_BROADCAST);
                b.putExtra("progress","100");
                getContext().sendBroadcast(b);
	    }
	}
	
	/**
	 * Retries any exception recursively while the count is present and at most 2, so a seeded
	 * count of 0 allows four attempts; after that, a fixed network-error body is returned.
	 */
	private static String requestTop(String method, Map<String,String> parameters, String cacheKey) {
		String jsContent = null;
		JSONObject errorJo = null;
		try {
			jsContent = Conf.TOP.call(method, parameters);
			JSONObject result = (JSONObject) new JSONTokener(jsContent).nextValue();
			// An error_response body is returned as it is, and callService does not cache answers
			// containing that text.
			if(result.isNull("error_response") == false) {
				UtilLog.debugLog(CourseCenterProvider.class, "error_response: " + jsContent);
				errorJo = result.getJSONObject("error_response");
			}
			
			if (errorJo != null && errorJo.equals("isp.top-remote-connection-timeout")) {
				if (retryCounts.get(cacheKey) != null && (Integer)retryCounts.get(cacheKey) <= 2) {
					retryCounts.put(cacheKey, (Integer)retryCounts.get(cacheKey) + 1);
					requestTop(method, parameters, cacheKey);
				}
			}
		} catch (Exception e) {
			UtilLog.debugLog(CourseCenterProvider.class, "requestTop: " + e.getMessage());
			if (retryCounts.get(cacheKey) != null && (Integer)retryCounts.get(cacheKey) <= 2) {
				retryCounts.put(cacheKey, (Integer)retryCounts.get(cacheKey) + 1);
				jsContent = requestTop(method, parameters, cacheKey);
			} else {
				jsContent = "{\"error_response\":{\"code\":15,\"msg\":\"Remote service error\""
                        +",\"sub_code\":\"network.broken\",\"sub_msg\":\"无法连接网络\"}}";
			}
		}
		
		return jsContent;
	}
	
	public static String callService(String method, Map<String,String> parameters,boolean cache) {
		String jsContent = null;
		if ("local.globalvariable".equals(method)) {				
			return "";
		} else if (method.endsWith("local.sql")) {
			String sql = parameters.get("sql");
			// A case-insensitive select goes to query with the "key" parameter. Anything else,
			// including SQL with leading spaces, goes to execSQL, and its result is turned into
			// text.
			if (sql.toLowerCase().startsWith("select")) {
				jsContent = DBHelper.getDBHelper().query(parameters.get("key"), sql);
			} else {
				jsContent = DBHelper.getDBHelper().execSQL(sql) + "";
			}
			UtilLog.debugLog(CourseCenterProvider.class, "sql: " + sql);
			UtilLog.debugLog(CourseCenterProvider.class, "sql-result: " + jsContent);
		} else {

			/**
			 * 按参数排序，以便对相同参数不同顺序的情况做cache
			 */
			StringBuilder sb = new StringBuilder(method);
			// For method m with b=2 and a=1, in any insertion order, the key text is ma1b2.
			for (String key : new TreeSet<String>(parameters.keySet())) {
				sb.append(key).append(parameters.get(key));
			}
			
			try {
				String md5 = UtilMd5.md5(sb.toString());
				if (cache) {
					byte[] cacheData = FileManager.read(CacheManager.cache_top_request_dir + md5);
					jsContent = cacheData == null ? null : new String(cacheData, "utf-8");
					// A cached error body counts as a miss and triggers a fresh request.
					if (jsContent == null || jsContent.indexOf("error_response") != -1) {
						retryCounts.put(md5, 0);
						jsContent = requestTop(method, parameters, md5);
						if (jsContent != null && jsContent.indexOf("error_response") == -1) {
							FileManager.write(CacheManager.cache_top_request_dir + md5, jsContent.getBytes("utf-8"), false);
						}
					} else {
						// 有缓存时在后台刷新
						TopRequestTask.addTask(sb.toString(), method, parameters);
					}
				} else {
					retryCounts.put(md5, 0);
					jsContent = requestTop(method, parameters, md5);
				}
			} catch (Exception e) {
			} finally {
				retryCounts.remove(sb);
			}
		}

		return jsContent;
	
	}
	
	/**
	 * Takes alternating names and values: (m, true, "id", "5", "page", "2") gives {id=5, page=2},
	 * and an odd count throws ArrayIndexOutOfBoundsException on the last name.
	 */
	public static String callService(String method,boolean cache, String ...parameters) {
        Map<String,String> map = new HashMap<String, String>();
        for (int i = 0; i < parameters.length; i=i+2) {
			map.put(parameters[i], parameters[i+1]);
		}
        return callService(method, map,cache);
	}
	
	
	/**
	 * The table-style methods are stubs that change nothing and return 0 or null.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	
}
