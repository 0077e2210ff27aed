/*
 * Takes a one-time snapshot of network state when constructed. It reads the active network,
 * classifies it as wifi or a mobile generation, records the APN and whether a WAP proxy host and
 * port apply, and caches the IMSI for the carrier lookup. The getters only return these cached
 * values and nothing refreshes them, so a network change needs a new instance. The static
 * connectivity check works independently of any instance.
 */
package org.android.agoo.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import org.android.agoo.util.PhoneUtil;

public class ConnectManager {
	private final static String TAG = "ConnectManager";

	static final String WIFI = "wifi";
	static final String MOBILE = "mobile";
	static final String WIMAX = "wimax";
	static final String GSM = "gsm";
	static final String GPRS = "gprs";
	static final String EDGE = "edge";
	static final String CDMA = "cdma";
	static final String ONEXRTT = "1xrtt";
	static final String EVDO0 = "evdo0";
	static final String EVDOA = "evdoa";
	static final String EVDOB = "evdob";
	static final String EHRPD = "ehrpd";
	static final String UMB = "umb";
	static final String HSUPA = "hsupa";
	static final String HSDPA = "hsdpa";
	static final String HSPA = "hspa";
	static final String HSPA_PLUS = "hspa+";
	static final String LTE = "lte";
	static final String UMTS = "umts";
	static final String TYPE_UNKNOWN = "unknown";
	static final String TYPE_2G = "2g";
	static final String TYPE_3G = "3g";
	static final String TYPE_WIFI = "wifi";
	static final String TYPE_4G = "4g";
	static final String TYPE_NONE = "none";
	private boolean mUseWap = false;
	private String mProxy;
	private int mPort;
	private String mApn;
	private String mNetType;
	private String imsi;

	/**
	 * checkNetworkType swallows every error, so after a failure mNetType stays null, mUseWap stays
	 * false and mPort stays 0.
	 */
	public ConnectManager(Context context) {
		super();

		checkNetworkType(context);
		imsi = PhoneUtil.getImsi(context);
	}

	/**
	 * Matches the cached IMSI against fixed prefixes and returns a short carrier code. It returns
	 * null when the IMSI is empty or matches none of the prefixes.
	 */
	public final String getProvidersName() {

		if (!TextUtils.isEmpty(imsi)) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				// china mobile
				return "cm";

			} else if (imsi.startsWith("46001")) {
				// china unicom
				return "cu";

			} else if (imsi.startsWith("46003")) {
				// china telecom
				return "ct";
			}
		}

		return null;
	}

	/**
	 * A network that is still connecting counts as connected. Returns false when there is no
	 * active network or any Throwable is raised, for example by a missing service.
	 */
	public static final boolean isNetworkConnected(Context context) {
		try {
			NetworkInfo networkInfo = ((ConnectivityManager) context.getApplicationContext().getSystemService(
					Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isConnectedOrConnecting();
			}
		} catch (Throwable e) {

		}

		return false;
	}

	public final String getProxy() {
		return mProxy;
	}

	public final int getProxyPort() {
		return mPort;
	}

	public final boolean isWapNetwork() {
		return mUseWap;
	}

	public final String getNetType() {
		return mNetType;
	}

	public final String getApn() {
		return mApn;
	}

	/**
	 * Only wifi is identified by the lowercased type name; every other type goes through the APN
	 * and subtype checks. With no active network, mNetType stays null rather than TYPE_NONE.
	 */
	private final void checkNetworkType(Context context) {
		try {
			NetworkInfo networkinfo = ((ConnectivityManager) context.getApplicationContext().getSystemService(
					Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

			if (networkinfo != null) {
				if (WIFI.equals((networkinfo.getTypeName().toLowerCase()))) {
					mNetType = TYPE_WIFI;
					mUseWap = false;
				} else {
					checkApn(context, networkinfo);
					checkMoblieType(networkinfo.getSubtypeName().toLowerCase());
				}
			}
		} catch (Throwable e) {

		}
	}

	private final void checkApn(Context context, NetworkInfo networkinfo) {

		try {
			if (null != networkinfo.getExtraInfo()) {

				// Uppercasing makes the substring tests case-insensitive, so "cmwap" becomes
				// "CMWAP" and selects the first proxy.
				String apn = networkinfo.getExtraInfo().toUpperCase().trim();
					if (apn != null) {

						mApn = apn;
						if ((apn.indexOf("CMWAP") != -1) || (apn.indexOf("UNIWAP") != -1) || (apn.indexOf("3GWAP") != -1)) {
							mUseWap = true;
							mProxy = "10.0.0.172";
							 mPort = 80;
							return;
						} else if (apn.indexOf("CTWAP") != -1) {
							mUseWap = true;
							mProxy = "10.0.0.200";
							mPort = 80;
							return;
						}
					}
				
			}
			// Reached when there is no extra info or no WAP name matched. mProxy and mPort are
			// left untouched, which is null and 0 on a new instance.
			mUseWap = false;

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects a lowercased name. An empty name maps to TYPE_NONE, while an unlisted name such as
	 * "nr" leaves mNetType unchanged. The cdma test uses startsWith, so any subtype beginning with
	 * "cdma" counts as 3G.
	 */
	private final void checkMoblieType(String subType) {
		if (TextUtils.isEmpty(subType)) {
			mNetType = TYPE_NONE;
			return;
		}

		if (subType.equals(GSM) || subType.equals(GPRS) || subType.equals(EDGE)) {
			mNetType = TYPE_2G;
		} else if (subType.startsWith(CDMA) || subType.equals(UMTS) || subType.equals(ONEXRTT) || subType.equals(EHRPD)
				|| subType.equals(EVDO0) || subType.equals(EVDOA) || subType.equals(EVDOB) || subType.equals(HSUPA)
				|| subType.equals(HSDPA) || subType.equals(HSPA)) {
			mNetType = TYPE_3G;
		} else if (subType.equals(LTE) || subType.equals(UMB) || subType.equals(HSPA_PLUS)) {
			mNetType = TYPE_4G;
		}
	}
}
