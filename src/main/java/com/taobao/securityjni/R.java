package com.taobao.securityjni;

public final class R {

	public R() {
	}

	public static final class string {

		public static final int app_name = com.taobao.tdvideo.R.string.app_name;

		public string() {
		}
	}

}
