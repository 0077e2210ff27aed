/*
 * Pairs a host name with the milliseconds elapsed since the given nanoTime start.
 */
package android.taobao.apirequest;

public class ApiConnectorUtil$HostPair {
	public ApiConnectorUtil$HostPair(String host, long startNanos) {
		this.host = host;
		this.elapsedMillis = (System.nanoTime() - startNanos) / 1000000;
	}

	String host;
	long elapsedMillis;
}
