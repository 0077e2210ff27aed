/*
 * Holds one process-wide trust manager and, through trustAllHosts, installs a TLS socket factory
 * built from it as the default for new HttpsURLConnection instances.
 */
package android.taobao.apirequest;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class X509TrustManagerStrategy {
	protected static X509TrustManager m_trustMgr = null;
	
	public static X509TrustManager getX509TrustManager(){
		return m_trustMgr;
	}
	
	public static void  setX509TrustManager(X509TrustManager X509){
		m_trustMgr = X509 ;
	}
	
	public static void trustAllHosts() {
        TrustManager[] trustManagers = null;
        if (m_trustMgr != null) {
            trustManagers = new TrustManager[] { m_trustMgr };
        }
        try {
            SSLContext sc = SSLContext.getInstance("TLS"); //$NON-NLS-1$
            // With no manager set, the array stays null and SSLContext.init uses the platform
            // default trust managers; any failure is printed and leaves the previous default
            // factory in place.
            sc.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
