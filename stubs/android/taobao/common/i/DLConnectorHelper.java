/* Stand-in for the old Taobao SDK's connector helper that also takes data parameters (not served
 * by any registry). */
package android.taobao.common.i;

import android.taobao.apirequest.ConnectorHelper;
import android.taobao.util.Parameter;

public interface DLConnectorHelper extends ConnectorHelper {

    void setParam(Parameter param);
}
