/*
 * Fetches a remote URL and relays it to a local client socket as a new HTTP/1.1 200 response. It
 * either streams the body, optionally copying it into a cache file, or buffers it in memory. Each
 * download call opens a fresh GET connection through openConnection2, copies the origin's header
 * fields into headersMap and builds the outgoing header from them. These fields are overwritten on
 * each call, and getResult reads the headersMap left by an earlier download.
 */
package com.taobao.tdvideo.manager.proxy;

import com.taobao.tdvideo.manager.task.BaseTask;
import com.taobao.tdvideo.manager.task.MediaDownloadTask;
import com.taobao.tdvideo.manager.task.MediaPlayTask;
import com.taobao.tdvideo.util.UtilIo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpDownload {

	/**
	 * Connection from the latest download call; closeConn closes it.
	 */
	HttpURLConnection connection;
	/**
	 * Latest origin header fields, each a list of values keyed by header name.
	 */
	Map headersMap;
	private OutputStream fileStream;
	/**
	 * Location of the last 301 or 302 handled by downloadUrlsData; after a chain of redirects it
	 * holds the final hop.
	 */
	public String reedirectUrl = null;
	/** Set before the first byte goes to the client; a new try after that would send the answer twice. */
	public boolean sentToClient = false;

	/**
	 * Creates a GET connection without connecting it, with 25-second connect and read timeouts and
	 * caching off. Redirect following is only switched off here, never forced on.
	 */
	private void openConnection2(String reqURI, boolean redirect) throws IOException {
		URL url = new URL(reqURI);
		connection = (HttpURLConnection) url.openConnection();
		if (!redirect) {
			connection.setInstanceFollowRedirects(redirect);
		}
		connection.setConnectTimeout(25000);
		connection.setReadTimeout(25000);
		connection.setUseCaches(false);
		connection.setRequestMethod("GET");
	}

	/**
	 * A null map leaves the previous copy in place instead of clearing it.
	 */
	private void setHeadersMap(Map headersMap) {
		if (headersMap != null) {
			this.headersMap = new HashMap();
			this.headersMap.putAll(headersMap);
		}
	}

	/**
	 * Uses only the first value of each header list. Content-Type falls back to the HLS playlist
	 * type, and Content-Length appears only if the origin sent it. For example, origin values
	 * video/mp2t and 1024 are copied as they are.
	 */
	private byte[] buildResponseHeader() throws IOException {
		if (headersMap == null) {
			throw new IOException("headersMap is null");
		}
		String result = null;
		if (headersMap.get("Content-Length") != null) {
			result = String.format("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Type: %s\r\nContent-Length: %s\r\n\r\n", headersMap.get("Content-Type") == null ? "application/vnd.apple.mpegurl"
					: ((List) headersMap.get("Content-Type")).get(0), ((List) headersMap.get("Content-Length")).get(0));
		} else {
			result = String.format("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Type: %s\r\n\r\n", headersMap.get("Content-Type") == null ? "application/vnd.apple.mpegurl"
					: ((List) headersMap.get("Content-Type")).get(0));
		}

		return result.getBytes();
	}

	public void closeConn() {
		UtilIo.closeHttpURLConnection(connection);
	}

	public void downloadOfflineData(String targetUrl, String localPath, Socket socket, MediaDownloadTask task) throws IOException, InterruptedException {
		openConnection2(targetUrl, true);
		task.checkCancelled(socket);
		connection.connect();
		setHeadersMap(connection.getHeaderFields());
		// The status is checked before the file is created, so a failed origin creates no file.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("connection error : " + connection.getResponseCode());
		}
		File file = new File(localPath);
		file.getParentFile().mkdirs();
		// For an existing file createNewFile does nothing and FileOutputStream then truncates it,
		// so the cache is rewritten from the start.
		file.createNewFile();
		fileStream = new FileOutputStream(file);
		try {
			// The same header goes to the socket and into the file, so the cached file begins with an
			// HTTP header. It is sent only after a 200 status.
			byte[] buildResponseHeader = buildResponseHeader();
			sentToClient = true;
			socket.getOutputStream().write(buildResponseHeader);
			socket.getOutputStream().flush();
			fileStream.write(buildResponseHeader);
			fileStream.flush();
			switch (connection.getResponseCode()) {
			case HttpURLConnection.HTTP_OK: // 200
				InputStream stream = connection.getInputStream();
				if (stream != null) {
					int length = 0;
					byte[] buf = new byte[20 * 1024];
					// Each chunk is checked for cancellation, then sent to the socket before the
					// file, with both flushed.
					while ((length = stream.read(buf)) != -1) {
						task.checkCancelled(socket);
						socket.getOutputStream().write(buf, 0, length);
						socket.getOutputStream().flush();
						fileStream.write(buf, 0, length);
						fileStream.flush();
					}
					UtilIo.closeOutputStream(fileStream);
					UtilIo.closeInputStream(stream);
				}
				break;
			default:
				UtilIo.closeOutputStream(fileStream);
				throw new IOException("connection error : " + connection.getResponseCode());
			}
		} finally {
			UtilIo.closeOutputStream(fileStream);
		}
	}

	/**
	 * Same flow as downloadOfflineData, without the file copy. A non-200 status throws before the
	 * header goes out.
	 */
	public void downloadPlayData(String targetUrl, Socket clientSocket, MediaPlayTask task) throws IOException, InterruptedException {
		openConnection2(targetUrl, true);
		task.checkCancelled(clientSocket);
		connection.connect();
		setHeadersMap(connection.getHeaderFields());
		if (connection.getResponseCode() != 200) {
			throw new IOException("connection error : " + connection.getResponseCode());
		}
		sentToClient = true;
		clientSocket.getOutputStream().write(buildResponseHeader());
		clientSocket.getOutputStream().flush();
		InputStream stream = connection.getInputStream();
		if (stream != null) {
			int length = 0;
			byte[] buf = new byte[20 * 1024];
			while ((length = stream.read(buf)) != -1) {
				task.checkCancelled(clientSocket);
				clientSocket.getOutputStream().write(buf, 0, length);
				clientSocket.getOutputStream().flush();
			}
			UtilIo.closeInputStream(stream);
		}
	}

	/**
	 * Turns automatic redirects off so that 301 and 302 are handled here: Location is saved in
	 * reedirectUrl and the call recurses on it. Returns null if a 200 response has no stream; any
	 * other status throws.
	 */
	public byte[] downloadUrlsData(String targetUrl, Socket socket, BaseTask task) throws IOException, InterruptedException {
		byte[] result = null;
		task.checkCancelled(socket);
		openConnection2(targetUrl, false);
		connection.connect();
		setHeadersMap(connection.getHeaderFields());
		switch (connection.getResponseCode()) {
		case HttpURLConnection.HTTP_OK: // 200
			InputStream stream = connection.getInputStream();
			if (stream != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				int length = 0;
				byte[] buf = new byte[20 * 1024];
				while ((length = stream.read(buf)) != -1) {
					task.checkCancelled(socket);
					bos.write(buf, 0, length);
				}
				bos.flush();
				result = bos.toByteArray();
				UtilIo.closeOutputStream(bos);
				UtilIo.closeInputStream(stream);
			}
			break;
		case HttpURLConnection.HTTP_MOVED_PERM:
		case HttpURLConnection.HTTP_MOVED_TEMP:
			reedirectUrl = connection.getHeaderField("Location");
			// Closed first because the recursive call replaces the connection field.
			closeConn();
			result = downloadUrlsData(reedirectUrl, socket, task);
			break;
		default:
			throw new IOException("connection error : " + connection.getResponseCode());
		}
		return result;
	}

	public Map getHeadersMap() {
		return headersMap;
	}

	/**
	 * Reads Content-Type from headersMap, so a download call must run first. With data,
	 * Content-Length is data.length and \r\n follows the body: 5 bytes give Content-Length: 5,
	 * then 7 bytes after the header. Null data yields the header only.
	 */
	public byte[] getResult(byte[] data) throws IOException {
		String result = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if (data != null) {
			result = String.format("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Type: %s\r\nContent-Length: %d\r\n\r\n", headersMap.get("Content-Type") == null ? "application/vnd.apple.mpegurl" : ((List) headersMap.get("Content-Type")).get(0), data.length);
			bos.write(result.getBytes());
			bos.write(data);
			bos.write("\r\n".getBytes());
		} else {
			result = String.format("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Type: %s\r\n\r\n", headersMap.get("Content-Type") == null ? "application/vnd.apple.mpegurl" : ((List) headersMap.get("Content-Type")).get(0));
			bos.write(result.getBytes());
		}

		bos.flush();
		bos.close();

		return bos.toByteArray();
	}

}
