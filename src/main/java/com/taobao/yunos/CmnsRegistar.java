/*
 * Checks whether the device can use the cmns service, then fetches and caches a device token from
 * it. checkDevice reads a version property and the JVM name. register starts a thread that runs
 * registerCMNS, which returns early when the "pref_cmns" preferences already hold a non-empty
 * "cmns_device_token". Otherwise registerCMNS binds the "com.yunos.CmnsService" action through a
 * CmnsServiceConnection, which stores the token. unregister blanks that stored token, so the next
 * register binds again.
 */
package com.taobao.yunos;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.math.BigDecimal;

public class CmnsRegistar {
	private static final String TAG = "CmnsRegistar";

	public static boolean checkDevice(Context ctx) {
		try {
			String cmnsVerStr = null;
	        final String cmnsVerProp = "ro.yunos.version";
	        cmnsVerStr = System.getProperty(cmnsVerProp);
	        if (TextUtils.isEmpty(cmnsVerStr)) {
	        	Log.d(TAG, "cmns version=" + cmnsVerStr);
	            return false;
	        } else {
	        	// Keeps the first three characters, so "3.0.1" becomes "3.0"; a value shorter than
	        	// three characters throws, and the catch below turns that into false.
	        	cmnsVerStr = cmnsVerStr.substring(0,3);
	        	BigDecimal cmnsVersion2 = new BigDecimal(cmnsVerStr);
	        	boolean versionMatch = false;
	        	boolean  lemurreform = false;
	        	String lemurReformProt = "java.vm.name";
	        	String lemurReform = System.getProperty(lemurReformProt);
	        	if(lemurReform != null && lemurReform.toLowerCase().contains("lemur"))
	        		lemurreform = true;
	        	// Accepts versions of 2.9 and above; for example, "3.0" compares greater and sets
	        	// versionMatch.
	        	if (cmnsVerStr != null && (cmnsVersion2.compareTo(new BigDecimal(2.9)) == 1 || cmnsVersion2.compareTo(new BigDecimal(2.9)) == 0))
	                versionMatch = true;
	        	// The device passes if either check holds: the JVM name contains "lemur", or the
	        	// version matches.
	        	if(!(lemurreform  || versionMatch))   
		        	return false;
		        
			} 
			Log.d(TAG, "yunos.version="+System.getProperty("ro.yunos.version")+"............");
			
		} catch (Throwable ex) {
			Log.d(TAG, "cmns checkDevice error=" + ex);
			return false;
		}
		return true;
	}
	
	public static boolean hasCmnsDeviceToken(Context ctx) {
		try {
			SharedPreferences prefs = ctx.getSharedPreferences("pref_cmns",Context.MODE_MULTI_PROCESS);
			String caliRegid = prefs.getString("cmns_device_token", "");
			
			if (!TextUtils.isEmpty(caliRegid))
				return true;
		} catch (Throwable t) {
		}
		return false;
	}

	public static void register(final Context ctx) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				registerCMNS(ctx);
			}
		};
		// Binding runs on a new thread instead of the caller's thread.
		Thread t = new Thread(task);
		t.start();
	}

	public static void unregister(Context ctx) {
		try {
			SharedPreferences prefs =ctx.getSharedPreferences("pref_cmns",Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("cmns_device_token", "");
			edit.commit();
		} catch (Throwable t) {
			Log.d(TAG, "MiPush unregister error=" + t);
			return;
		}
	}

	static void registerCMNS(Context ctx) {
		// Binding is skipped when a token is already cached.
		if (hasCmnsDeviceToken(ctx))
			return;

		try {
			Intent service = new Intent("com.yunos.CmnsService");
			ServiceConnection conn = new CmnsServiceConnection(ctx);
			ctx.bindService(service, conn, Context.BIND_AUTO_CREATE);
		} catch (Throwable ex) {
			Log.d(TAG, "cmns handleRegistration error=" + ex);
		}
	}

}
