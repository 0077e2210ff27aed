/* Stand-in for the old Taobao SDK's request layer (not served by any registry): the outcome of one connection. resultCode 200 = the answer arrived (bytedata holds it); errCode
 * "SUCCESS" = the api itself succeeded (set by the parsers); negative codes are local failures */
package android.taobao.apirequest;

public class ApiResult {

    /** The answer says the server task runs on; asyncResult tells where to fetch it later. */
    public static final int RESULT_ASYNC = -8;

    public int resultCode;
    public String description;
    public byte[] bytedata;
    public Object data;
    public String errCode;
    public String errDescription;
    /** Longest time in seconds the server allows the answer to be cached. */
    public int maxCacheTime = Integer.MAX_VALUE;
    private AsyncMtopResult asyncResult;

    public ApiResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public ApiResult(int resultCode, String description, byte[] bytedata) {
        this.resultCode = resultCode;
        this.description = description;
        this.bytedata = bytedata;
    }

    public boolean isSuccess() {
        return resultCode == 200;
    }

    public boolean isApiSuccess() {
        return isSuccess() && "SUCCESS".equals(errCode);
    }

    /** 410-419: the gateway refused the call (flow control, session, ...). */
    public boolean is41XResult() {
        return resultCode >= 410 && resultCode <= 419;
    }

    public boolean isApiLockedResult() {
        return resultCode == 420 || (errCode != null && errCode.startsWith("FAIL_SYS_API_LOCKED"));
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getErrDescription() {
        return errDescription;
    }

    public String getDescription() {
        return description;
    }

    public AsyncMtopResult getAsyncResult() {
        return asyncResult;
    }

    public void setAsyncResult(AsyncMtopResult asyncResult) {
        this.asyncResult = asyncResult;
    }

    @Override
    public String toString() {
        return "ApiResult[" + resultCode + "," + errCode + "," + errDescription + "," + description + "]";
    }
}
