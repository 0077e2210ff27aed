/*
 * Answers one proxied GET from the player socket for playback. A cached file is streamed, a cached
 * playlist is sent with its host replaced by the local proxy, and anything else is fetched from
 * the original URL. For a fetched playlist the segment URLs are rewritten to the local proxy and
 * stored in FileCacheDB before the playlist is sent; other media goes to
 * HttpDownload.downloadPlayData. A failure that ends the task is reported to the app by a
 * broadcast carrying the file id and an error text. Tasks share a static map and pool through
 * BaseTask, and run releases the socket and the map entry when it ends.
 */
package com.taobao.tdvideo.manager.task;

import android.content.Intent;
import android.net.Uri;

import com.taobao.tdvideo.activity.TDvideoApplication;
import com.taobao.tdvideo.db.FileCacheDB;
import com.taobao.tdvideo.manager.proxy.ConfigProxy;
import com.taobao.tdvideo.manager.proxy.HttpDownload;
import com.taobao.tdvideo.manager.proxy.UtilProxy;
import com.taobao.tdvideo.manager.task.task.TDThreadPool;
import com.taobao.tdvideo.util.UtilIo;
import com.taobao.tdvideo.util.UtilLog;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.ref.SoftReference;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

public class MediaPlayTask extends BaseTask {
	
	private static TDThreadPool pool = null;
	/**
	 * Action and extra keys of the broadcast that sendErrorBroadcast sends.
	 */
	public final static String VIDEO_PLAY_ERROR_BROADCAST_ACTION = "video.play.error.broadcast.action";
	public final static String FILE_ID = "fileId";
	public final static String ERROR = "error";
	/**
	 * Separate from MediaDownloadTask's map, so cancelling one kind of task leaves the other
	 * untouched.
	 */
	private static Map tasks = new HashMap();
	SoftReference socketRef;
	private String request;
	
	private MediaPlayTask(Socket socket, String request) {
		// The key is md5(request), because the request is the tag and the id is empty.
		super(request, "");
		ensurePool();
		socketRef = new SoftReference<Socket>(socket);
		this.request = request;
		this.failCount = 0;
	}

	private void ensurePool() {
		// Replaced when never created or when its executor is missing or shut down.
		if (pool == null || pool.THREAD_POOL_EXECUTOR == null || pool.THREAD_POOL_EXECUTOR.isShutdown()) {
			pool = new TDThreadPool(TDThreadPool.CORE_POOL_SIZE);
		}
	}
	
	/**
	 * fileId is null when the failure comes before the cache lookup or the lookup found nothing.
	 */
	private void sendErrorBroadcast(String fileId, String error) {
		Intent intent = new Intent(VIDEO_PLAY_ERROR_BROADCAST_ACTION); 
		intent.putExtra(ERROR, error);
		intent.putExtra(FILE_ID, fileId);
    	TDvideoApplication.getApplication().sendBroadcast(intent); 
	}
	
	public static void addTask(Socket socket, String request) {
		MediaPlayTask task = new MediaPlayTask(socket, request);
		BaseTask.putTask(tasks, task.taskKey(), task);
		pool.execute(task);
	}
	
	public void cancleTask() {
		super.cancleTask(tasks, pool);
		UtilIo.closeHttpURLConnection(conn);
	}
	
	public void run() {
		super.run();
		Socket socket = (Socket) socketRef.get();
		String originalUrl = null;
		String localUrl = null;
		String fileId = null;
		HttpDownload httpDownload = null;
		try {
		    // A null, closed or cancelled socket throws InterruptedException, which reaches the
		    // generic catch and broadcasts a playback error.
		    checkCancelled(socket);
			// The request line "GET /v/a.m3u8 HTTP/1.1" yields "/v/a.m3u8"; a line without "
			// HTTP/" makes substring throw.
			localUrl = request.substring(request.indexOf("GET ") + "GET ".length(), request.indexOf(" HTTP/"));
			boolean isM3U8 = localUrl.toLowerCase().endsWith(".m3u8") ? true : false;
			
			fileId = FileCacheDB.queryFileIdByLocalUrl(localUrl);
			String filePathByLocalUrl = FileCacheDB.queryFilePathByLocalUrl(localUrl);
			// Every cached path returns here and no download starts. Unlike MediaDownloadTask, a
			// recorded file that has gone missing is reported, not fetched again.
			if (filePathByLocalUrl != null) {
				if (isM3U8) {
					String m3u8Content = FileUtils.readFileToString(new File(filePathByLocalUrl));
					String oldUrl = UtilProxy.getFirstUrl(m3u8Content);
					Uri uri = Uri.parse(oldUrl);
					String oldHostAndPort = uri.getHost() + ":" + uri.getPort();
					// Swaps every match of the first URL's host:port, read as a regex, for the
					// local proxy address.
					m3u8Content = m3u8Content.replaceAll(oldHostAndPort, ConfigProxy.LOCAL_IP_ADDRESS + ":" + ConfigProxy.LOCAL_PORT);
			
					socket.getOutputStream().write(m3u8Content.getBytes());
					socket.getOutputStream().flush();
					return;
				} else {
					if (!new File(filePathByLocalUrl).exists()) {
						sendErrorBroadcast(fileId, "file notExists");
						return;
					}
					
					// Failures inside come back with their own type through sneakyThrow. An
					// IOException here reaches the retry branch while httpDownload is still null,
					// so it is logged and broadcast, not retried.
					writeFileDataToSocket(socket, filePathByLocalUrl);
					return;
				}
			} 

			originalUrl = FileCacheDB.queryOriginalUrlByLocalUrl(localUrl);
			httpDownload = new HttpDownload();
			if (isM3U8) {
				byte[] result = httpDownload.downloadUrlsData(originalUrl, socket, this);
				ArrayList<String> videoBlockUrls = null;
				String newContent = null;

				if (result != null) {
					String oldContent = new String(result, "utf-8");
					newContent = UtilProxy.getminStramInfo(oldContent);
					videoBlockUrls = UtilProxy.getUrls(newContent);
					checkCancelled(socket);
					
					// Absolute segment URLs get the local host; relative ones are resolved against
					// the directory of the redirect URL, or the original URL, then made local.
					for (int i = 0; i < videoBlockUrls.size(); i++) {
						String url = videoBlockUrls.get(i);	
						if (url.startsWith("http")) {
							newContent = newContent.replaceFirst(Uri.parse(url).getHost(), ConfigProxy.LOCAL_IP_ADDRESS + ":" + ConfigProxy.LOCAL_PORT);
						} else {
							String reedirectUrl = httpDownload.reedirectUrl != null ? httpDownload.reedirectUrl : originalUrl;
							String tempUrl = reedirectUrl.substring(0, reedirectUrl.lastIndexOf("/") + 1) + url;
							String localUrl1 = UtilProxy.getLocalUrl(tempUrl, Uri.parse(tempUrl).getHost());
							// Both sides are quoted, so characters such as $ or . in either URL
							// are taken literally.
							newContent = newContent.replaceFirst(Pattern.quote(url), Matcher.quoteReplacement(localUrl1));
						}
					}
				}
				
				byte[] bytesData = httpDownload.getResult(newContent != null ? newContent.getBytes() : null);
				// The playlist is written only when this insert succeeds. sentToClient is set
				// first, so an error during the write ends without a retry.
				boolean flag1 = FileCacheDB.insertVideoBlockUrlsAndData(videoBlockUrls, fileId, originalUrl, httpDownload.reedirectUrl != null ? httpDownload.reedirectUrl : originalUrl, bytesData);
				if(flag1) {
					videoBlockUrls.clear();
					httpDownload.sentToClient = true;
					socket.getOutputStream().write(bytesData);
					socket.getOutputStream().flush();
				}
			} else {
				// No FileCacheDB insert follows on this path.
				httpDownload.downloadPlayData(originalUrl, socket, this);
		
			}
		} catch(InterruptedIOException e) {
			if(httpDownload != null) {
				httpDownload.closeConn();
			}
			// Re-runs on the same thread up to three times, with failCount shared across nested
			// calls, and only for a download that failed before anything went to the client: a new
			// try on the same socket would send the answer again after the part already sent. Only
			// the failure that is not retried sends the error broadcast.
			if (failCount < 3 && httpDownload != null && !httpDownload.sentToClient) {
				failCount++;
				MediaPlayTask.this.run();
				return;
			} else {
				UtilLog.debugLog(getClass(), "InterruptedIOException: " + e.getMessage());
				sendErrorBroadcast(fileId, "\u7f51\u7edc\u5f02\u5e38,\u662f\u5426\u91cd\u65b0\u5c1d\u8bd5!");
			}
		}  catch(IOException e) {
			if (httpDownload != null) {
				httpDownload.closeConn();
			}
			if (failCount < 3 && httpDownload != null && !httpDownload.sentToClient) {
				failCount++;
				MediaPlayTask.this.run();
				return;
			} else {
				UtilLog.debugLog(getClass(), "IOException: " + e.getMessage());
				sendErrorBroadcast(fileId, "\u7f51\u7edc\u5f02\u5e38,\u662f\u5426\u91cd\u65b0\u5c1d\u8bd5!");
			}
		}   catch (Exception e) {
			if(httpDownload != null) {
				httpDownload.closeConn();
			}
			UtilLog.debugLog(getClass(), "Exception: " + e.getMessage());
			// Any other failure, cancellation included, ends with a playback error broadcast and
			// no retry.
			sendErrorBroadcast(fileId, "\u64ad\u653e\u5f02\u5e38,\u662f\u5426\u91cd\u65b0\u5c1d\u8bd5!");
		} finally {
			// Also runs after a nested retry, so close and removal happen once in the inner run
			// and again in the outer one.
			UtilIo.closeSocket(socket);
			UtilIo.closeHttpURLConnection(conn);
			MediaPlayTask.this.removeTask(MediaPlayTask.tasks, this.taskKey());
		}
	}
}
