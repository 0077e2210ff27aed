/*
 * Downloads an HLS course for offline use. It fetches each playlist and segment from a URL built
 * from the course's originalUrl, sends a tdoffline header, discards the bytes and counts only
 * their length. addDownload, delDownload, startNeedDownloads and startOrStopDownload share one
 * lock while they check and change the static tasks map, which is keyed by taskKey(id, id), and
 * tasks run on a two-thread pool. Each task resumes from the done_files count stored in
 * offlineCourse and writes progress there after every entry. After each update it broadcasts a
 * JavaScript call so the offline course page can refresh. The constructor must run before execute,
 * because it creates the pool and the progress row.
 */
package com.taobao.tdvideo.manager.proxy;

import android.content.Intent;
import android.net.Uri;

import com.taobao.tdvideo.activity.TDvideoApplication;
import com.taobao.tdvideo.db.FileCacheDB;
import com.taobao.tdvideo.db.OfflineCourseDB;
import com.taobao.tdvideo.manager.UTStaManager;
import com.taobao.tdvideo.manager.task.BaseTask;
import com.taobao.tdvideo.manager.task.task.TDThreadPool;
import com.taobao.tdvideo.model.CouresData;
import com.taobao.tdvideo.util.CheckNet;
import com.taobao.tdvideo.util.UtilIo;
import com.taobao.tdvideo.util.UtilLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.NullOutputStream;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringEscapeUtils;

public class HLSDownloader extends BaseTask {
	/**
	 * Created by ensureThreadPool inside the constructor; addDownload relies on that having
	 * happened before it calls execute.
	 */
	protected static TDThreadPool pool = null;
	/**
	 * Maps taskKey(id, id) to its task; entries are added in addDownload and removed at the end of
	 * run.
	 */
	protected static Map tasks = new HashMap();
	/**
	 * Held while a static method checks the map and then inserts into it, so two callers cannot
	 * start two tasks for one course.
	 */
	static Object lock = new Object();

	/**
	 * Built from originalUrl and its host by UtilProxy.getLocalUrl; run reads the top playlist
	 * from here, never from originalUrl.
	 */
	private String localUrl;
	/**
	 * A flat list from collectSegments holding playlist and segment URLs in the order met;
	 * doneCount indexes into it.
	 */
	private List segmentUrls;
	private CouresData couresData;
	/**
	 * Counts the entries already handled and is also the index of the next one; it is loaded from
	 * done_files so a resumed task skips finished entries.
	 */
	private int doneCount = 0;
	/** Set when the download is stopped by the app (e.g. the network went away), not by the user. */
	private boolean interrupted;
	

	/**
	 * 收集hls视频片段地址到segments，遇到嵌套的m3u8索引文件时递归收集
	 * 
	 * @param m3u8Url
	 * @throws IOException
	 * @throws InterruptedException 
	 */
	private void collectSegments(String m3u8Url, List segments)
			throws IOException, InterruptedException {
		
		// The playlist is added before its entries, so each nested playlist takes a slot that run
		// counts as done without fetching it.
		segments.add(m3u8Url);
		
		HttpURLConnection connection = (HttpURLConnection) new URL(m3u8Url).openConnection();
			
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		
		try {
			// Every request, for playlists and segments alike, carries the same tdoffline header.
			connection.setRequestProperty("tdoffline", "1");
			// 连接到源服务器
			connection.connect();
			
			

			// 建立网络流入路
			inputStream = connection.getInputStream();
			inputStreamReader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(inputStreamReader);

			// 读文件内容
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				
				// Checked on each line so a cancel also stops a long or nested playlist read; it
				// is the only call here that can raise InterruptedException.
				checkCancelled();
				
				String trimedLine = line.trim();
				// Blank lines and tag lines starting with # are skipped; every other line is taken
				// as a URI exactly as written.
				if (trimedLine.length() == 0 || trimedLine.charAt(0) == '#')
					continue;

				// 嵌套的子索引文件
				if (trimedLine.endsWith(".m3u8")) {
					// The recursive call appends the child's entries in place: a master playlist
					// listing a.m3u8, whose entries are s1 and s2, yields [master, a.m3u8, s1,
					// s2].
					collectSegments(trimedLine, segments);
				}
				// 收集视频片段地址
				else {
					segments.add(trimedLine);
				}
			}
		} finally {
			// 关闭文件流
			UtilIo.closeReader(bufferedReader);
			UtilIo.closeReader(inputStreamReader);
			UtilIo.closeInputStream(inputStream);
			UtilIo.closeHttpURLConnection(connection);
		}
	}

	/**
	 * 更新存储，并通知UI
	 * @param sqlFormat sql语句
	 * @param args 参数
	 * @param script 页面js
	 */
	private void updateStateAndNotify(String sqlFormat, Object[] args, String script){
		// Either part is skipped by passing null; the broadcast is limited to this app's package
		// and carries the script with a javascript: prefix for the offline course page url.
		if(sqlFormat != null){
			OfflineCourseDB.updateState(sqlFormat, args);
		}
		
		if(script != null){
			Intent intent = new Intent("h5activity_calljs");
			intent.setPackage(TDvideoApplication.getApplication().getPackageName());
			intent.putExtra("url", "offlinecourse130_html.php");
			intent.putExtra("script", "javascript:" + script);
			TDvideoApplication.getApplication().sendBroadcast(intent);
		}
	}
	
	/**
	 * Returns false only when data, its id or its originalUrl is missing, and true otherwise. It
	 * returns true both when a task is started and when one already exists for the id, so a repeat
	 * call never starts a second download.
	 */
	public static boolean addDownload(CouresData data) {
		synchronized (lock) {
			if (data == null || data.id == null || data.originalUrl == null)
				return false;
			BaseTask task = getTask(tasks, taskKey(data.id, data.id));
			if (task == null) {
				// When the cache row cannot be inserted, the constructor marks the task cancelled,
				// but the task is still stored and executed.
				task = new HLSDownloader(data);
				putTask(tasks, task.taskKey(), task);
				pool.execute(task);
			}

			return true;
		}
	}

	private HLSDownloader(CouresData couresData) {
		super(couresData.id, couresData.id);
		ensureThreadPool();
		this.couresData = couresData;
		// 添加存储记录
		boolean inserted = FileCacheDB.insertRootUrl(couresData.originalUrl,couresData.id,0L);
		if(!inserted){
			setCancelled(true);
		}
		String s = Uri.parse(couresData.originalUrl).getHost();
		localUrl = UtilProxy.getLocalUrl(couresData.originalUrl,s);
		//初始化进度
		initProgress();
		
	}

	/**
	 *初始化进度
	 */
	private void initProgress(){
		
		int doneFiles = OfflineCourseDB.queryDoneFiles(couresData.id);
		//没有记录时先以最大整数作为总数插入记录，取得片段列表后再更新总数
		if(doneFiles>=0){
			// A row already exists, so the task resumes from its done_files and run starts at that
			// index.
			doneCount = doneFiles;
		}else{
			doneCount = 0;
			couresData.done_files=doneCount;
			couresData.total_files=Integer.MAX_VALUE;
			couresData.message = "正在下载";
			OfflineCourseDB.insertCoures(couresData,false);
		}
		// escapeEcmaScript keeps quotes or backslashes in the id from ending the quoted JavaScript
		// argument early.
		updateStateAndNotify(null, null, "onDownloadChange('" + StringEscapeUtils.escapeEcmaScript(couresData.id) + "')");
	}
	
	/**
	 * 由课程列表触发的删除操作
	 * @param ids 课程ID列表
	 */
	public static void delDownload(ArrayList ids) {
		// Cancels any running task before its rows are deleted through OfflineCourseDB and
		// FileCacheDB; ids with no task still lose their rows, and one refresh broadcast covers
		// the whole batch.
		synchronized(lock){
			for(Iterator it = ids.iterator();it.hasNext();){
				String id = (String) it.next();
				BaseTask task = getTask(tasks, taskKey(id,id));
				if (task != null) {
					task.cancleTask(tasks, pool);
				}
				
				OfflineCourseDB.deleteCoures(id);
				FileCacheDB.delFile(id);
			}
			// 回调，发消息给页面，让课程列表刷新
			Intent intent1 = new Intent("h5activity_calljs");
			intent1.setPackage(TDvideoApplication.getApplication().getPackageName());
			intent1.putExtra("url", "offlinecourse130_html.php");
			intent1.putExtra("script", "javascript:if(typeof onResume == 'function')onResume()");
			TDvideoApplication.getApplication().sendBroadcast(intent1);
		}
	}

	/**
	 * 开始需要下载的视频
	 */
	public static void startNeedDownloads(){
		synchronized(lock){
			ArrayList<CouresData> couresDatas = OfflineCourseDB.queryNeedDownloadCouresDatas();
			for (CouresData couresData : couresDatas) {
				BaseTask task = getTask(tasks, taskKey(couresData.id,couresData.id));
				//请求下载的不是正在下载的，那么先尝试添加下载
				if (task != null&& !task.isCancelled()) {
					continue;
				}
				// A null or empty originalUrl can never be downloaded, so the row is deleted
				// rather than left pending.
				if (couresData.originalUrl == null || "".equals(couresData.originalUrl)) {
					OfflineCourseDB.deleteCoures(couresData.id);
					continue;
				}
				// addDownload takes the same lock again; Java monitors are reentrant, so this does
				// not deadlock.
				HLSDownloader.addDownload(couresData);
			}
			
			// 回调，发消息给页面，让课程列表刷新
			Intent intent1 = new Intent("h5activity_calljs");
			intent1.setPackage(TDvideoApplication.getApplication().getPackageName());
			intent1.putExtra("url", "offlinecourse130_html.php");
			intent1.putExtra("script", "javascript:if(typeof onResume == 'function')onResume()");
			TDvideoApplication.getApplication().sendBroadcast(intent1);
		}
	}
	
	/**
	 * Runs the query and the task starts on a new thread, so a caller on the UI thread does not
	 * block on the lock or the database.
	 */
	public static void startNeedDownloadsAsyn(){
		new Thread(){
			public void run(){
				startNeedDownloads();
			}
		}.start();
	}
	
	/**
	 *恢复或者暂停课程下载，由视频列表的暂停按钮触发
	 * @param id
	 */
	public static void startOrStopDownload(String id) {
		// Toggles one course. No task, or a cancelled one, counts as paused and is resumed; a live
		// task is cancelled and its row gets "N".
		synchronized(lock){
			HLSDownloader task = (HLSDownloader)getTask(tasks, taskKey(id,id));
			if (task == null || task.isCancelled()) {
				// 已经暂停了，添加下载
				if (TDvideoApplication.currentActivity != null) { // H5界面存在
					// When an activity is showing, the network check picks one of the four
					// listeners; otherwise the else branch restarts the download directly and
					// flags the row "Y".
					CheckNet.netWorkHandle(TDvideoApplication.currentActivity, "您正在使用2G/3G视频，是否继续下载？", new ConfirmDownloadListener(id),
							new CancelDownloadListener(), new ResumeDownloadListener(id), new NoopDownloadListener());
				}else{
					CouresData couresData = OfflineCourseDB.queryCouresData(id);
					addDownload(couresData);
					OfflineCourseDB.updateRunningAndSchedule(id, "Y");
				}
			} else {
				// 正在下载，暂停
				if (task != null && !task.isCancelled()) {
					task.cancleTask(tasks, pool);
					OfflineCourseDB.updateRunningAndSchedule(id, "N");
				}
			}
		}
	}
	
	/**
	 * Unlike the other static controls, this one does not take lock.
	 */
	public static void stopAllDownloadAsyn(final boolean isInterrupted){
		new StopAllThread(isInterrupted).start();
	}
	
	void setInterrupted(boolean interrupted) {
		this.interrupted = interrupted;
	}

	/**
	 * Called only from the constructor; it builds a new two-thread pool when none exists or the
	 * old one was shut down.
	 */
	private void ensureThreadPool() {
		if (pool == null || pool.THREAD_POOL_EXECUTOR == null
				|| pool.THREAD_POOL_EXECUTOR.isShutdown()) {
			pool = new TDThreadPool(2);
		}
	}

	/**
	 * Collects the list, then stores its size as total_files in place of the Integer.MAX_VALUE
	 * placeholder. It then walks the entries from doneCount and writes progress after each one.
	 */
	@Override
	public void run() {
		HttpURLConnection connection = null;
		super.run();
		UtilLog.debugLog(getClass(), "run: -------------------------------------------");
		
		InputStream inputStream = null;
		
		// 得到索引下所有视频片段地址
		try {
			ArrayList segments = new ArrayList();
			collectSegments(localUrl, segments);
			segmentUrls = segments;
			//设置总数
			updateStateAndNotify("UPDATE offlineCourse SET total_files=?  WHERE id = ?", new Object[]{segmentUrls.size(), couresData.id},null);
			
			// Example: with 5 entries and doneCount 2 from an earlier run, the loop handles
			// indices 2, 3 and 4, then done_files reaches 5 and the loop ends.
			for(;doneCount!=segmentUrls.size();){
				checkCancelled();
				int len = 0;
				String url = (String) segmentUrls.get(doneCount);
				// Playlist entries were already read by collectSegments, so they are counted as
				// done with 0 bytes and no new request.
				if(!url.endsWith("m3u8")){
					// 连接到源服务器
					connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestProperty("tdoffline", "1");
					
					// 读完片段内容，只统计字节数
					inputStream = connection.getInputStream();
					// IOUtils.copy returns the byte count as an int, or -1 for streams over 2 GB.
					len = IOUtils.copy(inputStream, new NullOutputStream());
					UtilIo.closeInputStream(inputStream);
					UtilIo.closeHttpURLConnection(connection);
				}
				doneCount++;
				
				// 更新进度
				updateStateAndNotify("UPDATE offlineCourse SET message='正在下载',done_files="+doneCount+", running='Y',size=size+"+len+" WHERE id = ?", 
						new Object[]{couresData.id}, "onDownloadChange('" + StringEscapeUtils.escapeEcmaScript(couresData.id) + "')");
			}
			// Reached only after every entry is done; addDCount still reports each id at most once
			// overall.
			UTStaManager.addDCount(couresData.id);
		}catch (IOException e) {
			// An IOException that comes after a cancel is shown as paused rather than failed.
			updateStateAndNotify("UPDATE offlineCourse SET message=? WHERE id = ?",
					new Object[]{isCancelled()?"暂停":"下载失败",couresData.id},
					"onDownloadChange('" + StringEscapeUtils.escapeEcmaScript(couresData.id) + "')");
			UtilLog.debugLog(getClass(),"IOException:"+e.getMessage());
		} catch (InterruptedException e) {
			// This exception can come only from checkCancelled, so it is shown as paused.
			updateStateAndNotify("UPDATE offlineCourse SET message='暂停' WHERE id = ?",
					new Object[]{couresData.id},
					"onDownloadChange('" + StringEscapeUtils.escapeEcmaScript(couresData.id) + "')");
			UtilLog.debugLog(getClass(),"InterruptedException:"+e.getMessage());
		} catch (RuntimeException e) {
			// A RuntimeException is only logged; the finally block still clears running.
			UtilLog.log(getClass(),"Fail to write database:" + localUrl + e.getMessage());
		}finally{
			// 关闭文件流
			UtilIo.closeInputStream(inputStream);
			UtilIo.closeHttpURLConnection(connection);
			
			// Always runs: it marks the row not running, asks the page to call onResume, and
			// removes the task so the id can be started again.
			updateStateAndNotify("UPDATE offlineCourse SET running='N' WHERE id = ?", new Object[]{couresData.id}, "onResume()");
			removeTask(tasks, taskKey());
		}
		
	}
	
	private static class StopAllThread extends Thread{
		boolean isInterrupted;
		public StopAllThread(boolean isInterrupted) {
			super();
			this.isInterrupted = isInterrupted;
		}
		
		public void run(){
			stopAllDownload(isInterrupted);
		}
		
		private void stopAllDownload(boolean iInterrupted){
			// Ids come from the database's running flag and not from the tasks map, so a live task
			// whose row is not marked running is left alone.
			ArrayList<String> ids = OfflineCourseDB.queryRunningIds();
			for (Iterator<String> iterator = ids.iterator(); iterator.hasNext();) {
				String id = iterator.next();
				HLSDownloader task = (HLSDownloader)BaseTask.getTask(tasks, BaseTask.taskKey(id,id));
				if (task != null && !task.isCancelled()) {
					// The flag is set before cancleTask so the task already carries it when it is
					// cancelled.
					task.setInterrupted(isInterrupted);
					task.cancleTask(tasks, pool);
				}
			}
		}
	}
	
}
