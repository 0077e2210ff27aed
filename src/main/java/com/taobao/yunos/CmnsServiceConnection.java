/*
 * Handles the binding that CmnsRegistar.registerCMNS starts. It wraps the binder through
 * CmnsClientSDK$Stub.asInterface and asks it for the device token. A non-empty token is written
 * under "cmns_device_token", the key hasCmnsDeviceToken reads, and is then passed to
 * IntentUtil.sendOtherChannel with "3".
 */
package com.taobao.yunos;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK;
import com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK$Stub;

import org.android.agoo.intent.IntentUtil;

final class CmnsServiceConnection implements ServiceConnection {
	final Context context;

	CmnsServiceConnection(Context context) {
		this.context = context;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.d("CmnsRegistar", "cmnsDisconnected pack[" + name.getPackageName() + "]");
	}

	@Override
	public void onServiceConnected(ComponentName name,
			IBinder service) {
		Log.d("CmnsRegistar",
				"cmns register pack[" + name.getPackageName()
						+ "]");
		// Any failure, including a RemoteException from getDeviceToken, is logged and leaves the
		// stored token as it was.
		try {
			CmnsClientSDK sdk = CmnsClientSDK$Stub.asInterface(service);
			if (sdk == null)
				return;
			String id = sdk.getDeviceToken();
			if (!TextUtils.isEmpty(id)) {
				Log.d("CmnsRegistar", "cmns register id[" + id + "]");
				SharedPreferences.Editor editor = context.getSharedPreferences("pref_cmns", Context.MODE_MULTI_PROCESS).edit();
				editor.putString("cmns_device_token", id);
				editor.commit();
				IntentUtil.sendOtherChannel(this.context, id, "3");
			}
		} catch (Throwable t) {
			Log.w("CmnsRegistar", "onServiceConnected", t);
		}
	}
}
