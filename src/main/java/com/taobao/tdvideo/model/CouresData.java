/*
 * Holds one course record in public fields, built from an id or a JSON object, with helpers for
 * favourites and for pruning the offline buffer directory.
 */
package com.taobao.tdvideo.model;

import com.taobao.tdvideo.db.FavouriteDB;
import com.taobao.tdvideo.db.OfflineCourseDB;
import com.taobao.tdvideo.manager.FileManager;
import com.taobao.tdvideo.manager.proxy.ConfigProxy;
import com.taobao.tdvideo.manager.proxy.UtilProxy;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class CouresData {

	public String url;
	public String originalUrl;
	public String type;
	public String id;
	public String checkpoint;
	public long gmt_create;
	public int total_files;
	public int done_files;
	public int size;
	public String running;
	public String summary;
	public String author_name;
	public String title;
	public int view_count;
	public int play_time;
	public String wireless_group;
	public String pic;
	public int watched;
	public long valid_date;
	public String message;
	public String schedule;

	public CouresData(String id) {
		super();
		this.type = "V";
		this.running = "Y";
		this.schedule = "Y";
		this.id = id;
	}

	/**
	 * Missing keys leave id, author_name, title and pic null and the counts 0. type is taken from
	 * the JSON with "V" as the default, originalUrl copies the id, and gmt_create is the current
	 * time.
	 */
	public CouresData(JSONObject json) {

		this.type = "V";
		this.running = "Y";
		this.schedule = "Y";
		this.id = json.optString("id", null);
		this.originalUrl = id;
		this.gmt_create = System.currentTimeMillis();
		this.summary = json.optString("summary", "示例学堂手机课程");
		this.author_name = json.optString("author_name", null);
		this.title = json.optString("title", null);
		this.view_count = json.optInt("view_count", 0);
		this.pic = json.optString("pic", null);
		this.play_time = json.optInt("play_time", 0);
		this.watched = json.optInt("watched", 0);
		this.type = json.optString("type", "V");
	}

	/**
	 * Deletes every buffer-directory entry whose name is not an offline course id. It returns true
	 * when the scan ends, even for a missing or empty directory, and false on any exception; with
	 * entries a and b and ids [a], only b's path is deleted.
	 */
	public static boolean cleanrCourseData() {
		boolean ret = false;
		try {
			File file = new File(ConfigProxy.BUFFERDIR);
			if (file.exists()) {
				String[] files = file.list();
				if (files != null && files.length > 0) {
					ArrayList<String> list = OfflineCourseDB
							.queryAllCouresIDs();
					for (String path : files) {
						boolean isExist = false;

						for (String id : list) {
							if (path.equals(id)) {
								isExist = true;
							}
						}

						if (!isExist) {
							FileManager
									.delFileOrDir(UtilProxy.getFilePath(path));
						}
					}
				}
			}

			ret = true;
		} catch (Exception e) {
			ret = false;
		}

		return ret;
	}

	/**
	 * true removes this id from favourites; false stores the whole record.
	 */
	public boolean collect(boolean removeFromDB) {
		if (removeFromDB) {
			return FavouriteDB.cancleCollect(this.id);
		}
		return FavouriteDB.collect(this);

	}

	public boolean isCollected() {
		return FavouriteDB.exist(this.id);
	}

	public static void parseCouresData(CouresData couresData,
			JSONObject jResult) {

		// Refreshes only five fields; a missing author_name or title becomes an empty string, not
		// null as in the JSON constructor.
		couresData.summary = jResult.optString("summary", "示例学堂手机课程");

		couresData.author_name = jResult.optString("author_name");

		couresData.title = jResult.optString("title");

		couresData.pic = jResult.optString("pic", null);

		couresData.view_count = jResult.optInt("view_count", 0);

	}
}
