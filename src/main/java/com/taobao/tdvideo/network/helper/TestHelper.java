/*
 * Calls the lecturer-list mtop API and keeps the raw response string in the public data field,
 * logging it to both Logger and Logcat. Only errors reach the Handler, as message 10004 carrying
 * errorMsg.
 */
package com.taobao.tdvideo.network.helper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.taobao.tdvideo.core.anynetwork.AnyNetworkMtopHelper;
import com.taobao.tdvideo.core.base.Logger;

public class TestHelper extends AnyNetworkMtopHelper{
	
	public String data;
	
	public TestHelper(Handler handler) {
		super(handler);
	}

	@Override
	protected void onSuccess(String data) {
		// Success sends no message, so callers must read data, which stays null until a success
		// arrives.
		this.data = data;
		Logger.i("TestHelper",data);
		Log.d("TestHelper",data);
	}

	@Override
	protected void onError(String errorCode, String errorMsg) {
		Message msg = Message.obtain();
		msg.obj = errorMsg;
		msg.what = 10004;
		mHandler.sendMessage(msg);
	}

	@Override
	public String getApiName() {
		return "mtop.taobao.coursecenter.wendao.lecturer.list";
	}

	@Override
	public String getApiVersion() {
		return "1.0";
	}

	@Override
	public boolean isNeedEcode() {
		return false;
	}
}
