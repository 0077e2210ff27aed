/*
 * Classifies the device's active network through ConnectivityManager and branches on the result.
 * netWorkType maps the network to one of the tag constants, and isWifi and netAvailable build
 * yes/no checks on that. netWorkHandle dispatches to caller-supplied callbacks or shows a confirm
 * dialog. No state is kept between calls.
 */
package com.taobao.tdvideo.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检查网络类
 */
public class CheckNet {
    /**检查网络字段：无网络*/
	public static final int NULL_NET_TAG = 3;
	/**检查网络字段：wifi网络*/
	public static final int WIFI_NET_TAG = 1;
	/**检查网络字段：2g/3g网络*/
	public static final int MOBILE_NET_TAG = 2;
	/**检查网络字段：未知网络*/
	public static final int UNKOWN_NET_TAG = 4;
	/**
	 * 判断WIFI网络是否可用 
	 * @param context
	 * @return
	 */
	public static final boolean isWifi(Context context) {
		boolean ret = false;
		// The type is asked for only after an available network is confirmed, so a null context or
		// a missing network gives false.
		ret = CheckNet.netAvailable(context) ? (CheckNet.netWorkType(context) == WIFI_NET_TAG)
				: false;
		return ret;
	}
	/**
	 * 检测网络可用
	 * @param context
	 * @return
	 */
	public static final boolean netAvailable(Context context) {
		boolean ret = false;
		if (context == null)
			return false;
		else {
			NetworkInfo networkInfo = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			// A network that exists but is not available counts as unavailable.
			ret = (networkInfo != null && networkInfo.isAvailable());
		}
		return ret;
	}
	
	/**
	 * 判断网络类型 
	 * @return
	 */
	public static int netWorkType(Context context){
		int ret = 0;
		NetworkInfo networkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if(networkInfo == null){
			// No active network yields NULL_NET_TAG. The initial 0 is always replaced by one of
			// the four tags.
			ret = NULL_NET_TAG;
		}else if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI ){
			ret = WIFI_NET_TAG;
		}else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
			ret = MOBILE_NET_TAG;
		}else{
			ret = UNKOWN_NET_TAG;
		}
		return ret;
	}
	
	/**
	 * 在需要网络的地方处理网络问题
	 * @param message 当2g/3g 网络提示用户信息
	 * @param sureListener 当2g/3g 网络提示用户确定按钮监听器
	 * @param cancelListener 当2g/3g 网络提示用户取消按钮监听器
	 * @param wiFiWork 当wifi环境调用的方法
	 * @param noWork 当无网络环境调用的方法
	 */
	public static void netWorkHandle(Context context,String message,DialogInterface.OnClickListener sureListener,DialogInterface.OnClickListener cancelListener,CheckNet$WifiNetWorkListener wiFiWork,CheckNet$NoNetWorkListener noWork){
		switch(CheckNet.netWorkType(context)){
		case CheckNet.NULL_NET_TAG:
			noWork.noNetWorkListener();
			break;
		case CheckNet.MOBILE_NET_TAG:
			// On mobile data nothing runs until the user taps confirm or cancel, which call
			// sureListener or cancelListener.
			new AlertDialog.Builder(context).setTitle("网络提醒").
			setMessage(message).
			setIcon(com.taobao.tdvideo.R.drawable.icon).
			setPositiveButton("确定",sureListener).
			setNegativeButton("取消",cancelListener).
			create().show();
			break;
		case CheckNet.UNKOWN_NET_TAG:
		// Unknown network types are handled the same way as WiFi.
		case CheckNet.WIFI_NET_TAG:
			wiFiWork.wifiNetWorkListener();
			break;
		default:
			wiFiWork.wifiNetWorkListener();
			break;
		}
	}
}
