/*
 * Wraps the UT analytics SDK for the app. initAnalytics registers the application with the SDK,
 * supplying the version, channel, app-key request signing and a crash listener that adds the
 * current page name. It then turns automatic page tracking off, so pages are reported only through
 * enterPage, leavePage and updatePageName. The click helpers build control hits tagged with a
 * "_click_type" property and send them through the default tracker. Most tracker calls catch SDK
 * exceptions, so they log or drop failures instead of throwing. getPageLabel derives a readable
 * page name from an activity's manifest entry.
 */
package com.taobao.tdvideo.core.external.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.taobao.tdvideo.core.external.base.Logger;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.util.HashMap;
import java.util.Map;

public final class Analytics {
	/**
	 * Each constant's name() is sent as the "_click_type" value, so renaming a constant changes
	 * what reports show.
	 */
	public static enum ClickType {
		Button, Text, Textarea, List, ListItem, Image, Browser, Check, Combo, Tab, Menu, MenuItem, Option, SlideShow, Dialog, 
		Frame, SlideBar, NavigationBar, Bar, HypeLink, Map
	}

	/**
	 * The context is cast to Application, so passing an Activity or another non-Application
	 * context throws ClassCastException. The method is synchronized, so concurrent init calls run
	 * one after another.
	 */
	public static synchronized void initAnalytics(final Context context, final String appKey, final String channel) {
		UTAnalytics.getInstance().setAppApplicationInstance((Application)context, new IUTApplication() {

			@Override
			public String getUTAppVersion() {
				// The version name is read from the package each time the SDK asks for it, not
				// once at init.
				return Utils.getAppVersionName(context);
			}

			@Override
			public String getUTChannel() {
				return channel;
			}

			@Override
			public IUTRequestAuthentication getUTRequestAuthInstance() {
				// Each call builds a new authentication object from the appKey captured at init.
				return new UTSecuritySDKRequestAuthentication(appKey);
			}

			@Override
			public boolean isUTLogEnable() {
				return false;
			}

			@Override
			public boolean isAliyunOsSystem() {
				return false;
			}

			@Override
			public IUTCrashCaughtListner getUTCrashCraughtListener() {
				return new IUTCrashCaughtListner() {
					@Override
					public Map<String, String> onCrashCaught(Thread t, Throwable e) {
						// The page name is read when the crash happens, so it names the page that
						// was current at that moment.
						Map<String, String> params = new HashMap<String, String>();

						// 这里可以添加自定义的内容
						params.put("page_name", getCurrentPageName());
						return params;
					}
				};
			}

			@Override
			public boolean isUTCrashHandlerDisable() {
				return false;
			}
		});
		// With auto tracking off, a page appears in reports only when the methods below are called
		// for it.
		UTPageHitHelper.getInstance().turnOffAutoPageTrack();

	}
	

	/**
	 * Pair each call with leavePage on the same context object. Exceptions from the SDK are
	 * logged, not thrown.
	 */
	public static void enterPage(Object context, String pageName) {
		try {
			UTAnalytics.getInstance().getDefaultTracker().pageAppear(context, pageName);
		} catch (Exception e) {
			Logger.logError("Analytics", e.toString(), e);
		}
	}
	public static void leavePage(Object context) {
		try {
			UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(context);
		} catch (Exception e) {
			Logger.logError("Analytics", e.toString(), e);
		}
	}
	public static void updatePageName(Object context, String pageName) {
		try {
			UTAnalytics.getInstance().getDefaultTracker().updatePageName(context, pageName);
		} catch (Exception e) {
			Logger.logError("Analytics", e.toString(), e);
		}
	}
	/**
	 * Unlike the methods above, this method and clearPageTrack drop failures without logging them.
	 */
	public static void updatePageProperties(Object context, String properties) {
		try {
			// The properties string is kept as the page's "utparam" property.
			Map<String, String> utparam = new HashMap<String, String>();
			utparam.put("utparam", properties);
			UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(context, utparam);
		} catch (Exception e) {
		}
	}
	public static void clearPageTrack(Object context) {
		try {
			UTAnalytics.getInstance().getDefaultTracker().skipPage(context);
		} catch (Exception e) {
		}
	}

	/**
	 * The page is whatever UTPageHitHelper reports as current when the click happens, not a page
	 * passed in.
	 */
	public static void trackButtonClick(String controlName) {
		String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
		sendControlHit(pageName, controlName, null, ClickType.Button);
	}
	/**
	 * Only one property can be attached here; the "_click_type" entry is added to it, so the hit
	 * carries two properties.
	 */
	public static void trackButtonClickWithParam(String controlName, String key, String value) {
		String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
		Map<String, String> param = new HashMap<String, String>();
		param.put(key, value);
		sendControlHit(pageName, controlName, param, ClickType.Button);
	}
	public static void trackControlClick(String pageName, String controlName) {
		sendControlHit(pageName, controlName, null, ClickType.Button);
	}
	/**
	 * When clickType is set, "_click_type" is written into the caller's own map. For example, args
	 * {"id":"7"} with Button sends {"id":"7","_click_type":"Button"}, and that key stays in the
	 * caller's map afterwards. If args is null and clickType is null, no properties are set.
	 */
	public static void sendControlHit(String pageName, String controlName, Map<String, String> args, ClickType clickType) {
		try {
			UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, controlName);
			if (clickType != null) {
				if (args == null) {
					args = new HashMap<String, String>();
				}
				args.put("_click_type", clickType.name());
			}
			// An empty map is not passed to the builder.
			if (args != null && args.size() > 0) {
				builder.setProperties(args);
			}
			UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
		} catch (Exception e) {
			Logger.logError("Analytics", e.toString(), e);
		}
	}

	public static final String getCurrentPageName() {
		return UTPageHitHelper.getInstance().getCurrentPageName();
	}
	public static void onForeground() {
	}
	public static void onBackground() {
	}

	/**
	 * A null activity gets the fixed fallback label that getPageLabel also starts from.
	 */
	public static final String getActivityPageName(Activity activity) {
		if (activity == null) {
			return "未命名的页面";
		}
		return getPageLabel(activity, activity.getClass());
	}

	/**
	 * The label is resolved in this order: the string resource in labelRes, then
	 * nonLocalizedLabel, then the fallback label with the class name appended, for example
	 * "<fallback>(com.x.MainActivity)". The same suffix is used when the activity is not found in
	 * the manifest.
	 */
	public static final String getPageLabel(Context context, Class activityClass) {
		String pageLabel = "未命名的页面";
		if (activityClass == null) {
			return pageLabel;
		}
		String className = activityClass.getSimpleName();
		try {
			PackageManager pm = context.getPackageManager();
			ActivityInfo activityInfo = pm.getActivityInfo(new ComponentName(context, activityClass.getName()),
					PackageManager.GET_META_DATA);
			int labelRes = activityInfo.labelRes;
			if (labelRes != 0) {
				pageLabel = context.getResources().getString(labelRes);
			} else if (activityInfo.nonLocalizedLabel != null) {
				pageLabel = activityInfo.nonLocalizedLabel.toString();
			} else {
				pageLabel += "(" + activityClass.getName() + ")";
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logError("Analytics", e.toString(), e);
			pageLabel += "(" + activityClass.getName() + ")";
		}
		return pageLabel;
	}

	/**
	 * If either value is empty, nothing happens and the SDK keeps the previous account. To clear
	 * the account, use clearUserAccount, which passes empty strings straight to the SDK.
	 */
	public static void updateUserAccount(String nickname, String userId) {
		if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(userId)) {
			return;
		}
		UTAnalytics.getInstance().updateUserAccount(nickname, userId);
	}
	public static void clearUserAccount() {
		UTAnalytics.getInstance().updateUserAccount("", "");
	}

}
