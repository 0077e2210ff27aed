/*
 * Keeps a process-wide singleton that tracks open activities and a UPnP control point, and
 * forwards device queries to the DLNAContainer singleton. Initialize creates the instance only
 * while none exists: onCreate registers it and starts an empty activity list, then the container
 * is cleared. Release drops the reference so the next Initialize builds a fresh one. The static
 * device, selection and listener methods all go straight to the container. quit finishes every
 * tracked activity and nulls the list, after which addActivity and removeActivity do nothing.
 */
package com.taobao.android.taotv.dlna.dmc;

import android.app.Activity;

import com.taobao.android.taotv.dlna.dmc.engine.DLNAContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;

public class DMCApplication {

	private static DMCApplication mDmcApplication = null;
	/**
	 * Set only through setServiceActived; nothing here derives it.
	 */
	private static boolean mIsServiceActived = false;
	private List activities;
	public ControlPoint mControlPoint;

	public static void Initialize() {
		if (mDmcApplication == null) {
			DMCApplication dmcApplication = new DMCApplication();
			dmcApplication.onCreate();
			DLNAContainer.getInstance().clear();
		}
	}

	public static boolean IsServiceActived() {
		return mIsServiceActived;
	}

	public static void Release() {
		mDmcApplication = null;
	}

	public static String getDeviceName(Device paramDevice) {
		return paramDevice.getFriendlyName();
	}

	public static List getDevices() {
		return DLNAContainer.getInstance().getDevices();
	}

	public static int getDevicesCount() {
		List localList = DLNAContainer.getInstance().getDevices();
		// Returns 0 when the container has no list yet.
		if (localList != null) {
			return localList.size();
		}
		return 0;
	}

	public static DMCApplication getInstance() {
		return mDmcApplication;
	}

	public static Device getSelectedDevice() {
		return DLNAContainer.getInstance().getSelectedDevice();
	}

	public static void setDeviceChangeListener(
			DLNAContainer.DeviceChangeListener paramDeviceChangeListener) {
		DLNAContainer.getInstance().setDeviceChangeListener(
				paramDeviceChangeListener);
	}

	public static void setSelectedDevice(Device paramDevice) {
		DLNAContainer.getInstance().setSelectedDevice(paramDevice);
	}

	public static void setServiceActived(boolean paramBoolean) {
		mIsServiceActived = paramBoolean;
	}

	public static void startSearch() {
	}

	public static void stopSearch() {
	}

	/**
	 * Re-adding an activity moves it to the end of the list instead of storing it twice.
	 */
	public void addActivity(Activity paramActivity) {
		if (this.activities == null)
			return;
		if (this.activities.contains(paramActivity)) {
			this.activities.remove(paramActivity);
		}
		this.activities.add(paramActivity);
	}

	public ControlPoint getControlPoint() {
		return this.mControlPoint;
	}

	/**
	 * This is where the static instance is set, so getInstance returns null until Initialize or
	 * onCreate has run.
	 */
	public void onCreate() {
		if (this.activities != null)
			this.activities = null;
		this.activities = new ArrayList();
		mDmcApplication = this;
	}

	public void quit() {
		if (this.activities == null)
			return;
		Iterator localIterator = this.activities.iterator();
		while (localIterator.hasNext())
			((Activity) localIterator.next()).finish();
		this.activities = null;
	}

	public void removeActivity(Activity paramActivity) {
		if (this.activities == null)
			return;
		if (this.activities.contains(paramActivity))
			this.activities.remove(paramActivity);
	}

	public void setControlPoint(ControlPoint paramControlPoint) {
		this.mControlPoint = paramControlPoint;
	}
}
