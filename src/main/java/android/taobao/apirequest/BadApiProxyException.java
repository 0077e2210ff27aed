/*
 * Checked exception that CombineApiProxy.addProxy throws for a null, incomplete or duplicate
 * proxy.
 */
package android.taobao.apirequest;

/**
 * 当Proxy参数有问题时,抛出异常
 */
public class BadApiProxyException extends Exception {

	public BadApiProxyException(final String detail) {
		super(detail);
	}

}
