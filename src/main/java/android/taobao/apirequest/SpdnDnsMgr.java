/*
 * Compares the system DNS answer for a fixed set of image hosts with the answer of the spdudns
 * native resolver, and measures a fetch through each IP. The static block loads the native library
 * and fills the host table, and every entry point returns early when initOk is false.
 * onAndroidDnsResolved records the system IP and starts a background ResolveTask2 for the host.
 * hasDiffIp compares the two IPs, and measureSpdu rewrites an image URL onto each IP and starts a
 * MeasureTask once per host. describeHost turns a host's record into one comma-separated line.
 */
package android.taobao.apirequest;

import android.alics.spdudns.spdudns;
import android.taobao.threadpool2.SingleTask;
import android.taobao.util.SoInstallMgrSdk;
import android.taobao.util.TaoLog;

import com.taobao.statistic.TBS;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 淘宝加速DNS管理中心
 */
public class SpdnDnsMgr {
	static boolean initOk;
	/**
	 * Keyed by host name. Only the hosts put in the static block are tracked; lookups for any
	 * other host give null and are ignored.
	 */
	private static final ConcurrentHashMap hostInfos = new ConcurrentHashMap(
			4);

	static {
		initOk = false;
		try {
			// spduDns
			TaoLog.Logd("spdu-sdk", "init  libray");
			// initOk takes the result of initSo, but the host entries are still added when it
			// returns false.
			initOk = SoInstallMgrSdk.initSo("spdudns", 1);
			TaoLog.Logd("spdu-sdk", "init libray sucess");
			hostInfos.put("img01.taobaocdn.com", new HostInfo());
			hostInfos.put("img02.taobaocdn.com", new HostInfo());
			hostInfos.put("img03.taobaocdn.com", new HostInfo());
			hostInfos.put("img04.taobaocdn.com", new HostInfo());
			hostInfos.put("q.i01.wimg.taobao.com", new HostInfo());
			hostInfos.put("q.i02.wimg.taobao.com", new HostInfo());
			hostInfos.put("q.i03.wimg.taobao.com", new HostInfo());
			hostInfos.put("q.i04.wimg.taobao.com", new HostInfo());
			hostInfos.put("gw.alicdn.com", new HostInfo());
		} catch (Exception e) {
			initOk = false;
			TaoLog.Loge("TaoSdk.ImgPool", "init spdu failed:" + e.getMessage());
			TBS.Adv.onCaughException(e);
			e.printStackTrace();
		} catch (UnsatisfiedLinkError e) {
			initOk = false;
			TaoLog.Loge("TaoSdk.ImgPool",
					"init spdu failed(UnsatisfiedLinkError):" + e.getMessage());
			TBS.Adv.onCaughException(e);
			e.printStackTrace();
		} catch (Error e) {
			initOk = false;
			TBS.Adv.onCaughException(e);
			e.printStackTrace();
		}
	}

	static String describeHost(HostInfo hostInfo) {
		String resultDesc = "";

		TaoLog.Logd("spdu-sdk", (new StringBuilder())
				.append("spdu diff android time:").append(hostInfo.androidTime)
				.append(",spdu ").append(hostInfo.spduResult).append(", spdu time:")
				.append(hostInfo.spduTime).toString());
		// Field order is androidIp, spduIp, androidTime, fetchTime, succeeded, spduTime,
		// spduResult, detail.
		resultDesc = (new StringBuilder()).append(hostInfo.androidIp).append(",")
				.append(hostInfo.spduIp).append(",").append(hostInfo.androidTime).append(",")
				.append(hostInfo.fetchTime).append(",").append(hostInfo.succeeded)
				.append(",").append(hostInfo.spduTime).append(",").append(hostInfo.spduResult)
				.append(",").append(hostInfo.detail).toString();
		return resultDesc;
	}

	static String resolveHost(String hostStr) {
		String string = "";
		// The result stays "FAIL" if the lookup throws, and is "" when the library is not
		// initialized.
		String resultString = "FAIL";
		spdudns dnsClient = null;

		TaoLog.Logv("spdu-sdk", "dnsResolve host:" + hostStr);

		if (!isInitialized()) {
			return "";
		}

		dnsClient = new spdudns();
		try {
			dnsClient.DR = dnsClient.createRequest(0, 0, hostStr,
					ApiRequestMgr.getInstance().spduRequestParam);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			TaoLog.Logv("spdu", "begin resolve");
			resultString = (String) spdudns.httpDNS(dnsClient.DR).get(hostStr);
			TaoLog.Logv("spdu-sdk", (new StringBuilder())
					.append("resolve suc ip:").append(resultString).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		string = resultString;
		return string;
	}

	/**
	 * @param hostStr
	 *            本地dns解析出来的host
	 * @param ipStr
	 *            本地dns解析出来的IP
	 * @param resolveTime
	 *            解析经由的时间
	 */
	static void onAndroidDnsResolved(String hostStr, String ipStr,
			long resolveTime) {
		// An IP of two characters or fewer is rejected, as is any call made before initialization.
		if (!initOk || hostStr == null || ipStr == null || ipStr.length() <= 2)
			return;

		TaoLog.Logv("spdu-sdk", (new StringBuilder()).append(
				"onGotAndroidDNS host:").append(hostStr).toString());
		HostInfo hostInfo = (HostInfo) hostInfos.get(hostStr);
		if (hostInfo == null)
			return;

		// Only the first system IP for a host is kept.
		if (hostInfo.androidIp.length() < 2) {
			hostInfo.androidIp = ipStr;
		}
		if (hostInfo.spduIp.length() > 2) {
			TaoLog.Logv("spdu-sdk", (new StringBuilder())
					.append("already resolve host:").append(hostStr)
					.append(",spduIP").append(hostInfo.spduIp).toString());
		} else {
			// "reso" marks a resolution as started. At 4 characters it is longer than 2, so later
			// calls for the host do not start a second task. It is shorter than 5, so hasDiffIp
			// ignores it until it is replaced.
			hostInfo.spduIp = "reso";
			new SingleTask(new ResolveTask2(hostStr, hostInfo), 3).start();
		}
	}

	/**
	 * @param hostStr
	 *            真实下载的host
	 * @param isSucceed
	 *            是否下载成功
	 * @param fetchTime
	 *            获取的时间
	 */
	static void measureSpdu(String imgUrlStr, String hostStr,
			boolean isSucceed, long fetchTime, long androidTime) {
		if (!isInitialized())
			return;

		TaoLog.Logv("spdu-sdk", (new StringBuilder()).append("measureSpdu")
				.append(" host :").append(hostStr).toString());

		HostInfo hostInfo = (HostInfo) hostInfos.get(hostStr);
		// The measurement runs at most once per host, and only after hasDiffIp reports different
		// IPs. measured is set before any work is done.
		if (hostInfo == null || !hasDiffIp(hostStr) || hostInfo.measured) {
			return;
		}

		hostInfo.measured = true;
		hostInfo.androidTime = androidTime;
		hostInfo.fetchTime = fetchTime;
		hostInfo.succeeded = isSucceed;

		URL urlAndroid = null;
		URL urlSpdu = null;
		
		{
			try {
				urlAndroid = new URL(imgUrlStr);
				hostStr = urlAndroid.getHost();
				urlSpdu = new URL(urlAndroid.getProtocol(), hostInfo.spduIp,
						urlAndroid.getPort(), urlAndroid.getFile());
				urlAndroid = new URL(urlAndroid.getProtocol(), hostInfo.androidIp,
						urlAndroid.getPort(), urlAndroid.getFile());
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// Because measured is already true, a malformed URL means this host is never
				// measured.
				return;
			}
		}

		new SingleTask(new MeasureTask(hostStr, urlSpdu.toString(), urlAndroid.toString(), hostInfo), 3).start();
	}

	static boolean isInitialized() {
		return initOk;
	}

	/**
	 * 判断两个dns是否相同
	 */
	static boolean hasDiffIp(String hostStr) {
		boolean resultBool = false;
		TaoLog.Logd("spdu-sdk", (new StringBuilder()).append("checkDiffIP")
				.append(" hos:").append(hostStr).toString());
		if (!initOk || hostStr == null)
			return false;

		HostInfo hostInfo = (HostInfo) hostInfos.get(hostStr);
		if (hostInfo == null) {
			return false;
		}

		// Once diffIp is true it is returned directly. Otherwise both IPs need at least 5
		// characters, and they are compared ignoring case.
		if (hostInfo.diffIp) {
			resultBool = hostInfo.diffIp;
		} else if (hostInfo.androidIp.length() >= 5 && hostInfo.spduIp.length() >= 5) {
			resultBool = hostInfo.androidIp.compareToIgnoreCase(hostInfo.spduIp) != 0;
		}

		return resultBool;
	}
}
