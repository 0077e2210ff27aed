/*
 * Answers one proxied HTTP GET that arrives on a local player socket, either from the file cache
 * or by downloading from the original URL. addTask builds the task, registers it in the class's
 * static map under md5(request) and hands it to a shared pool, which is created when absent or
 * shut down. run takes the path from the request line and looks it up in FileCacheDB, and streams
 * a cached file, rewriting hosts if it is a playlist. Otherwise it downloads a plain file into the
 * buffer directory, or fetches a playlist, rewrites its segment URLs to the local proxy and stores
 * them. The socket is closed and the map entry removed however run ends.
 */
package com.taobao.tdvideo.manager.task;

import android.content.Intent;
import android.net.Uri;
import android.taobao.filecache.NotEnoughSpace;

import com.taobao.tdvideo.activity.TDvideoApplication;
import com.taobao.tdvideo.db.FileCacheDB;
import com.taobao.tdvideo.manager.proxy.ConfigProxy;
import com.taobao.tdvideo.manager.proxy.HttpDownload;
import com.taobao.tdvideo.manager.proxy.UtilProxy;
import com.taobao.tdvideo.manager.task.task.TDThreadPool;
import com.taobao.tdvideo.util.UtilIo;
import com.taobao.tdvideo.util.UtilLog;
import com.taobao.tdvideo.util.UtilMd5;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.ref.SoftReference;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

public class MediaDownloadTask extends BaseTask {
	
	protected static TDThreadPool pool = null;
	/**
	 * Shared by all instances; every access goes through BaseTask's helpers, which lock on it.
	 */
	protected static Map tasks = new HashMap();
	/**
	 * The socket is held softly; if it has been collected before run, get returns null and
	 * checkCancelled(socket) ends the task through the generic catch.
	 */
	SoftReference socketRef;
	private String request;
	
	private MediaDownloadTask(Socket socket, String request) {
		// The tag is the whole request text and the id is empty, so the key is md5(request). Two
		// identical requests share one key, and the later putTask replaces the earlier entry.
		super(request, "");
		ensurePool();
		socketRef = new SoftReference<Socket>(socket);
		this.request = request;
		this.failCount = 0;
	}

	private void ensurePool() {
		// Rebuilt when it was never created or its executor is missing or shut down, so tasks
		// added after a shutdown still get a running pool.
		if (pool == null || pool.THREAD_POOL_EXECUTOR == null || pool.THREAD_POOL_EXECUTOR.isShutdown()) {
			pool = new TDThreadPool(TDThreadPool.CORE_POOL_SIZE);
		}
	}
	
	public static void addTask(Socket socket, String request) {
		MediaDownloadTask task = new MediaDownloadTask(socket, request);
		BaseTask.putTask(tasks, task.taskKey(), task);
		pool.execute(task);
	}
	
	/**
	 * Adds closing conn to the base cancel.
	 */
	public void cancleTask() {
		super.cancleTask(tasks, pool);
		UtilIo.closeHttpURLConnection(conn);
	}
	
	public void run() {
		super.run();
		Socket socket = (Socket) socketRef.get();
		// Stays true until the request has been answered from the cache; false means nothing is
		// left to download.
		boolean flag = true;
		String originalUrl = null;
		String localUrl = null;
		String fileId = null;
		HttpDownload httpDownload = null;
		try {
		    checkCancelled(socket);
		    
			// The path is the text between "GET " and " HTTP/": "GET /v/a.m3u8 HTTP/1.1" gives
			// "/v/a.m3u8". Without " HTTP/", indexOf returns -1, substring throws, and the generic
			// catch handles it.
			localUrl = request.substring(request.indexOf("GET ") + "GET ".length(), request.indexOf(" HTTP/"));
			// The suffix test ignores case, so ".M3U8" also counts as a playlist.
			boolean isM3U8 = localUrl.toLowerCase().endsWith(".m3u8") ? true : false;
			
			fileId = FileCacheDB.queryFileIdByLocalUrl(localUrl);
			String filePathByLocalUrl = FileCacheDB.queryFilePathByLocalUrl(localUrl);
			
			if (filePathByLocalUrl != null) {
				if (isM3U8) {
					String m3u8Content = FileUtils.readFileToString(new File(filePathByLocalUrl));
					String oldUrl = UtilProxy.getFirstUrl(m3u8Content);
					Uri uri = Uri.parse(oldUrl);
					// The cached playlist still names the remote host. Every match of host:port
					// from its first URL is replaced with the local proxy address. If that URL has
					// no explicit port, getPort gives -1, and replaceAll reads the value as a
					// regex.
					String oldHostAndPort = uri.getHost() + ":" + uri.getPort();
					m3u8Content = m3u8Content.replaceAll(oldHostAndPort, ConfigProxy.LOCAL_IP_ADDRESS + ":" + ConfigProxy.LOCAL_PORT);
			
					socket.getOutputStream().write(m3u8Content.getBytes());
					socket.getOutputStream().flush();
					flag = false;
				} else {
					// A recorded path whose file is gone leaves flag true, so the data is
					// downloaded again.
					if (new File(filePathByLocalUrl).exists()) {
						writeFileDataToSocket(socket, filePathByLocalUrl);
						flag = false;
					}	
				}
			} 
			
			if (!flag) {
			    return;
			}

			originalUrl = FileCacheDB.queryOriginalUrlByLocalUrl(localUrl);
			
			httpDownload = new HttpDownload();
			if (!isM3U8) {
			    checkCancelled(socket);
				// The buffer file sits at BUFFERDIR + fileId + "/" + md5(originalUrl); an existing
				// copy is deleted so the download starts from empty.
				String offlinePath = ConfigProxy.BUFFERDIR + fileId + "/" + UtilMd5.md5(originalUrl);
				File bufferFile = new File(offlinePath);
				if (bufferFile.exists()) {
					bufferFile.delete();
				}
				httpDownload.downloadOfflineData(originalUrl, offlinePath, socket, this);
				// Reached only when downloadOfflineData returns without throwing.
				FileCacheDB.insertLocalPath(originalUrl);
			} else {
				byte[] result = httpDownload.downloadUrlsData(originalUrl, socket, this);
				ArrayList<String> videoBlockUrls = null;
				String newContent = null;
				
				if (result != null) {
					String oldContent = new String(result, "utf-8");
					newContent = UtilProxy.getminStramInfo(oldContent);
					videoBlockUrls = UtilProxy.getUrls(newContent);

					checkCancelled(socket);
					
					// Each segment URL is rewritten once, in list order. Absolute URLs have their
					// host swapped for the local proxy address. Relative ones are resolved against
					// the directory of the redirect URL, or the original URL, and turned into a
					// local URL.
					for (int i = 0; i < videoBlockUrls.size(); i++) {
						String url = videoBlockUrls.get(i);	
						if (url.startsWith("http")) {
							newContent = newContent.replaceFirst(Uri.parse(url).getHost(), ConfigProxy.LOCAL_IP_ADDRESS + ":" + ConfigProxy.LOCAL_PORT);
						} else {
							String reedirectUrl = httpDownload.reedirectUrl != null ? httpDownload.reedirectUrl : originalUrl;
							// Keeps everything up to and including the last slash, so base
							// a/b/list.m3u8 with segment s1.ts gives a/b/s1.ts.
							String tempUrl = reedirectUrl.substring(0, reedirectUrl.lastIndexOf("/") + 1) + url;
							String localUrl1 = UtilProxy.getLocalUrl(tempUrl, Uri.parse(tempUrl).getHost());
							// Pattern.quote makes the segment text match literally, and
							// replaceFirst changes only the first occurrence on each pass.
							newContent = newContent.replaceFirst(Pattern.quote(url), localUrl1);
						}
					}
				}
				
				byte[] bytesData = httpDownload.getResult(newContent != null ? newContent.getBytes() : null);
				// The playlist goes to the client only if this insert reports success.
				// sentToClient is set before the write, so a failure during the write is not
				// retried.
				boolean flag1 = FileCacheDB.insertVideoBlockUrlsAndData(videoBlockUrls, fileId, originalUrl, httpDownload.reedirectUrl != null ? httpDownload.reedirectUrl : originalUrl, bytesData);
				if(flag1) {
					videoBlockUrls.clear();
					httpDownload.sentToClient = true;
					socket.getOutputStream().write(bytesData);
					socket.getOutputStream().flush();
				}
			}
		} catch(NotEnoughSpace e1) {
			UtilLog.debugLog(getClass(), "NotEnoughSpace: " + e1.getMessage());
			// Storage ran out: the app gets the not.enough.space.broadcast action, and nothing is
			// retried.
			Intent intent = new Intent("not.enough.space.broadcast"); 
        	TDvideoApplication.getApplication().sendBroadcast(intent);	 
		} catch(InterruptedIOException e) {
			if(httpDownload != null) {
				httpDownload.closeConn();
			}
			// Retries by calling run again on the same thread, at most three times, and only for a
			// download that failed before anything went to the client: a new try on the same socket
			// would send the answer again after the part already sent. failCount is a field, so it
			// counts across the nested calls.
			if (failCount < 3 && httpDownload != null && !httpDownload.sentToClient) {
				failCount++;
				MediaDownloadTask.this.run();
				return;
			} else {
				UtilLog.debugLog(getClass(), "InterruptedIOException: " + e.getMessage());
			}
		}  catch(IOException e) {
			if (httpDownload != null) {
				httpDownload.closeConn();
			}
			if (failCount < 3 && httpDownload != null && !httpDownload.sentToClient) {
				failCount++;
				MediaDownloadTask.this.run();
				return;
			} else {
				UtilLog.debugLog(getClass(), "IOException: " + e.getMessage());
			}
		}   catch (Exception e) {
			if(httpDownload != null) {
				httpDownload.closeConn();
			}
			String msg = e.getMessage();
			// A generic exception whose message contains ENOSPC gets the same broadcast as
			// NotEnoughSpace.
			if (msg != null && msg.contains("ENOSPC")) {
				Intent intent = new Intent("not.enough.space.broadcast"); 
	        	TDvideoApplication.getApplication().sendBroadcast(intent);	 
			}
			UtilLog.debugLog(getClass(), "Exception: " + e.getMessage());
		} finally {
			// Runs after a nested retry as well: the inner run closes the socket and removes the
			// entry first, and the outer run repeats both when it returns.
			UtilIo.closeSocket(socket);
			UtilIo.closeHttpURLConnection(conn);
			MediaDownloadTask.this.removeTask(MediaDownloadTask.tasks, this.taskKey());
		}
	}
}
