/* Stand-in for the old Taobao SDK's TOP request builder (not served by any registry): built like
 * an mtop request; ApiConnector sends it to the mtop gateway replacement. */
package android.taobao.apirequest.top;

import android.taobao.apirequest.TaoApiRequest;

public class TopApiRequest extends TaoApiRequest {
}
