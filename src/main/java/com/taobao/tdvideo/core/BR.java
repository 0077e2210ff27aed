/*
 * Integer ids of data-binding variables; viewModel is id 1.
 */
package com.taobao.tdvideo.core;

public class BR {
	public static final int _all = 0;
	public static final int viewModel = 1;
}
