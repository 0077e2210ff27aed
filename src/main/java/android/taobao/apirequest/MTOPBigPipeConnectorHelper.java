/*
 * Builds a bigPipe request URL from the request that the parent's preProcess prepares, passing the
 * base URL, the signing flag and a business code to the URL generator.
 */
package android.taobao.apirequest;

import android.taobao.util.TaoLog;

public class MTOPBigPipeConnectorHelper extends MTOPConnectorHelper {

	MTOPBigPipeConnectorHelper(Class outDOClass, String baseUrl) {
		super(outDOClass, baseUrl);
	}

	String buildBigPipeUrl(long biz_code) {
		MTaoApiRequest taoRequest = preProcess();
		taoRequest.setConvertor(mConvertor);
		String request = taoRequest.generalRequestUrl(baseUrl, mSign, true,
				biz_code);
		TaoLog.Logd("bigpipe", "url:" + request);
		return request;
	}
}
