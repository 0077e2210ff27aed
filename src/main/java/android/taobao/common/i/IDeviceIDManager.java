/*
 * Contract for getting or clearing a device ID for a context and version string.
 */
package android.taobao.common.i;

import android.content.Context;

import java.util.concurrent.Future;

/**
 * 设备ID管理器
 */
public interface IDeviceIDManager {
	/**
	 * Returns the ID through a raw Future, unlike getLocalDeviceID, which returns a String
	 * directly.
	 */
	public Future getDeviceID(Context context, String ver);
	
	public String getLocalDeviceID(Context context, String ver);
	
	/**
	 * 清除
	 */
	public void clear(Context context, String ver);
}
