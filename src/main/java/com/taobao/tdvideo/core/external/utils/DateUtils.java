/*
 * Parses and formats date strings with SimpleDateFormat. Empty input or a parse error gives "" or
 * -1 instead of an exception. Each call creates its own formatter, so the methods share no state.
 */
package com.taobao.tdvideo.core.external.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	// 将String类型的日期装换为相应的格式
	public static String formatDateString(String sourceDate, String format) {
		String strResult = "";
		if (TextUtils.isEmpty(sourceDate)) {
			return strResult;
		}
		if (TextUtils.isEmpty(format)) {
			format = "yyyy-MM-dd HH:mm";
		}
		SimpleDateFormat srcFm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date;
		try {
			// 将字符串日期转为Date对象
			date = srcFm.parse(sourceDate);
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			strResult = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return strResult;
	}

	/**
	 * Here format is the parse pattern, not an output pattern. -1 is returned for empty input or a
	 * parse failure.
	 */
	public static long parseDateToMillis(String sourceDate, String format) {

		long resultMillis = -1;
		if (TextUtils.isEmpty(sourceDate)) {
			return resultMillis;
		}
		if (TextUtils.isEmpty(format)) {
			format = "yyyy-MM-dd HH:mm";
		}
		SimpleDateFormat srcFm = new SimpleDateFormat(format);
		Date date;
		try {
			// 将字符串日期转为Date对象
			date = srcFm.parse(sourceDate);
			if (date != null) {
				resultMillis = date.getTime();
			}

		} catch (ParseException e) {
			e.printStackTrace();

		}

		return resultMillis;
	}

	/**
	 * A null or invalid pattern throws inside the try block, so the result is "".
	 */
	public static String formatMillis(long millis, String format) {
		String string = "";
		try {
			Date date = new java.util.Date(millis);
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			string = sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return string;
	}

	/**
	 * Neither pattern gets a default here, and only ParseException is caught, so both patterns
	 * must be valid and non-null.
	 */
	public static String convertDateFormat(String sourceDate, String inputFormat, String outputFormat) {
		String strResult = "";
		if (TextUtils.isEmpty(sourceDate)) {
			return strResult;
		}
		SimpleDateFormat srcFm = new SimpleDateFormat(inputFormat);
		Date date;
		try {
			// 将字符串日期转为Date对象
			date = srcFm.parse(sourceDate);
			SimpleDateFormat sdf = new SimpleDateFormat(outputFormat);
			strResult = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return strResult;
	}
}
