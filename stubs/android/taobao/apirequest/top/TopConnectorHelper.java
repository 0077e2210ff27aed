/* Stand-in for the old Taobao SDK's TOP connector helper (not served by any registry): builds and
 * parses the call the way MTOPConnectorHelper does, so it reaches the mtop gateway replacement. */
package android.taobao.apirequest.top;

import android.taobao.apirequest.MTOPConnectorHelper;

public class TopConnectorHelper extends MTOPConnectorHelper {

    public TopConnectorHelper(Class outDOClass, String baseUrl) {
        super(outDOClass, baseUrl);
    }
}
