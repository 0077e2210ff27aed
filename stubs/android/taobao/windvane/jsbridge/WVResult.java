/* Stand-in for the WindVane SDK (not served by any registry): the result a plugin hands back to the page, as a JSON object
   {"ret": <result code>, <data keys>...}. */
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class WVResult {

    public static final String SUCCESS = "HY_SUCCESS";
    public static final String FAIL = "HY_FAILED";
    public static final String NO_METHOD = "HY_NO_HANDLER";
    public static final String PARAM_ERR = "HY_PARAM_ERR";

    private String mResult;
    private final JSONObject mData = new JSONObject();

    public void setResult(String result) {
        mResult = result;
    }

    public void addData(String key, String value) {
        try {
            mData.put(key, value);
        } catch (JSONException ignored) {
            // only a null key fails, which is then left out
        }
    }

    /** Sets the result code to success unless a plugin set its own. */
    void setSuccess() {
        if (mResult == null) {
            mResult = SUCCESS;
        }
    }

    /** Sets the result code to failure unless a plugin set its own. */
    void setFailed() {
        if (mResult == null) {
            mResult = FAIL;
        }
    }

    public String toJsonString() {
        try {
            JSONObject json = new JSONObject(mData.toString());
            json.put("ret", mResult == null ? SUCCESS : mResult);
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
