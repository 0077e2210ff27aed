/*
 * A WindVane JS bridge plugin that lets web pages call native actions by name. execute sends each
 * action to a private handler and falls back to the WVBase implementation for unknown ones.
 * Handlers parse the JSON parameter string and act through the current activity or the plugin's
 * context. They report back only through the callback and return true to mark the call handled.
 * The activity field is refreshed on every execute call, so handlers that use it depend on execute
 * having run first.
 */
package com.taobao.tdvideo.core.windvane;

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
import com.taobao.tdvideo.core.base.LocalActivityManager;
import com.taobao.tdvideo.core.envconfig.EnvConfig;
import com.taobao.tdvideo.core.utils.DeviceUtils;
import com.taobao.tdvideo.core.utils.NetWorkUtils;

import mtopsdk.mtop.deviceid.DeviceIDManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Base extends WVBase {

	public static final String PLUGIN_NAME = "Base";
	/**
	 * Set at the start of each execute call from LocalActivityManager index 0; only setTitle reads
	 * it.
	 */
	private Activity mCurrentActivity;

	@Override
	public boolean execute(String action, String params, WVCallBackContext callback) {

		mCurrentActivity = LocalActivityManager.getActivityByIndex(0);

		if("openBrowser".equals(action)) {
			return openBrowser(callback, params);
		}else if("getUserInfo".equals(action)) {
			return getUserInfo(callback, params);

		}else if("getDeviceInfo".equals(action)) {
			return getDeviceInfo(callback, params);
		}else if("setTitle".equals(action)){
			return setTitle(callback,params);
		}else if("hideNavBar".equals(action)){
			return hideNavBar(callback,params);
		}else if("showNavBar".equals(action)){
			return showNavBar(callback,params);
		}else if("openWindow".equals(action)){
			return openWindow(callback,params);
		}
	// Actions not matched above are left to WVBase, which decides whether they are handled.
	return super.execute(action, params, callback);
}

	/**
	 * 设置Toolbar的标题
	 * { "title": ""}
	 * @param callback
	 * @param param
	 * @return
	 */
	private boolean setTitle(WVCallBackContext callback, String param) {

		WVResult result = new WVResult();
		String str = null;
		try {
			JSONObject json = new JSONObject(param);
			str = json.optString("title");
			if(str!=null){
				mCurrentActivity.setTitle(str);
				callback.success();
			}else {
				result.addData("msg", "set title failed.");
				callback.error(result);
			}

		} catch (Exception e) {
			if(TaoLog.getLogStatus()){TaoLog.d("APIPlugin", "setTitle: set title failed.");}
			result.addData("msg", "set title failed.");
			callback.error(result);
		}

		return true;
	}

	/**
	 * 隐藏导航栏，此处仅回调成功
	 * @param context
	 * @param params
	 */
	private boolean hideNavBar(WVCallBackContext context, String params){
		WVResult result = new WVResult();
		// No native navigation bar is changed; the page only receives success.
		context.success();
		return true ;
	}

	/**
	 * 显示导航栏，此处仅回调成功
	 * @param context
	 * @param params
	 */
	private boolean showNavBar(WVCallBackContext context, String params){
		WVResult result = new WVResult();
		context.success();
		return true ;
	}

	/**
	 * 获取设备信息
	 * 接口具体参数格式参加见如下命令：
	{
	ttid: {string} 应用渠道ID
	model: {string} 设备型号
	network:{string}网络状态
	deviceID：{string}设备id
	clientTime:{string}客户端时间
	imei:{string} 设备IMEI
	}
	 * @param context
	 * @param params
	 * @return
	 */
	private boolean getDeviceInfo(WVCallBackContext context, String params) {

		// All values are fetched before any is added, so an exception while fetching any of them
		// sends an error with an empty result.
		WVResult result = new WVResult();
		try {
			String ttid  = EnvConfig.EnvProperties().getTtid();
			String model = DeviceUtils.getDeviceModel();
			String network = NetWorkUtils.getNetworkType(mContext);
			String deviceID  = (String) DeviceIDManager.getInstance().getDeviceID(mContext, EnvConfig.EnvProperties().getAppKey()).get();
			// Epoch milliseconds as a decimal string.
			String clientTime = Long.toString(System.currentTimeMillis());
			String imei = PhoneInfo.getImei(mContext);

			result.addData("ttid",ttid);
			result.addData("model",model);
			result.addData("network",network);
			result.addData("deviceId",deviceID);
			result.addData("clientTime",clientTime);
			result.addData("imei",imei);
			context.success(result);
		}catch (Exception e) {
			context.error(result);
		}
		return true;
	}

	/**
	 * 获取用户信息
	{
	sid:  {string}用户的sid
	userId:{string}用户的id（使用者）
	nick：{string}用户的昵称
	}
	 * @param context
	 * @param params
	 * @return
	 */
	private boolean getUserInfo(WVCallBackContext context, String params) {

		WVResult result = new WVResult();
		// 如果参数错误
		if (params == null || params.equals("")) {
			result.addData("msg", "Incorrect parameters.");
			context.error(result);
			return true;
		}
		try {
			// User fields are returned only for a valid session; otherwise the page is told to log
			// in first.
			if (Login.checkSessionValid()){

				String sid  = Login.getSid();
				String id = Login.getUserId();
				String nick = Login.getNick();

				result.addData("userId",id);
				result.addData("nick",nick);
				result.addData("sid",sid);

				context.success(result);
			} else {
				result.addData("msg", "Please login first.");
				context.error(result);
			}
		} catch (Exception e) {
			context.error(result);
		}
		return true;
	}

	/**
	 * 打开外部浏览器
	 * @param callback
	 * @param param
	 */
	private boolean openBrowser(WVCallBackContext callback, String param) {
		Intent intent;
		WVResult result = new WVResult();
		try {
			JSONObject jsObj = new JSONObject(param);
			// Requires a non-empty "url" string; a missing or empty url gets an error without a
			// message.
			if (jsObj.length() > 0 && jsObj.has("url")
					&& jsObj.getString("url") != null && !jsObj.getString("url").equals("")) {
				Uri uri = Uri.parse(jsObj.getString("url"));
				intent = new Intent(Intent.ACTION_VIEW, uri);
				// Started from the plugin's context, not the current activity. An exception here,
				// such as ActivityNotFoundException when no app can open the URL, is reported as a
				// plain error.
				mContext.startActivity(intent);
				callback.success();
			}else {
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

	private boolean openWindow(WVCallBackContext callback, String param) {
		WVResult result = new WVResult();
		try {
			JSONObject jsObj = new JSONObject(param);
			if (jsObj.length() > 0 && jsObj.has("url")
					&& jsObj.getString("url") != null && !jsObj.getString("url").equals("")) {
				String url = jsObj.getString("url");
				// Success is reported once onClickGotoDetail returns without throwing, whether or
				// not a page was found for the URL.
				onClickGotoDetail(url);
				callback.success();
			}else {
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

	/**
	 * 跳转到图文详情页
	 */
	public void onClickGotoDetail(String url) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("showLeft",true);
		bundle.putString("title","图文详情");
		// The page URL is percent-encoded into param1 so its own query and separators survive
		// inside the tdvideo link.
		url = "tdvideo://page.td/page/openHybrid?param1="+Uri.encode(url);
		IResourceLocator locator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
		// The resource locator service maps the tdvideo link to an intent; when it does not
		// succeed, nothing is opened.
		LocateResult locateResult = locator.locateResource(url, false, null);
		if (locateResult.success) {
			Intent intent = locateResult.intent;
			// Adds the showLeft flag and the fixed title as extras for the page that opens.
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	}
}
