/*
 * Callback that CheckNet.netWorkHandle runs when no active network exists.
 */
package com.taobao.tdvideo.util;

/**
 * 当无网络环境调用的方法
 * 
 *
 */
public interface CheckNet$NoNetWorkListener{
	public void noNetWorkListener();
}
