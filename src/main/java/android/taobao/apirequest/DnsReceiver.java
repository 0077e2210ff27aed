/*
 * Broadcast receiver that takes domain-to-address lists carried by intents with the action
 * "setaobao.bbox.DNS", turns each raw address byte array into text and passes each domain's
 * non-empty list to DnsChecker.setIps, so later URLs for that domain are rewritten to one of those
 * IPs. Each stored list is also logged and committed as a statistics event.
 */
package android.taobao.apirequest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.taobao.util.TaoLog;

import com.taobao.securityjni.bcast.AppStateManager;
import com.taobao.statistic.TBS;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * 接收域名IP列表的广播接收器
 *
 */
public class DnsReceiver extends BroadcastReceiver{

	/**
	 * <pre>
	 * 将byte型IP地址数据转化成String型
	 *
	 * </pre>
	 * @param arrByte
	 */
	private  String   toIpString(byte  arrByte[],String domain){
		// domain is only null-checked. A byte array that is not an IPv4 or IPv6 length makes
		// getByAddress throw, and null is returned.
		if(arrByte == null || domain == null) return null;
		String resultIp = null;

		try {
			InetAddress inetAddr;

			inetAddr = InetAddress.getByAddress(arrByte);
			resultIp = inetAddr.getHostAddress();

		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		return resultIp;
	}

	@Override
	public void onReceive(Context context, Intent intent){

		String action = intent.getAction();

		if((action != null) && (action.equals("setaobao.bbox.DNS"))){

			ArrayList ret = AppStateManager.ParserDomainIP(intent);

			if (null != ret) {
				TaoLog.Logi("DnsReceiver", "ret :" + ret.toString());

				for (int i = 0; i < ret.size(); i++) {
					Object o = ret.get(i);
					// Entries that are null or of another type are skipped.
					if (o != null && o instanceof AppStateManager.DoaminIP) {
						AppStateManager.DoaminIP domainip = (AppStateManager.DoaminIP)o;
						String domainName = domainip. name;

						byte[][] ips = domainip.ip;

						ArrayList<String> ips2 = null;

						if (null != domainName && null != ips) {

							int ipnum = ips.length;

							ips2 = new ArrayList<String>();

							for (int j = 0 ; j < ipnum ; j++) {
								byte[] ip = ips[j];

								if (null != ip) {

									String strip = toIpString(ip,domainName);
									// A failed conversion adds null to the list;
									// DnsChecker.checkUrl keeps the original URL whenever it picks
									// that entry.
									ips2.add(strip);

									TaoLog.Logi("TAG","ip str:"+strip);
								}

							}
						}

						// Only a domain with at least one address replaces its list in DnsChecker.
						if(domainName != null && ips2!=null && ips2.size() > 0)
						{
							DnsChecker.setIps(domainName,ips2);

							TBS.Ext.commitEvent(29011, "tag2,DNS Receiver:"+domainName+","+ips2.toString());
						}
					}

				}


			}

		}

		return;
	}
}
