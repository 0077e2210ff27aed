/*
 * Callback that CheckNet.netWorkHandle runs on WiFi, unknown or other network types.
 */
package com.taobao.tdvideo.util;

/**
 * 当WIFI环境时进行的处理
 * 
 *
 */
public interface CheckNet$WifiNetWorkListener{
	public void wifiNetWorkListener();
}
