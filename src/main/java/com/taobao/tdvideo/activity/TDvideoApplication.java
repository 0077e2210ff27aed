/*
 * Application class holding process-wide state: version info, API constants, login flags and a
 * static instance. onCreate records that instance first, then reads the package version, creates
 * the database and cache directory and starts the video proxy service; onTerminate closes the
 * database. getApplication returns the instance, laying one over the running Application when none
 * has been set.
 */
package com.taobao.tdvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.taobao.tdvideo.ApplicationBase;
import com.taobao.tdvideo.Conf;
import com.taobao.tdvideo.db.DBHelper;
import com.taobao.tdvideo.manager.proxy.ConfigProxy;
import com.taobao.tdvideo.util.UtilLog;

public class TDvideoApplication extends ApplicationBase {

	public static Activity currentActivity ;
	private static TDvideoApplication instance;
	public static final String apiBaseUrl = "http://api.m.taobao.com/rest/api3.do";
	public static final String appKey = "YOUR_APP_KEY";
	public static final String ttid = "android@agoodemo";
	
	public static String version;
	
	public static int versionCode;
	
	public boolean isStartedSplashActivity = false;
	
	public static boolean isAuth = false;

	/**
	 * Returns null when no instance exists and joinRunningApplication finds no running Application
	 * or is already inside a join.
	 */
	public static TDvideoApplication getApplication() {
		if (instance == null) {
			joinRunningApplication();
		}
		return instance;
	}

	/**
	 * The process runs the program's Application (TDVideoApplication), not this one: a
	 * TDvideoApplication is laid over it once, so database, cache folder and proxy service are set
	 * up as onCreate does.
	 */
	private static synchronized void joinRunningApplication() {
		android.app.Application running = runningApplication();
		if (instance == null && running != null && !joining) {
			joining = true;
			try {
				TDvideoApplication application = new TDvideoApplication();
				application.attachBaseContext(running);
				application.onCreate();
			} finally {
				joining = false;
			}
		}
	}

	/** Set while joinRunningApplication runs onCreate, so a call made from it does not join twice. */
	private static boolean joining;

	@Override
	public void onCreate() {
		super.onCreate();
		UtilLog.debugLog(getClass(), "onCreate()");
		// Must precede the getApplication() call below, which would otherwise see a null instance
		// and try to join again.
		instance = this;

		PackageManager pm = getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			//非常低概率事件
			version = "1.7.0";
			versionCode = 107000;
			UtilLog.log(SplashActivity.class, "Fail to get version:" + e.getMessage());
		}

		DBHelper.getDBHelper().createDB();
		ConfigProxy.createCacheDir();
		getApplication().startVideoProxyService();
		
		Conf.debug(this);
	}

	@Override
	public void onTerminate() {
		// Closes the database that createDB opened in onCreate.
		DBHelper.getDBHelper().closeDatabase();
		super.onTerminate();
	}
	
	/**
	 * 启动视频代理服务
	 */
	public void startVideoProxyService() {
		// Setting the package limits this action intent to this app's own service.
		this.startService(new Intent("com.taobao.tdvideo.manager.proxy.VideoProxyService").setPackage(getPackageName()));
	}
	
	/**
	 * 关闭视频代理服务
	 */
	public void stopVideoProxyService() {
		this.stopService(new Intent("com.taobao.tdvideo.manager.proxy.VideoProxyService").setPackage(getPackageName()));
	}
}
