/*
 * Gets and caches a device ID that a server assigns, keeping it in memory and in a shared
 * preferences store named deviceId_store. requestDeviceId sends hardware and SIM identifiers
 * through ApiRequestMgr and, on success, saveDeviceId writes the returned ID as JSON and sets a
 * created flag. loadDeviceId reads that JSON back and sets deviceCreated from the flag.
 * getDeviceID runs the fetch on a background thread and hands back the pending Future to callers
 * who overlap with it, while getLocalDeviceID only reads the cache or the store.
 */
package android.taobao.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.MTOPConnectorHelper;
import android.taobao.common.i.IDeviceIDManager;
import android.taobao.util.PhoneInfo;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import com.taobao.statistic.core.Device;
import com.taobao.statistic.core.DeviceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import mtop.sys.newDeviceId.Data;
import mtop.sys.newDeviceId.Request;
import mtop.sys.newDeviceId.Response;

import org.json.JSONObject;

public class DeviceIDManager implements IDeviceIDManager {
	private static DeviceIDManager instance;
	/**
	 * In-memory cache of the ID, set by saveDeviceId and getLocalDeviceID and nulled by clear.
	 */
	String deviceId;
	/**
	 * Only loadDeviceId sets this, so requests mark the device as new until a load has seen the
	 * stored created flag.
	 */
	private boolean deviceCreated;
	/**
	 * Last task started by getDeviceID, kept so overlapping calls share one fetch.
	 */
	private Future deviceIdFuture;

	private DeviceIDManager() {}

	// Asks the server for a device ID and stores it locally on success.
	final String requestDeviceId(Context context) {
		String str1 = null;
		Request request = new Request();
		Device device = DeviceInfo.getDevice(context);
		// Java turns a null part into the text null, so the check below only skips the request
		// when all three parts are empty strings.
		String str2 = device.getUdid() + device.getImei()
				+ device.getImsi();
		if (!TextUtils.isEmpty(str2)) {
			request.setDevice_global_id(str2);
			request.setNew_device(!this.deviceCreated);
			request.setC0(Build.BRAND);
			request.setC1(Build.MODEL);
			request.setC2(PhoneInfo.getOriginalImei(context));
			request.setC3(PhoneInfo.getOriginalImsi(context));
			request.setC4(PhoneInfo.getLocalMacAddress(context));
			request.setC5(PhoneInfo.getSerialNum());
			request.setC6(PhoneInfo.getAndroidId(context));
			MTOPConnectorHelper connectorHelper = new MTOPConnectorHelper(
					Response.class);
			connectorHelper.setInputObj(request);
			Object result = ApiRequestMgr.getInstance().syncConnect(
					connectorHelper, null);
			// Any failed transport, wrong result type or API failure gives null and leaves the
			// stored ID unchanged.
			if ((result == null)
					|| (!(result instanceof ApiResult))
					|| (!((ApiResult) result).isSuccess())
					|| (!((ApiResult) result).isApiSuccess()))
				return null;
			str1 = ((Data) ((Response) ((ApiResult) result).data).getData())
					.getDevice_id();
			saveDeviceId(context, str1);
		}
		return str1;
	}

	private void saveDeviceId(Context context, String deviceID) {
		// An empty or null ID is neither cached nor written, so a previously saved ID survives.
		if (!TextUtils.isEmpty(deviceID)) {
			this.deviceId = deviceID;
			HashMap<String, String> map = new HashMap();
			map.put("deviceId", deviceID);
			android.content.SharedPreferences.Editor sharedPreferences = context
					.getSharedPreferences("deviceId_store", 0).edit();
			JSONObject info = new JSONObject(map);
			String jsonString = info.toString();
			TaoLog.Logi("DeviceIdManager", "mydeviceId savejson:" + jsonString);
			sharedPreferences.putString("deviceId_jsoniInfo", jsonString);
			// This flag makes loadDeviceId set deviceCreated, so later requests send new_device as
			// false.
			sharedPreferences.putString("deviceId_created", "1");
			sharedPreferences.commit();
		}
	}

	final String loadDeviceId(Context context) {
		if (context == null)
			return null;
		SharedPreferences prefs = context
				.getSharedPreferences("deviceId_store", 0);
		String str1 = prefs.getString("deviceId_jsoniInfo", "");
		if (TextUtils.equals(prefs.getString(
				"deviceId_created", "0"), "1"))
			this.deviceCreated = true;
		TaoLog.Logi("DeviceIdManager",
				"mydeviceId  getSharedPreferences  deviceInfo:" + str1);
		if (TextUtils.isEmpty(str1))
			return null;
		String str2 = null;
		try {
			JSONObject json = new JSONObject(str1);
			// optString gives an empty string, not null, when the key is absent.
			str2 = json.optString("deviceId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str2;
	}

	private void clearSavedDeviceId(Context context) {
		TaoLog.Logi("DeviceIdManager", "deleteSharePreferenceId");
		android.content.SharedPreferences.Editor sharedPreferences = context
				.getSharedPreferences("deviceId_store", 0).edit();
		// Only the JSON is blanked; the created flag stays, so the device is still reported as not
		// new.
		sharedPreferences.putString("deviceId_jsoniInfo", "");
		sharedPreferences.commit();
	}

	public static synchronized DeviceIDManager getInstance() {
		if (instance == null) {
			instance = new DeviceIDManager();
		}
		return instance;
	}

	@Override
	public void clear(Context context, String aAppKey) {
		this.deviceId = null;
		clearSavedDeviceId(context);
	}

	@Override
	public synchronized Future getDeviceID(Context context, String appKey) {
		ExecutorService service = Executors.newSingleThreadExecutor();
		Future future;
		// While a fetch is running its Future is reused; once it has finished, each call starts a
		// new fetch.
		if ((this.deviceIdFuture != null) && (!this.deviceIdFuture.isDone())) {
			TaoLog.Logi("DeviceIdManager", "getDeviceID return last");
			future = this.deviceIdFuture;
		} else {
			TaoLog.Logi("DeviceIdManager", "getDeviceID work");
			FutureTask<String> futureTask = new FutureTask<String>(
					new DeviceIdFetchTask(this, context));
			future = futureTask;
			service.execute(futureTask);
			// shutdown lets the single worker thread end after this one task, with no further
			// tasks accepted.
			service.shutdown();
			this.deviceIdFuture = future;
		}
		return future;
	}

	@Override
	public String getLocalDeviceID(Context context, String appKey) {
		// An empty result from the store is not cached as found, so the next call reads the store
		// again.
		if (TextUtils.isEmpty(this.deviceId)) {
			this.deviceId = loadDeviceId(context);
		}
		return this.deviceId;
	}
}
