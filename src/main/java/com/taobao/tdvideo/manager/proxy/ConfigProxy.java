/*
 * Holds the local proxy's shared settings: the loopback address, a mutable port starting at 0,
 * HTTP request markers and the video cache directory on external storage. createCacheDir recreates
 * that directory when it is missing.
 */
package com.taobao.tdvideo.manager.proxy;

import android.os.Environment;

import com.taobao.tdvideo.db.DBHelper;
import com.taobao.tdvideo.util.Util;

import java.io.File;

public class ConfigProxy {
	public static String LOCAL_IP_ADDRESS="127.0.0.1";
	public static int LOCAL_PORT = 0;
	public final static String HTTP_BODY_END = "\r\n\r\n";
	public final static String HTTP_REQUEST_BEGIN = "GET ";
	public final static String HTTP_REQUEST_LINE1_END =" HTTP/";
	public static final String BUFFERDIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Taobaodaxue/videofiles/";

	public static void createCacheDir(){
		if(Util.checkSDCard()){
			File file = new File(BUFFERDIR);
			// A missing directory means cached files are gone, so the fileCache and offlineCourse
			// rows are deleted before it is recreated and no row points at an absent file.
			if(!file.exists()){
				DBHelper.getDBHelper().execSQL("delete from fileCache where 1=1");
				DBHelper.getDBHelper().execSQL("delete from offlineCourse where 1=1");
				file.mkdirs();
			}
		}
	}


}
