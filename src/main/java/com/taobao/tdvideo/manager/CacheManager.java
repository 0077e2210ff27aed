/*
 * Keeps a local file cache of web resources and answers WebView resource requests from it. init
 * picks SD-card or internal-storage directories and, on the first run of each app version, seeds
 * the cache from bundled assets listed in webRes/res_list.json. checkUpdateUrls queues a fetch of
 * the remote resource list. updateCacheUrls compares that list with the saved one by url and
 * version and queues downloads. getWebResourceResponse serves a cached file named by the url's MD5
 * or flags it for download. WebCacheDB holds per-file download flags and WebTask performs the
 * fetches; init must run first because the other methods build paths from cache_file_dir.
 */
package com.taobao.tdvideo.manager;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.webkit.WebResourceResponse;

import com.taobao.tdvideo.activity.TDvideoApplication;
import com.taobao.tdvideo.db.WebCacheDB;
import com.taobao.tdvideo.manager.task.WebTask;
import com.taobao.tdvideo.util.CheckNet;
import com.taobao.tdvideo.util.Util;
import com.taobao.tdvideo.util.UtilLog;
import com.taobao.tdvideo.util.UtilUrl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CacheManager {
	public static final String RES_LIST_URL = "https://daxue.taobao.com/go/rgn/app/index_170.php";
	public static String cache_file_dir = null;
	public static String cache_top_request_dir = null;
	
	/**
	 * Used both as the SharedPreferences file name and as the key inside it that holds the last
	 * list refresh time.
	 */
	private final String prefKey = "res_last_update";

	private static CacheManager instance;
	private CacheManager(){
	}
	public static CacheManager getCacheManager(){
		if(instance == null){
			instance = new CacheManager();
		}
		return instance;
	}
	
	 /**
	  * With allowAuto false, the list is queued on every call; otherwise at most once per
	  * 3,600,000 ms. The timestamp is saved when the task is queued, not when it finishes, and any
	  * exception is swallowed.
	  */
	 synchronized public void checkUpdateUrls(boolean allowAuto) {
		 
			try {
				SharedPreferences pre = TDvideoApplication.getApplication().getSharedPreferences(prefKey, 0);
					if(allowAuto){
						long lastUpdateTime = pre.getLong(prefKey, 0);
						// refresh the resource list at most once an hour
						if(System.currentTimeMillis()-lastUpdateTime>3600000){
							WebTask.addTask(RES_LIST_URL,8466784,RES_LIST_URL);
							pre.edit().putLong(prefKey, System.currentTimeMillis()).commit();
						}
					}else{
						WebTask.addTask(RES_LIST_URL,8466784,RES_LIST_URL);
						pre.edit().putLong(prefKey, System.currentTimeMillis()).commit();
					}
			} catch (Exception e) {
			}
	}
	
	
	/**
	 * Queues every url that WebCacheDB reports as needing download, only while the network is
	 * available; errors are swallowed.
	 */
	synchronized public void downloadRes(){
			try {
				if(!CheckNet.netAvailable(TDvideoApplication.getApplication())){
					return;
				}
				ArrayList<String> listUrl =  WebCacheDB.getNeedDownloadUrls();
				for(String url : listUrl){
					WebTask.addTask(url, url);
				}
			} catch (Exception e) {
			}
	}

	
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	public WebResourceResponse getWebResourceResponse(String url,String ref){
		try {
			String fileName = UtilUrl.getUrlMd5(url);
			if(fileName!=null){
				File f = new File(cache_file_dir+fileName);
				if(f.exists()){
					String mimeType = UtilUrl.getMimeType(url);
					// The charset is always utf-8 and the MIME type is taken from the url; the
					// open file stream is handed to the response.
					return new WebResourceResponse(mimeType, "utf-8", new FileInputStream(f));
				}else{
					String needDownload = WebCacheDB.getCacheNeedDownload(fileName);
					// Only an entry flagged "N" is switched to "Y" and queued. A missing entry or
					// one already at "Y" is left alone, so repeated misses do not queue it again.
					if(needDownload!=null &&needDownload.equals("N")){
						WebCacheDB.updateNeedDownload(fileName, "Y");
						if(CheckNet.netAvailable(TDvideoApplication.getApplication())){
							WebTask.addTask(url,ref);
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public void init(){
		boolean  fileInSdCard = false;
		if(Util.checkSDCard()){
			fileInSdCard = true;
			cache_file_dir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Taobaodaxue/webCache/file/";
			cache_top_request_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Taobaodaxue/webCache/topRequest/";
		}else{
			fileInSdCard = false;
			cache_file_dir = TDvideoApplication.getApplication().getFilesDir().getAbsolutePath()+"/webCache/file/";
			cache_top_request_dir = TDvideoApplication.getApplication().getFilesDir().getAbsolutePath()+"/webCache/topRequest/";
		}
		// Becomes true only when the file directory had to be created, which forces seeding below.
		boolean init = false;
		File file = new File(cache_file_dir);
		if(!file.exists()){
			boolean created = file.mkdirs();
			UtilLog.log(getClass(), "init file dir in "+(fileInSdCard?"sdcard":"mobile") +created);
			// If a directory can't be created, init returns without seeding.
			if(!created){
				return;
			}
			init = true;
		}
		File top_request_file  = new File(cache_top_request_dir);
		if(!top_request_file.exists()){
			boolean created = top_request_file.mkdirs();
			UtilLog.log(getClass(), "init file dir in "+(fileInSdCard?"sdcard":"mobile") +created);
			if(!created){
				return;
			}
			// When the topRequest directory is newly created, files already in the file directory
			// are moved into it.
			FileManager.moveDirfilesToDir(file, top_request_file);
		}
		// The flag key includes the version code, so each new app version seeds once, wiping both
		// directories and refilling them from assets.
		String firstKey = "first"+TDvideoApplication.versionCode;
		if(init||TDvideoApplication.getApplication().getSharedPreferences("webCache_first",0).getBoolean(firstKey, true)){
			FileManager.delDirFiles(cache_file_dir);
			FileManager.delDirFiles(cache_top_request_dir);
			try {
				InputStream resListIS = TDvideoApplication.getApplication().getResources().getAssets().open("webRes/res_list.json");
				String resListJson;
				try {
					resListJson = IOUtils.toString(resListIS);
				} finally {
					IOUtils.closeQuietly(resListIS);
				}
				JSONArray resList = new JSONArray(resListJson);
				// The asset is opened a second time because the first stream was read to the end
				// and closed above.
				FileManager.copyFile(TDvideoApplication.getApplication().getResources().getAssets().open("webRes/res_list.json"), cache_file_dir+"res_list.json");
				for(int i = 0;i < resList.length();i++){
					JSONObject jObj = resList.getJSONObject(i);
					String cacheName = UtilUrl.getUrlMd5(jObj.optString("url",""));
					if(cacheName!=null){
						try {
							// Bundled assets are named by the url's MD5, the same as cache files;
							// a url with no bundled asset is skipped silently.
							FileManager.copyFile(TDvideoApplication.getApplication().getResources().getAssets().open("webRes/"+cacheName), cache_file_dir+cacheName);
						} catch (IOException e) {
						}
					}
				}
				// The first-run flag is cleared only when the insert succeeds, so a failed insert
				// repeats the wipe and seeding on the next init.
				boolean ok = WebCacheDB.insertUrls(resList, "N");
				if(ok){
					SharedPreferences pre = TDvideoApplication.getApplication().getSharedPreferences("webCache_first",0);
					pre.edit().putBoolean(firstKey, false).commit();
				}
			} catch (Exception e) {
				UtilLog.log(getClass(), "init resListJson error: "+e.getMessage());
			}
		}
	}
	

	
	 synchronized public void updateCacheUrls(JSONArray remoteArray){
		try {
			if(remoteArray!=null){
				JSONArray needDownload = new JSONArray();
				File localResList = new File(cache_file_dir+"res_list.json");
				if(!localResList.exists()){
					// With no saved list, every remote entry is queued for download.
					needDownload = remoteArray;
				}else{
					FileInputStream fIS = new FileInputStream(localResList);
					String local;
					try {
						local = IOUtils.toString(fIS);
					} finally {
						IOUtils.closeQuietly(fIS);
					}
					JSONArray localUrls = new JSONArray(local);
					// Remote entries are matched to saved ones by url. A higher version or an
					// unmatched url is queued; an equal or lower version is skipped. E.g. saved
					// {a, version 2} against remote a at version 3 plus a new url b gives
					// needDownload [a, b].
					for(int i = 0;i < remoteArray.length();i++){
						JSONObject resMap = remoteArray.getJSONObject(i);
						boolean isNewRes = true;
						for(int j = 0;j < localUrls.length();j++){
							JSONObject localResMap = localUrls.getJSONObject(j);
							if(resMap.optString("url").equals(localResMap.optString("url"))){
								if(resMap.optInt("version")>localResMap.optInt("version")){
									needDownload.put(resMap);
									UtilLog.debugLog(getClass(), "res: "+resMap.toString());
									isNewRes = false;
									break;
								}else{
									isNewRes = false;
									break;
								}
							}
						}
						if(isNewRes){
							needDownload.put(resMap);
							UtilLog.debugLog(getClass(), "res: "+resMap.toString());
						}
					}
				}
				// The remote list replaces the saved one before downloads are queued; if the write
				// fails, nothing is queued and the next update compares against the old list.
				if(FileManager.write(localResList.getAbsolutePath(), remoteArray.toString().getBytes(),false)){
					// Entries to download are recorded with flag "Y" before their tasks are added.
					WebCacheDB.insertUrls(needDownload, "Y");
					for(int i = 0;i < needDownload.length();i++){
						JSONObject jObj = needDownload.getJSONObject(i);
						String url = jObj.optString("url");
						WebTask.addTask(url, url);
					}
				}else{
					UtilLog.log(getClass(), "updateCacheUrls error: FileManager.write error");
				}
			}
		} catch (Exception e) {
			UtilLog.log(getClass(), "updateCacheUrls error: "+e.getMessage());
		}
	}

}
