/*
 * Static helpers for the local proxy that confine request paths to the buffer directory, read URI
 * lines from HLS playlists, point URLs at the local proxy address, resolve one redirect hop and
 * cut a master playlist down to its first variant. The playlist readers start at the first #EXTM3U
 * and count a line as a URI when it is non-empty, not a # comment and not a lone \r.
 */
package com.taobao.tdvideo.manager.proxy;

import com.taobao.tdvideo.util.UtilLog;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class UtilProxy {

	/**
	 * @param url
	 * @return filepath
	 */
	public static String getFilePath(String url) {
		// The url is appended as is; the canonical check then throws for any result outside the
		// buffer directory, such as one that climbs out with .. segments.
		String path = ConfigProxy.BUFFERDIR + url;
		if (!isInsideBufferDir(path)) {
			throw new IllegalArgumentException("path outside buffer directory: " + url);
		}
		return path;
	}

	private static boolean isInsideBufferDir(String path) {
		try {
			String base = new File(ConfigProxy.BUFFERDIR).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The trailing separator keeps a sibling such as /data/buf2 from matching the base
			// /data/buf.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * @param ent
	 * @return first url
	 */
	public static String getFirstUrl(String ent) {
		// The text must contain #EXTM3U; otherwise indexOf gives -1 and substring throws.
		ent = ent.substring(ent.indexOf("#EXTM3U"));
		String[] entries = ent.split("\n");
		String urls = null;
		for (int i = 0; i < entries.length; i++) {
			if (entries[i] == null)
				continue;
			urls = entries[i];
			if (urls.length() != 0 && !(urls.charAt(0) == '#') && !urls.equals("\r")) {
				return urls;
			}
		}
		// With no URI line, the last line scanned is returned, which may be a comment. The result
		// is not trimmed, so CRLF input keeps a trailing \r.
		return urls;
	}

	/**
	 * @param resultUrl
	 * @param host
	 * @return local url
	 */
	public static String getLocalUrl(String resultUrl, String host) {
		String address = ConfigProxy.LOCAL_IP_ADDRESS + ":" + ConfigProxy.LOCAL_PORT;
		// host is read as a regular expression, and every match is replaced.
		return resultUrl.replaceAll(host, address);
	}

	/**
	 * @param url
	 * @return next url
	 */
	public static String getRedirectUrl(String url) {
		// Makes one request with redirects off. It returns Location for 301 or 302, the input url
		// for other statuses, and null on any exception.
		String returnRul = null;
		HttpURLConnection connection = null;
		try {
			URL Url = new URL(url);
			connection = (HttpURLConnection) Url.openConnection();
			connection.setInstanceFollowRedirects(false);
			int res = connection.getResponseCode();
			if (res == 301) {
				url = connection.getHeaderField("Location");
				return url;
			} else if (res == 302) {
				url = connection.getHeaderField("Location");
				return url;
			}
			returnRul = url;
		} catch (Exception e) {
			UtilLog.debugLog(UtilProxy.class, "getRedirectUrl: " + e.getMessage());
			returnRul = null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return returnRul;
	}

	/**
	 * @param ent
	 * @return urls
	 */
	public static ArrayList getUrls(String ent) {
		ent = ent.substring(ent.indexOf("#EXTM3U"));
		String[] urls = ent.split("\n");
		String url = null;
		ArrayList list = new ArrayList();
		if (urls == null)
			return list;
		if (urls.length <= 0)
			return list;
		for (int i = 0; i < urls.length; i++) {
			if (urls[i] == null)
				continue;
			url = urls[i];
			if (url.length() != 0 && !(url.charAt(0) == '#') && !url.equals("\r")) {
				list.add(url.trim());
			}
		}
		return list;
	}

	/**
	 * Reduces a master playlist to #EXTM3U, the first #EXT-X-STREAM-INF line and the line after
	 * it, with no final newline. For example, #EXTM3U, #EXT-X-STREAM-INF:BANDWIDTH=100, low.m3u8
	 * and further lines give those three lines. Other input comes back unchanged.
	 */
	public static String getminStramInfo(String minstream) {
		if (minstream.indexOf("#EXT-X-STREAM-INF") != -1) {
			StringBuffer minStreamInfo = new StringBuffer();
			minStreamInfo.append("#EXTM3U");
			minStreamInfo.append("\n");
			String[] entries = minstream.split("\n");
			if (entries != null && entries.length > 0) {
				boolean startAppend = false;
				boolean end = false;
				for (int i = 0; i < entries.length; i++) {
					if (entries[i] == null)
						continue;
					String tempMinstreamLine = entries[i];
					if (tempMinstreamLine.trim().startsWith("#EXT-X-STREAM-INF")) {
						minStreamInfo.append(tempMinstreamLine);
						minStreamInfo.append("\n");
						startAppend = true;
					} else if (startAppend) {
						minStreamInfo.append(tempMinstreamLine);
						end = true;
					}
					if (end) {
						break;
					}
				}
				return minStreamInfo.toString();
			} else {
				return "";
			}

		} else {
			return minstream;
		}

	}
}
