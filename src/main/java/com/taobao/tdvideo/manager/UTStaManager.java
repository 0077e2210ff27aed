/*
 * Wraps the TBS statistics calls the app makes. UTInit configures and starts the library with a
 * key, a secret and a channel, and uninit shuts it down. Page enter and leave calls report every
 * PlayerActivity under one fixed page name, "VideoPlay", and any other activity under its own id.
 * The watch, download and collect counters send an event only the first time a course ID is seen,
 * and each keeps its seen IDs in its own private SharedPreferences file. addStaAtFirstTime replays
 * those counters over the IDs already in the local databases; the other methods build a Properties
 * map and commit one event.
 */
package com.taobao.tdvideo.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tdvideo.activity.PlayerActivity;
import com.taobao.tdvideo.activity.TDvideoApplication;
import com.taobao.tdvideo.db.FavouriteDB;
import com.taobao.tdvideo.db.OfflineCourseDB;
import com.taobao.tdvideo.db.WatchrecordDB;
import com.taobao.tdvideo.util.UtilLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

public class UTStaManager {
	public static void UTInit(Activity activity){
		TBS.setEnvironment(activity.getApplicationContext());
		TBS.setKey("21814479", AppSecretManager.appSecret());
		//获取Manifest中的UMENG_CHANNEL标签值
		String channelId = "unknown";
		// The default "unknown" is set before the lookup and again when the activity cannot be
		// found, so setChannel always gets a value from this block.
		try {
			PackageManager manager = activity.getPackageManager();
			// GET_META_DATA is needed because without it the package manager leaves metaData
			// unfilled and the manifest entry could not be read.
			ApplicationInfo info = manager.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES).applicationInfo;
			channelId = info.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e1) {
			channelId = "unknown";
		}
		TBS.setChannel(channelId);
		TBS.CrashHandler.turnOff();
		// init comes last so the environment, key, channel and crash-handler settings are already
		// in place when it runs.
		TBS.init();
	}
	
	public static void addPageEnter(String id, Activity activity){
		// A null id records nothing; for the player screen the id goes into the courseID property
		// of the shared page instead of into the page name.
		if(id != null){
			if(activity != null && activity instanceof PlayerActivity){
				UtilLog.debugLog(UTStaManager.class, "VideoActivity.MobclickAgent.onPageStart: " + id);	
				// Every course's player screen is reported under the same page name, and the
				// course shows only through the property set next.
				TBS.Page.enterWithPageName("VideoPlay", "VideoPlay");
				Properties properties = new Properties();
				properties.setProperty("courseID", "" + id);
				TBS.Page.updatePageProperties("VideoPlay", properties);
			}else{
				UtilLog.debugLog(UTStaManager.class, "MobclickAgent.onPageStart: " + id);	
				TBS.Page.enterWithPageName(id, id);
			}
		}
	}
	
	public static void addPageleave(String id, Activity activity){
		if(id != null){
			UtilLog.debugLog(UTStaManager.class, "MobclickAgent.onPageEnd: " + id);
			// This branch must mirror addPageEnter: a PlayerActivity leaves "VideoPlay" and not
			// its id, so enter and leave name the same page.
			if(activity != null && activity instanceof PlayerActivity){
				TBS.Page.leave("VideoPlay");
			}else{
				TBS.Page.leave(id);
			}
		}
	}
	/**
	 * Sends watchCount at most once per course id on this install: the id is stored as both key
	 * and value in the "w_cout" file, and a stored value means it was already reported. Example:
	 * two calls with "42" commit one event, because the second call finds "42" and returns. Any
	 * exception is swallowed; if one comes after commitEvent, the id is not stored and a later
	 * call sends the event again.
	 */
	public static void addWCount(String id) {
		try {
			SharedPreferences idPreferences = TDvideoApplication.getApplication().getSharedPreferences("w_cout", Context.MODE_PRIVATE);
			String newId = idPreferences.getString(id, null);
			if(newId == null){
				Properties properties = new Properties();
				// Concatenating with "" turns a null id into the text "null", so setProperty
				// cannot throw here.
				properties.setProperty("courseID", ""+id);
				TBS.Ext.commitEvent("watchCount", properties);
				Editor edit = idPreferences.edit();
				edit.putString(id, id);
				// commit writes synchronously, so the id is on disk before the method returns.
				edit.commit();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Commits one Page_Player event on each call, with no de-duplication. The boolean becomes "Y"
	 * or "N" under isQrcode, counts goes under the duration key and duration goes under the total
	 * key. Properties rejects null values, so a null argument makes setProperty throw
	 * NullPointerException.
	 */
	public static void addVideoPlay(
			String classId,
			boolean isDownload,
			String counts,
			String duration
			) {
		Properties properties = new Properties();
		properties.setProperty("courseID", classId);
		properties.setProperty("isQrcode", isDownload?"Y":"N");
		properties.setProperty("duration", counts);
		properties.setProperty("totalDuraiton", duration);
		TBS.Ext.commitEvent("Page_Player", properties);
	}
	
	/**
	 * Uses the same once-per-id scheme as addWCount, with its own "d_cout" file and downloadCount
	 * event, so the three counters track seen ids independently.
	 */
	public static void addDCount(String id) {
		try {
			SharedPreferences idPreferences = TDvideoApplication.getApplication().getSharedPreferences("d_cout", Context.MODE_PRIVATE);
			String newId = idPreferences.getString(id, null);
			if(newId == null){
				Properties properties = new Properties();
				properties.setProperty("courseID", ""+id);
				TBS.Ext.commitEvent("downloadCount", properties);
				Editor edit = idPreferences.edit();
				edit.putString(id, id);
				edit.commit();
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Uses the once-per-id scheme again, with the "c_cout" file and the collectCount event.
	 */
	public static void addCCount(String courseID) {
		try {
			SharedPreferences idPreferences = TDvideoApplication.getApplication().getSharedPreferences("c_cout", Context.MODE_PRIVATE);
			String newId = idPreferences.getString(courseID, null);
			if(newId == null){
				Properties properties = new Properties();
				properties.setProperty("courseID", ""+courseID);
				TBS.Ext.commitEvent("collectCount", properties);
				Editor edit = idPreferences.edit();
				edit.putString(courseID, courseID);
				edit.commit();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Back-fills the three once-per-id counters from the watch record, favourite and offline
	 * course tables, guarded by the "wcdFirst" flag in the "first" file, which counts as true when
	 * absent. The flag is cleared only after all three loops finish. Any exception skips the
	 * clearing, so the whole pass runs again on the next call, and the per-id files stop ids that
	 * were already sent from being sent twice.
	 */
	public static void addStaAtFirstTime(){
		try {
			SharedPreferences idPreferences = TDvideoApplication.getApplication().getSharedPreferences("first", Context.MODE_PRIVATE);
			boolean wcdFirst = idPreferences.getBoolean("wcdFirst", true);
			
			if(wcdFirst == true){
				ArrayList<String> queryAllCouresIDs = WatchrecordDB.queryAllCouresIDs();
				for (Iterator<String> iterator = queryAllCouresIDs.iterator(); iterator.hasNext();) {
					String courseId = iterator.next();
					addWCount(courseId);
				}
				ArrayList<String> queryAllCouresIDs2 = FavouriteDB.queryAllCouresIDs();
				for (Iterator<String> iterator = queryAllCouresIDs2.iterator(); iterator.hasNext();) {
					String courseID = iterator.next();
					addCCount(courseID);
				}
				ArrayList<String> queryAllCouresIDs3 = OfflineCourseDB.queryAllCouresIDs();
				for (Iterator<String> iterator = queryAllCouresIDs3.iterator(); iterator.hasNext();) {
					String couresID = iterator.next();
					addDCount(couresID);
				}
				Editor edit = idPreferences.edit();
				edit.putBoolean("wcdFirst", false);
				edit.commit();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Commits an audioPlay event on each call; as in addVideoPlay, the values get no "" prefix, so
	 * a null argument makes setProperty throw.
	 */
	public static void addAudioPlay(
			String courseID,
			String duration,
			String totalDuraiton
			) {
		Properties properties = new Properties();
		properties.setProperty("courseID", courseID);
		properties.setProperty("duration", duration);
		properties.setProperty("totalDuraiton", totalDuraiton);
		TBS.Ext.commitEvent("audioPlay", properties);
	}
	
	public static void updateUserAccount(String source, String userId) {
		TBS.updateUserAccount(source, userId);
	}
	
	public static void addCtrlClicked(String id){
		TBS.Page.ctrlClicked(CT.Button, id);
	}
	
	/**
	 * addNewsReadEnd builds the same event name and url property, so a begin and an end for one
	 * url match.
	 */
	public static void addNewsReadBegin(String url){
		Properties properties = new Properties();
		properties.setProperty("url", "" + url);
		TBS.Ext.commitEventBegin("newsRead", properties);
	}
	
	public static void addNewsReadEnd(String url) {
		Properties properties = new Properties();
		properties.setProperty("url", "" + url);
		TBS.Ext.commitEventEnd("newsRead", properties);
	}
	/**
	 * Live playback is reported by url rather than courseID and sends no total duration.
	 */
	public static void addVideoLivePlay(String url, boolean isDownload, String duration) {
		Properties properties = new Properties();
		properties.setProperty("url", url);
		properties.setProperty("isQrcode", isDownload?"Y":"N");
		properties.setProperty("duration", duration);
		TBS.Ext.commitEvent("Page_Live_Player", properties);
	}
	
	/**
	 * Any exception from TBS.uninit is swallowed, so calling this during shutdown cannot throw.
	 */
	public static void uninit(){
		try {
			TBS.uninit();
		} catch (Exception e) {
		}
	}
}
