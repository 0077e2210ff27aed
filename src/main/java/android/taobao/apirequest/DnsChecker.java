/*
 * Keeps a static table of IP lists per host and rewrites a URL's host to a randomly chosen IP from
 * its list, returning the URL unchanged when the host has no list or the rewrite fails.
 */
package android.taobao.apirequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

/**
 * 域名检测类
 *
 */

public class DnsChecker {

	/**
	 * Host name to list of IP strings; setIps replaces a host's whole list, storing the given list
	 * object itself.
	 */
	private static Hashtable hostIps = new Hashtable();

	/**
	 * 从已设置的该域名的ip地址中随机选取一个，替换url中的域名
	 * @param url
	 * @return url 包含了ip的域名
	 */
	public static URL checkUrl(URL url) {
		if (null != url) {
			URL rusuletUrl = null;
			String host = url.getHost();
			ArrayList ips = (ArrayList) hostIps.get(host);
			if (null != ips && ips.size() > 0) {
				int ipnum = ips.size();
				int index = 0;
				Random random  = new Random();
				int ranStr = random.nextInt();
				// Picks an index in 0 to size-1: random -7 with 3 IPs gives 7 % 3 = 1.
				index = Math.abs(ranStr) % ipnum;
				String retip = (String)ips.get(index);
				// A null entry leaves rusuletUrl null, so the original URL is returned.
				if (null != retip) {
					try {
						// Keeps the protocol, port and file part, swapping only the host.
						rusuletUrl = new URL(url.getProtocol(), retip, url.getPort(), url.getFile());
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
				}
			}

			if (null != rusuletUrl) {
				url = rusuletUrl;
			}
		}
		return url;
	}



	/**
	 * 设置 域名（host）和 ip地址
	 * @param host  域名
	 * @param ips    ip地址
	 */
	public static void setIps(String host,ArrayList ips ) {
		if (null != host && null != ips) {
			hostIps.put(host, ips);
		}
	}


}
