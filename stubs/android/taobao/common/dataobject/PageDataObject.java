/* Stand-in for the old Taobao SDK's page of list results (not served by any registry). */
package android.taobao.common.dataobject;

import android.taobao.apirequest.ApiResult;

public class PageDataObject {

    /** "SUCCESS" when the api call succeeded, else the error code. */
    public String errorCode;

    public String errStr;

    public ApiResult result;

    public ItemDataObject[] data;

    /** Total number of items on the server; -1 unknown. */
    public int totalnum;
}
