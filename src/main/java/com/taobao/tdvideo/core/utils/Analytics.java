/*
 * Wraps the UT analytics SDK in static helpers. init registers the application with its version,
 * channel, request signing and a crash listener that tags each crash with the current page name,
 * and it switches off automatic page tracking, so screens must report themselves through
 * pageAppear and pageDisAppear. The page and event wrappers forward to the default tracker and log
 * any exception instead of throwing it. Event overloads that take no page name fill in the current
 * one, then end up in one of two builders: a control hit carrying the click type, or a custom hit
 * carrying a duration.
 */
package com.taobao.tdvideo.core.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.tdvideo.core.base.Logger;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计功能封装。
 * 
 */
public final class Analytics {
	private static final String TAG = "Analytics";
    
	/**
	 * The constant's name() is sent as the "_click_type" property of control events, so renaming a
	 * constant changes the recorded value.
	 */
	public enum ClickType {
		Button,	        // 按钮
		Text,			// 文字版连接
		Textarea,		// 多行文本输入控件
		List,			// 列表
		ListItem,		// 列表条目
		Image,			// 图片
		Browser,		// 浏览器跳转
		Check,			// 选择按钮
		Combo,			// 下拉框
		Tab,			// Tabs切换组
		Menu,			// 目录树控件
		MenuItem,		// 目录树条目
		Option,			// 选择列表控件
		SlideShow,		// 幻灯片局部组件
		Dialog,			// 弹出框
		Frame,			// Frame框架（背景图）
		SlideBar,		// 滚动条
		NavigationBar,	// 导航条
		Bar,			// 栏目条
		HypeLink,		// 热点链接区
		Map;
    }
	
    private Analytics() {
        // Make sure we can't instantiate Analytics
    }

    /**
     * The context is cast to Application, so callers must pass the application object itself, not
     * an Activity, or the cast throws. The anonymous IUTApplication keeps appKey, channel and
     * context and answers the SDK from them later. After registration, automatic page tracking is
     * turned off.
     */
    public static synchronized void init(Context context, final String appKey, final String channel) {
        UTAnalytics.getInstance().setAppApplicationInstance((Application)context, new IUTApplication() {
            @Override
            public String getUTAppVersion() {
                return Utils.getAppVersionName(context);
            }
            
            @Override
            public String getUTChannel() {
                return channel;
            }
            
            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                return new UTSecuritySDKRequestAuthentication(appKey);
            }
            
            @Override
            public boolean isUTLogEnable() {
                return false;
            }

            @Override
            public boolean isUTCrashHandlerDisable() {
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
    				public Map<String, String> onCrashCaught(Thread pThread, Throwable pException) {
                        Map<String, String> exParamMap = new HashMap<String, String>();
                        // Lets each crash report carry the page the tracker last saw as current.
                        exParamMap.put("page_name", getCurrentPageName());
                        return exParamMap;
    				}
            	};
            }
        });
        // 关闭自动抓页面
		UTPageHitHelper.getInstance().turnOffAutoPageTrack();
    }

    public static void pageAppear(Object page) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(page);
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);
        }
    }

    public static void pageAppear(Object page, String pageName) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(page, pageName);
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);
        }
    }

    public static void pageDisAppear(Object page) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(page);
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);
        }
    }

    public static void updatePageProperties(Object page, Map<String, String> properties) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(page, properties);
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);
        }
    }

    public static void updatePageName(Object page, String pageName) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(page, pageName);
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);
        }
    }

    public static void updatePageUrl(Object page, Uri uri) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(page, uri);
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);
        }
    }

    public static void updateNextPageProperties(Map<String, String> properties) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);
        }
    }

    /***********/
    /* 自定义事件，不记时长
     ***********/
    
    public static void event(String eventLabel) {
    	// Overloads without a page name use the tracker's current page, and those without a type
    	// default to Button.
    	event(UTPageHitHelper.getInstance().getCurrentPageName(), eventLabel, null, ClickType.Button);
    }
    
    public static void event(String eventLabel, ClickType type) {
    	event(UTPageHitHelper.getInstance().getCurrentPageName(), eventLabel, null, type);
    }
    
    public static void event(String eventLabel, Map<String, String> properties) {
    	event(UTPageHitHelper.getInstance().getCurrentPageName(), eventLabel, properties, ClickType.Button);
    }
    
    public static void event(String eventLabel, Map<String, String> properties, ClickType type) {
    	event(UTPageHitHelper.getInstance().getCurrentPageName(), eventLabel, properties, type);
    }
    
    /**
     * With two String arguments the first is the page name, not the label; event(String) with one
     * argument uses the current page instead.
     */
    public static void event(String pageName, String eventLabel) {
    	event(pageName, eventLabel, null, ClickType.Button);
    }
    
    public static void event(String pageName, String eventLabel, ClickType type) {
    	event(pageName, eventLabel, null, type);
    }
    
    public static void event(String pageName, String eventLabel, Map<String, String> properties, ClickType type) {
    	try {
    		UTHitBuilders.UTControlHitBuilder controlHitBuilder = new UTHitBuilders.UTControlHitBuilder(pageName, eventLabel);
    		// A non-null type is written into the caller's map, or into a new map when none is
    		// given, so the caller's map is changed. A null type with an empty or null map sends
    		// the hit with no properties.
    		if(type != null) {
    			if (properties == null) {
    				properties = new HashMap<String, String>();
    			}
    			properties.put("_click_type", type.name());
    		}
    		if (properties != null && properties.size()>0) {
    			controlHitBuilder.setProperties(properties);
    		}
    		UTAnalytics.getInstance().getDefaultTracker().send(controlHitBuilder.build());
    	} catch (Exception e) {
    		Logger.e(TAG, e.toString(), e);
    	}
    }
    
    /***********/
    /* 自定义事件
     ***********/
    
    public static void event(String eventLabel, Map<String, String> properties, long durationInMillis) {
    	// Duration overloads build a custom hit instead of a control hit, and they add no click
    	// type.
    	event(UTPageHitHelper.getInstance().getCurrentPageName(), eventLabel, properties, durationInMillis);
    }
    
    public static void event(Activity activity, String eventLabel, Map<String, String> properties, long durationInMillis) {
    	try {
    		// The page name is taken from the activity's manifest label through getPageName.
    		event(getPageName(activity), eventLabel, properties, durationInMillis);
    	} catch (Exception e) {
    		Logger.e(TAG, e.toString(), e);
    	}
    }
    
    public static void event(String eventPage, String eventLabel, Map<String, String> properties, long durationInMillis) {
        try {
            UTHitBuilders.UTCustomHitBuilder customHitBuilder = new UTHitBuilders.UTCustomHitBuilder(eventLabel);
            customHitBuilder.setEventPage(eventPage);
            // The duration is given in milliseconds.
            customHitBuilder.setDurationOnEvent(durationInMillis);
            if (properties != null && properties.size() > 0) {
                customHitBuilder.setProperties(properties);
            }

            UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());

        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);
        }
    }

    /***********/
    /* 页面名称
     ***********/
    
    public static final String getCurrentPageName() {
    	return UTPageHitHelper.getInstance().getCurrentPageName();
    }
    
    /**
     * Resolves a page name in this order: the activity's label resource, then its literal manifest
     * label, then a fixed placeholder followed by the class name in brackets. A null class gives
     * the placeholder with no brackets. A class that the package manager cannot find is logged and
     * gives the bracketed placeholder.
     */
    public static final String getPageName(Context context, Class activityClass) {
    	if (activityClass == null) {
    		return "未命名的页面";
    	}
    	
        activityClass.getSimpleName();
		try {
			PackageManager pm = context.getPackageManager();
			ActivityInfo info = pm.getActivityInfo(new ComponentName(context, activityClass.getName()), PackageManager.GET_META_DATA);
			int labelRes = info.labelRes;
			if (labelRes != 0) {
				return context.getResources().getString(labelRes);
			} else if (info.nonLocalizedLabel != null) {
				return info.nonLocalizedLabel.toString();
			} else {
				return "未命名的页面(" + activityClass.getName() + ")";
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(TAG, e.toString(), e);
			return "未命名的页面(" + activityClass.getName() + ")";		
		}
    }
    
    public static final String getPageName(Activity activity) {
    	if (activity == null) {
    		return "未命名的页面";
    	}
    	
    	Class activityClass = activity.getClass();
    	// The activity serves as both the Context for the package manager and the source of the
    	// class to look up.
    	return getPageName(activity, activityClass);
    }
    
    /***********/
    /* 用户
     ***********/

    public static void userLogin(String userNick, String userId) {
    	// The account is updated only when both nick and id are non-empty, so a partial login is
    	// ignored without any notice.
    	if (!TextUtils.isEmpty(userNick) && !TextUtils.isEmpty(userId)) {
    		UTAnalytics.getInstance().updateUserAccount(userNick, userId);
       	}
    }
    
    public static void userLogout() {
    	// Empty strings clear the tracked account.
    	UTAnalytics.getInstance().updateUserAccount("", "");
    }
    
    /***********/
    /* 其它
     ***********/

    public static void turnOnDebug() {
    }
    
    public static void turnOffCrashHandler() {
    }
}
