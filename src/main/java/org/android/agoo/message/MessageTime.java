/*
 * Supplies the millisecond delays for heartbeats, connection timeouts and reconnect attempts, with
 * a shorter value for test mode and a longer one for production. Several reconnect delays are not
 * fixed: they pass a ceiling to getRandomConnectInterval, which derives a value from the device
 * token. The same token therefore gives the same delay each time, while different devices spread
 * their reconnects apart.
 */
package org.android.agoo.message;

import org.android.agoo.util.MurmurHashUtil;

class MessageTime {
	private boolean isTest;
	private String deviceToken;
	MessageTime(boolean isTest,String deviceToken) {
		this.isTest = false;
		this.isTest = isTest;
		this.deviceToken = deviceToken;
	}
	
	long getCheckHeartInterval() {
		return isTest?20000L:120000L;
	}
	
	public long getConnectTimeout() {
		return isTest?5000L:40000L;
	}
	
	
	long getErrorConnectInterval() {
		return isTest?getRandomConnectInterval(10000L):getRandomConnectInterval(30000L);
	}
	
	long getHeartInterval() {
		return isTest?20000L:300000L;
	}
	
	long getHeartMinInterval() {
		return isTest?30000L:60000L;
	}

	long getHeartTimeoutConnectInterval() {
		return isTest?getRandomConnectInterval(5000L):getRandomConnectInterval(20000L);
	}
	
	long getHostConnectInterval() {
		return isTest?getRandomConnectInterval(5000L):getRandomConnectInterval(15000L);
	}

	
	long getInitConnectInterval() {
		return isTest?1000L:2000L;
	}
	
	long getMaxConnectInterval() {
		return isTest?600000L:1800000L;
	}

	long getNetworkChanageConnectInterval() {
		return isTest?getRandomConnectInterval(5000L):getRandomConnectInterval(15000L);
	}
	
	long getNetworkErrorConnectInterval() {
		return isTest?10000L:30000L;
	}
	
	long getNetworkWapConnectInterval() {
		return isTest?5000L:10000L;
	}
	
	// pseudo-random interval derived from the device token, at least 2000 ms
	long getRandomConnectInterval(long max) {
		long temp = MurmurHashUtil.getRandom(max,deviceToken);
		// A hash result below 2000 is raised to 2000, so 1500 becomes 2000 and 9000 stays 9000;
		// even the 5000 ms test ceilings never give a delay shorter than two seconds.
		return temp > 2000L?temp:2000L;
	}
	
	long getScreenOnInterval() {
		return isTest?getRandomConnectInterval(5000L):getRandomConnectInterval(15000L);
	}
}
