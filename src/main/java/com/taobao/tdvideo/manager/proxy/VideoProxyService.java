/*
 * Runs a loopback proxy as an Android service. startServer binds a ServerSocket and starts a
 * thread running acceptLoop, which reads each client's request and hands the socket to a task
 * queue. onCreate, onStart and the connectivity receiver call startServer again whenever the
 * socket is null or closed. serverSocket is shared by these threads, and setting it to null is
 * what ends the accept loop.
 */
package com.taobao.tdvideo.manager.proxy;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.taobao.tdvideo.manager.task.MediaDownloadTask;
import com.taobao.tdvideo.manager.task.MediaPlayTask;
import com.taobao.tdvideo.util.UtilIo;
import com.taobao.tdvideo.util.UtilLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 本地代理服务器：接收本地请求，离线下载请求交给 MediaDownloadTask，其余交给 MediaPlayTask。
 */
public class VideoProxyService extends Service implements Runnable {

	private VideoProxyService$NetWorkChangeBroadcast networkChangeReceiver;
	private VideoProxyService$NotEnoughSpaceBroadcast notEnoughSpaceReceiver;

	/**
	 * Null means stopped; the accept thread exits when it sees null.
	 */
	ServerSocket serverSocket = null;
	boolean ignoreNextNetChange = true;
	/**
	 * Extra reads that readRequest may try after IOExceptions, at most three per accepted client.
	 */
	private int retryCount = 0;

	/**
	 * Takes one read of at most 1 KB, decoded as UTF-8, as the whole request, so a longer request
	 * is cut off. End of stream gives an empty string, and a closed socket or non-IO exception
	 * gives null.
	 */
	private String readRequest(Socket clientSocket) {
		String request = null;
		ByteArrayOutputStream bos = null;
		try {
			// 检测socket是否已经关闭
			if (clientSocket.isClosed()) {
				return request;
			}
			InputStream in = clientSocket.getInputStream();
			bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1 * 1024];
			// 只读取一次
			int len = in.read(buffer);
			if (len != -1) {
				bos.write(buffer, 0, len);
			}
			bos.flush();
			request = bos.toString("utf-8");
		} catch (IOException e) {
			if (retryCount < 3) {
				retryCount++;
				request = readRequest(clientSocket);
			}
		} catch (Exception e) {

		} finally {
			try {
				bos.close();
			} catch (Exception e) {

			}
		}
		return request;
	}

	/**
	 * Receivers are registered only while networkChangeReceiver is null, which is the first call
	 * or the first call after they are unregistered. The socket has backlog 1, and its actual port
	 * is written back to ConfigProxy.LOCAL_PORT so that getLocalUrl uses it. On failure
	 * serverSocket stays null and no thread starts.
	 */
	final void startServer() {
		try {

			/*************************** 广播 ***************************************************/
			if (networkChangeReceiver == null) {
				// 创建接收广播
				networkChangeReceiver = new VideoProxyService$NetWorkChangeBroadcast(this);
				this.registerReceiver(networkChangeReceiver, new IntentFilter(
						ConnectivityManager.CONNECTIVITY_ACTION));
				notEnoughSpaceReceiver = new VideoProxyService$NotEnoughSpaceBroadcast(this);
				this.registerReceiver(
						notEnoughSpaceReceiver,
						new IntentFilter(
								VideoProxyService$NotEnoughSpaceBroadcast.NOT_ENOUGH_SPACE_BROADCAST));
			}

			/*************************** 代理服务器 ***************************************************/
			serverSocket = null;
			InetAddress localhost = InetAddress
					.getByName(ConfigProxy.LOCAL_IP_ADDRESS);
			// 创建服务器套接字
			serverSocket = new ServerSocket(ConfigProxy.LOCAL_PORT, 1,
					localhost);
			// 绑定可用port
			ConfigProxy.LOCAL_PORT = serverSocket.getLocalPort();

		} catch (Exception e) {
			UtilLog.debugLog(getClass(), "onCreate-error: " + e.getMessage());
			serverSocket = null;
			return;
		}
		new Thread(this).start();
	}

	private void acceptLoop() {
		// 确认服务不会STOP
		while (true) {
			Socket clientSocket = null;
			try {
				if (serverSocket != null) {
					// 等待用户接入
					clientSocket = serverSocket.accept();
					// A fresh retry budget for each client.
					retryCount = 0;
					String request = readRequest(clientSocket);
					// An empty or unreadable request closes the socket without creating a task.
					if (request == null || "".equals(request.trim())) {
						UtilIo.closeSocket(clientSocket);
						continue;
					}
					if (request.indexOf("tdoffline") != -1) {
						MediaDownloadTask.addTask(clientSocket, request);
					} else {
						MediaPlayTask.addTask(clientSocket, request);
					}
					continue;
				} else {
					break;
				}
			} catch (IOException e) {
				UtilLog.debugLog(getClass(),
						"startProxy IOException: " + e.getMessage());
				UtilIo.closeSocket(clientSocket);
			} catch (Exception e) {
				UtilLog.debugLog(
						getClass(),
						"startProxy Exception: " + e.getMessage() + ": "
								+ (serverSocket == null));
				UtilIo.closeSocket(clientSocket);
			}
		}
		if (serverSocket == null) {
			stopSelf();
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		UtilLog.debugLog(getClass(), "onCreate()");
		// 开启代理！
		startServer();
	}

	@Override
	public void onDestroy() {
		try {
			// Exceptions, such as the one for a receiver that is not registered, are ignored;
			// onUnbind unregisters the same receivers.
			this.unregisterReceiver(networkChangeReceiver);
			this.unregisterReceiver(notEnoughSpaceReceiver);
			networkChangeReceiver = null;
			notEnoughSpaceReceiver = null;
		} catch (Exception e) {

		}
		ServerSocket socket = serverSocket;
		// Nulling before closing lets the accept thread, whose blocked accept fails once the
		// socket closes, see null and leave its loop.
		serverSocket = null;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {

			}
		}

		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		boolean isClose = false;
		if (serverSocket != null) {
			isClose = serverSocket.isClosed();
		}
		// Only a missing or closed socket triggers a restart, so repeated start requests don't
		// bind twice.
		if (serverSocket == null || isClose) {
			UtilLog.debugLog(getClass(), "onStart");
			startServer();
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		try {
			this.unregisterReceiver(networkChangeReceiver);
			this.unregisterReceiver(notEnoughSpaceReceiver);
			networkChangeReceiver = null;
			notEnoughSpaceReceiver = null;
		} catch (Exception e) {

		}
		return super.onUnbind(intent);
	}

	@Override
	public void run() {
		/*************************** 循环 ***************************************************/
		acceptLoop();
	}

}
