/*
 * Runs WindVane JS-bridge actions sent from web pages. execute picks a handler by action name and
 * passes unknown names to WVBase. Each handler reports through the callback's success or error and
 * returns true, so the action counts as handled even when it failed. Handlers return device info
 * and login session data, open URLs in an external app or an in-app hybrid page, and set the
 * activity title.
 */
package com.taobao.tdvideo.core.external.windvane;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVBase;
import android.taobao.windvane.util.PhoneInfo;
import android.taobao.windvane.util.TaoLog;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.taobao.login4android.Login;
import com.taobao.tdvideo.core.external.base.LocalActivityManager;
import com.taobao.tdvideo.core.external.envconfig.EnvConfig;
import com.taobao.tdvideo.core.external.utils.DeviceUtils;
import com.taobao.tdvideo.core.external.utils.NetWorkUtils;

import mtopsdk.mtop.deviceid.DeviceIDManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Base extends WVBase {
	/**
	 * This field is refreshed from LocalActivityManager at the start of every execute call; only
	 * handleSetTitle uses it.
	 */
	private Activity activity;

	@Override
	public boolean execute(String action, String params, WVCallBackContext callback) {
		// The activity is set before dispatch so the handlers use the activity that is current for
		// this call.
		activity = LocalActivityManager.getActivity(0);

		if ("openBrowser".equals(action)) {
			return handleOpenBrowser(callback, params);
		} else if ("getUserInfo".equals(action)) {
			return handleGetUserInfo(callback, params);
		} else if ("getDeviceInfo".equals(action)) {
			return handleGetDeviceInfo(callback, params);
		} else if ("setTitle".equals(action)) {
			return handleSetTitle(callback, params);
		} else if ("hideNavBar".equals(action)) {
			return handleHideNavBar(callback, params);
		} else if ("showNavBar".equals(action)) {
			return handleShowNavBar(callback, params);
		} else if ("openWindow".equals(action)) {
			return handleOpenWindow(callback, params);
		} else{
			// For unknown actions, WVBase's return value decides whether the action counts as
			// handled.
			return super.execute(action, params, callback);
		}
	}

	private boolean handleSetTitle(WVCallBackContext callback, String params) {
		WVResult result = new WVResult();
		// 解析js传递的键值对
		try {
			// params must be a JSON object string. Invalid JSON, or a null activity, lands in the
			// catch block and reports "set title failed.".
			JSONObject param = new JSONObject(params);
			String title = param.optString("title");
			if (title != null) {
				activity.setTitle(title);
				callback.success();
			} else {
				result.addData("msg", "set title failed.");
				callback.error(result);
			}
		} catch (Exception e) {
			if (TaoLog.getLogStatus()) {
				TaoLog.d("APIPlugin", "setTitle: set title failed.");
			}
			result.addData("msg", "set title failed.");
			callback.error(result);
		}
		return true;
	}

	/**
	 * mContext comes from WVBase. If any lookup throws, the remaining fields are skipped and error
	 * is sent with the fields added so far.
	 */
	private boolean handleGetDeviceInfo(WVCallBackContext callback, String params) {
		WVResult result = new WVResult();
		try {
			result.addData("ttid", EnvConfig.getEnv().getTtid());
			result.addData("model", DeviceUtils.getModel());
			result.addData("network", NetWorkUtils.getNetworkType(mContext));
			result.addData("deviceId", DeviceIDManager.getInstance()
					.getDeviceID(mContext,EnvConfig.getEnv().getAppKey()).get());
			// The client time is sent as a decimal string of the current epoch milliseconds.
			result.addData("clientTime", Long.toString(System.currentTimeMillis()));
			result.addData("imei", PhoneInfo.getImei(mContext));
			callback.success(result);
		} catch (Exception e) {
			callback.error(result);
		}
		return true;
	}

	/*
	 * {"nick": "...", "userId" : "...", "sid" : "..." }
	 */
	private boolean handleGetUserInfo(WVCallBackContext callback, String params) {
		WVResult result = new WVResult();
		if (params == null || params.equals("")) {
			result.addData("msg", "Incorrect parameters.");
			callback.error(result);
			return true;
		}

		try {
			if (Login.checkSessionValid()) {
				result.addData("userId", Login.getUserId());
				result.addData("nick", Login.getNick());
				result.addData("sid", Login.getSid());
				callback.success(result);
			} else {
				result.addData("msg", "Please login first.");
				callback.error(result);
			}
		} catch (Exception e) {
			callback.error(result);
		}
		return true;
	}

	/*
	 * @param params json string, format : {"url":"xxxx"}
	 */
	private boolean handleOpenBrowser(WVCallBackContext callback, String params) {
		WVResult result = new WVResult();
		try {
			JSONObject param = new JSONObject(params);
			if (param.length() > 0 && param.has("url") && param.getString("url") != null
					&& !param.getString("url").equals("")) {
				String urlStr = param.getString("url");

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
				mContext.startActivity(intent);
				callback.success();
			} else {
				callback.error(result);
			}
		} catch (JSONException e) {
			result.addData("msg", "Incorrect parameters.");
			callback.error(result);
		} catch (Exception e) {
			callback.error(result);
		}
		return true;
	}
	
	/*
	 * @param params json string, format : {"url":"xxxx"}
	 */
	private boolean handleOpenWindow(WVCallBackContext callback, String params) {
		WVResult result = new WVResult();
		try {
			JSONObject param = new JSONObject(params);
			if (param.length() > 0 && param.has("url") && param.getString("url") != null
					&& !param.getString("url").equals("")) {
				String urlStr = param.getString("url");
				openHybridPage(urlStr);
				callback.success();
			} else {
				callback.error(result);
			}
		} catch (JSONException e) {
			result.addData("msg", "Incorrect parameters.");
			callback.error(result);
		} catch (Exception e) {
			callback.error(result);
		}
		return true;
	}
	public void openHybridPage(String url) {
		if (!url.startsWith("http") && !url.startsWith("https")) {
			url = "https:" + url;
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("showLeft", true);
		// The target URL is encoded into the param1 query value so the locator URI stays
		// parseable.
		Uri uri = Uri.parse("tdvideo://page.td/page/openHybrid?param1=" + Uri.encode(url));
		// The locator is fetched by service name on every call. If it reports no success, nothing
		// is started.
		IResourceLocator locator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
		LocateResult result = locator.locateResource(uri.toString(), false, null);
		if (result.success) {
			Intent intent = result.intent;
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	}

	/**
	 * This action and showNavBar only reply with success; neither one changes any view.
	 */
	private boolean handleHideNavBar(WVCallBackContext callback, String params) {
		WVResult result = new WVResult();
		callback.success();
		return true;
	}

	private boolean handleShowNavBar(WVCallBackContext callback, String params) {
		WVResult result = new WVResult();
		callback.success();
		return true;
	}
}
