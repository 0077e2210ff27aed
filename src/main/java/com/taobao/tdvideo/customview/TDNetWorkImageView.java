/*
 * ImageView that downloads image bytes from a URL on a new thread per setBackGroudByUrl call and
 * posts them to an ImageHandler2 as a message tagged 0x0010. The volatile canceled flag is checked
 * between network steps and on every read chunk, so setCanceled(true) stops a download before any
 * message is sent. The flag stays set until setCanceled(false). Non-200 responses and exceptions
 * end the thread without a message.
 */
package com.taobao.tdvideo.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.tdvideo.util.UtilLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TDNetWorkImageView extends ImageView implements Runnable {

	private volatile boolean canceled = false;
	private String url = null;

	/**
	 * Message code carried with the posted byte array.
	 */
	private final int messageWhat = 0x0010;
	private Bitmap bitmap = null;
	private Handler handler = new ImageHandler2(this);

	public TDNetWorkImageView(Context context) {
		super(context);
	}

	public TDNetWorkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TDNetWorkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A null bitmap makes recycle throw, and the catch swallows it, so clear can be called when
	 * nothing is held.
	 */
	public void clear() {
		try {
			bitmap.recycle();
			bitmap = null;
		} catch (Exception e) {
		}
	}

	public void hideImg() {
		this.setVisibility(GONE);
		clear();
	}

	public boolean isCanceled() {
		return canceled;
	}

	@Override
	public void run() {
		InputStream inputStream = null;
		ByteArrayOutputStream outputStream = null;
		URL url = null;
		HttpURLConnection connection = null;
		try {
			// this.url is the string field; the local URL variable shadows its name.
			url = new URL(this.url);
			UtilLog.debugLog(this.getClass(), "Url: " + this.url);
			if (isCanceled()) {
				return;
			}
			connection = (HttpURLConnection) url.openConnection();
			// 10 s to connect and 15 s between reads; a timeout ends in the catch with nothing
			// posted.
			connection.setConnectTimeout(10 * 1000);
			// Get from Input Stream timeout.
			connection.setReadTimeout(15 * 1000);
			connection.setUseCaches(false);
			connection.setRequestMethod("GET");
			if (isCanceled()) {
				return;
			}
			connection.connect();
			switch (connection.getResponseCode()) {
			case HttpURLConnection.HTTP_OK:
				if (isCanceled()) {
					return;
				}
				inputStream = connection.getInputStream();
				if (inputStream != null) {
					outputStream = new ByteArrayOutputStream();
					// Reads in 128-byte chunks; a cancel between chunks stops the loop, and the
					// check below drops the partial data.
					byte[] buffer = new byte[128];
					int count = -1;
					while ((count = inputStream.read(buffer)) != -1
							&& isCanceled() == false) {
						outputStream.write(buffer, 0, count);
					}
					outputStream.flush();
					if (isCanceled()) {
						return;
					}
					byte[] data = outputStream.toByteArray();
					/**
					 * 发送请求成功，更改界面
					 */
					handler.sendMessage(handler.obtainMessage(messageWhat, data));
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
		} finally {
			// Streams and connection are released on every path, including the early returns on
			// cancel.
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception ex) {

			}
		}

	}

	public void setBackGroudByUrl(String url) {
		// Null or empty URLs start no thread.
		if (null == url || "".equals(url))
			return;
		this.url = url;
		new Thread(this).start();
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

}
