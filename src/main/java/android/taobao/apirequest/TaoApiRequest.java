/*
 * Builds the parameter map for an API call, signs it and hands it to the base request to form the
 * URL. Callers fill plain parameters through addParams and business fields through addDataParam,
 * which generalRequestUrl packs into one JSON data parameter. The static imei, imsi and signer are
 * shared by every instance, so init and setISign should run before the first URL is built.
 * generalRequestUrl adds ttid, device id, timestamp, optional wua and appKey, signs through
 * buildSign, and strips appSecret and ecode before building. Parameters persist between calls
 * until resetParams clears them.
 */
package android.taobao.apirequest;

import android.content.Context;
import android.content.ContextWrapper;
import android.taobao.common.SDKConfig;
import android.taobao.common.SDKConstants;
import android.taobao.common.i.ISign;
import android.taobao.deviceid.DeviceIDManager;
import android.taobao.util.PhoneInfo;
import android.taobao.util.TaoApiSign;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import com.taobao.securityjni.SecBody;
import com.taobao.statistic.TBS;
import com.taobao.tao.timestamp.TimeStampManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * API methods use this class
 */
public class TaoApiRequest extends ApiRequest {

    /**
     * Business fields that processDataParam serializes into the single data parameter;
     * addDataParam drops null keys and values before they reach this map.
     */
    protected HashMap dataParams = new HashMap();

    /**
     * Shared by all instances; when null, buildSign falls back to TaoApiSign with the global app
     * secret.
     */
    private static ISign signer = null;
    private static String imei;
    private static String imsi;

    /**
     * Skips the put when either the key or the value is null.
     */
    private void putIfNotNull(String key, String val, HashMap paramsMap) {
        if (key != null && val != null) {
            paramsMap.put(key, val);
        }
    }

    /**
     * Reads the device identifiers once per process; until this runs, both fields stay null.
     */
    public static void init(Context appContext) {
        imei = PhoneInfo.getImei(appContext);
        imsi = PhoneInfo.getImsi(appContext);
    }

    public TaoApiRequest() {

    }

    public static void setISign(ISign isign) {
        signer = isign;
    }

    /**
     * 对API参数签名
     */
    String buildSign(String api, HashMap params) {
        // Chooses between the custom signer's value and the TaoApiSign value computed with the app
        // secret. Adding appSecret changes the caller's map, and generalRequestUrl removes it
        // after signing. With both values available, the TaoApiSign value wins whenever it is
        // non-empty, and any missing value or disagreement is logged and committed as a statistics
        // event. Example: custom A and old B give B plus a mismatch event; custom empty and old B
        // give B.
        String sign;
        if (signer != null) {
            sign = signer.getSign(params);
            // Without a secret there is no second sign to compare, so the signer's result, even if
            // empty, is returned directly.
            if(TextUtils.isEmpty(SDKConfig.getInstance().getGlobalAppSecret())){
                return sign;
            }

            String oldSign = null;
            do {
                putIfNotNull("appSecret", SDKConfig.getInstance().getGlobalAppSecret(), params);
                oldSign = TaoApiSign.getSign(params);
            } while (false);

            String errString = null;
            //两个sign都是null
            if(TextUtils.isEmpty(sign) && TextUtils.isEmpty(oldSign)){
                errString = "api=" + api + "  two signs value are null ";
            }
            //customSign为null
            else if(TextUtils.isEmpty(sign) && !TextUtils.isEmpty(oldSign)){
                errString = "api=" + api + " customSign is null --- oldSign==" + oldSign;
                sign = oldSign;
            }
            //old Sign
            else if(!TextUtils.isEmpty(sign) && TextUtils.isEmpty(oldSign)){
                errString = "api=" + api + " old sign is null --- customSign==" + sign;
            }else{
                if(!oldSign.equals(sign)){
                    errString = "  customSign != old sign  api="+api+"----customSign=="+sign+"---old Sign=="+oldSign;
                }
                // When both are present, the TaoApiSign value is returned whether or not it equals
                // the signer's.
                sign = oldSign;
            }
            
            
            // Only the anomalous cases reach the log and the statistics event.
            if(!TextUtils.isEmpty(errString)){
            	TaoLog.Loge("tag_sign", errString);
	            TBS.Ext.commitEvent("tag_sign", SDKConstants.ID_PAGE_SIGN_STAT, errString);
            }

        } else {
            //sign is null,use old methd sign
            TaoLog.Logd("tag_sign", "mSign is null!");
            // Without a signer the app secret is mandatory; otherwise null is returned as the
            // sign.
            if(TextUtils.isEmpty(SDKConfig.getInstance().getGlobalAppSecret())){
            	TaoLog.Loge("tag_sign","必须提供继承ISign接口的加签对象或者Appsecret");
            	return null;
            }
            
            TaoLog.Logd("tag_sign", "old sign method with appsecret ");
            putIfNotNull("appSecret", SDKConfig.getInstance().getGlobalAppSecret(), params);
            sign = TaoApiSign.getSign(params);
        }
        return sign;
    }

    /**
     * 统一公共参数
     */
    void addCommonParams(HashMap params, long timestamp, boolean isAddECode) {
        // Unlike generalRequestUrl, these puts overwrite any values already in the map.
        params.put("appKey", SDKConfig.getInstance().getGlobalAppkey());
        params.put("imei", imei);
        params.put("imsi", imsi);

        params.put("t", String.valueOf(timestamp));

        // ecode is added only when requested and the provider returns a non-null value.
        if (isAddECode == true) {
            String ecode = SDKConfig.getInstance().getGlobalIEcodeProvider().getEcode();
            if(ecode != null){
                params.put("ecode", ecode);
            }
        }
    }
    
    /**
     * 请求具体API，其他API请求参数通过该接口获取
     */
    public void addDataParam(String key, String value){
        // Null keys or values are dropped; a repeated key replaces the earlier value.
        if(key!=null && value!=null)
        {
            dataParams.put(key, value);
        }
    }
    
    /**
     * 以Hashmap的方式给他赋值
     * @param params
     *            Hashmap
     */
    public void addDataParam(Map params) {
        if (params != null)
            addDataParam(params.entrySet().toArray());
    }

    /**
     * 以Map.Entry的方式插入值
     */
    public void addDataParam(Object[] params) {
        if (params != null)
            for (int i = 0; i < params.length; i++) {
                // Every key and value is cast to String, so a non-string entry throws
                // ClassCastException and stops the loop partway.
                addDataParam((String) ((Map.Entry) params[i]).getKey(),
                        (String) ((Map.Entry) params[i]).getValue());
            }
    }
    
    /**
     * 以Map.Entry的方式插入值
     */
    public void addParams(Object[] params) {

        if (params != null)
            for (int i = 0; i < params.length; i++) {
                // Same casting rules as addDataParam(Object[]), but entries go to the top-level
                // params through the inherited addParams.
                addParams((String) ((Map.Entry) params[i]).getKey(),
                        (String) ((Map.Entry) params[i]).getValue());
            }

    }

    /* (non-Javadoc)
     * @see android.taobao.apirequest.ApiRequest#generalRequestUrl(java.lang.String)
     */
    @Override
    public String generalRequestUrl(String api) {
        // Default path: signed, fresh timestamp, no wua, global ttid.
        return generalRequestUrl(api, true);
    }

    public String generalRequestUrl(String api, boolean server) {
        return generalRequestUrl(api, server, false, 0, false);
    }

    /**
     * Let generalRequestUrl has fourth parameter - isTimeStampSet
     * @param isTimeStampSet 判断是否需要timeStamp
     */
    public String generalRequestUrl(String api, boolean server, boolean isTimeStampSet, long timestamp) {
        return generalRequestUrl(api, server, isTimeStampSet, timestamp, false);
    }

    public String generalRequestUrl(String api, boolean server, boolean isTimeStampSet, long timestamp, boolean isAddWua){
        return generalRequestUrl(api, server, isTimeStampSet, timestamp, isAddWua,null);
    }
    
    /**
     * Let generalRequestUrl has fifth parameter - isAddWua
     * 
     * 根据参数拼出正确的url
     *
     * @param api               接口名称
     * @param server            是否加加密参数
     * @param isTimeStampSet    判断是否需要timeStamp
     * @param timestamp         时间戳
     * @param isAddWua			是否加wua
     * @param ttid              为空时使用全局ttid
     */
    public String generalRequestUrl(String api, boolean server, boolean isTimeStampSet, long timestamp, boolean isAddWua, String ttid) {
    	// A null or empty ttid falls back to the global one.
    	if(ttid!=null && !TextUtils.isEmpty(ttid)){
    		addParams("ttid", ttid);
    	}else{
    		addParams("ttid", SDKConfig.getInstance().getGlobalTTID());
    	}                                                                  
        addParams("imei", imei);
        addParams("imsi", imsi);

        // device id
        Context ctx = SDKConfig.getInstance().getGlobalContext();
        String app = SDKConfig.getInstance().getGlobalAppkey();

        // deviceId is added only when a local id is available.
        String id = DeviceIDManager.getInstance().getLocalDeviceID(ctx, app);
        if( !TextUtils.isEmpty(id)){
            addParams("deviceId", id);
        }

        // All data fields become one JSON string under the data key; with no data fields, no data
        // key is added.
        if (dataParams.size() > 0) {
            processDataParam();
        }
        // Signing happens only in server mode without a caller-supplied timestamp; a caller
        // timestamp skips signing entirely.
        if(server && !isTimeStampSet){
        	// Example: 5000123 from the manager becomes 5000. An existing t is kept, so an object
        	// reused without resetParams keeps its old t, while wua below is always derived from
        	// this fresh value.
        	long timeStamp = TimeStampManager.instance().getCurrentTimeStamp() / 1000;
        	//给timeStamp做个保护
        	if(!params.containsKey("t"))
        		addParams("t", String.valueOf(timeStamp));
        	if(isAddWua){
        		addParams("wua",new SecBody((ContextWrapper)SDKConfig.getInstance().getGlobalContext()).getSecBodyData(String.valueOf(timeStamp)));
        	}
        	// appKey must be in the map before buildSign, because the sign covers the whole map as
        	// it stands here.
        	addParams("appKey", SDKConfig.getInstance().getGlobalAppkey());
        	// The default v is set further down, after this call, so it is not part of the signed
        	// map unless the caller set v beforehand.
        	super.addParams("sign", buildSign(api, params));
        }  
        // Caller timestamp: t and appKey are set, any v is removed, and no sign is added.
        if(isTimeStampSet){
            addParams("t", String.valueOf(timestamp));
            addParams("appKey", SDKConfig.getInstance().getGlobalAppkey());
            if(params.containsKey("v"))
            { 
            params.remove("v");
            }

        }
        else{
            // * is used as the version when the caller set none.
            if (!params.containsKey("v")) {
                params.put("v", "*");
            }
        }

        //需要在生成签名之后把appSecret的参数给清除掉
        if(params.containsKey("appSecret")){
        	params.remove("appSecret");
        }
        // ecode, which addCommonParams may add, is likewise kept out of the final URL.
        if(params.containsKey("ecode")){
        	params.remove("ecode");
        }
        // The base class builds the URL from the remaining params.
        return super.generalRequestUrl(api);
    }

    /**
     * These addWua-first overloads default to server mode with a fresh timestamp.
     */
    public String generalRequestUrl(boolean addWua,String api){
        return generalRequestUrl(api, true, false, 0, addWua);
    }

    public String generalRequestUrl(boolean addWua,String api, boolean server){
        return generalRequestUrl(api, server, false, 0, addWua);
    }

    public String generalRequestUrl(boolean addWua,String api, boolean server,String ttid){
        return generalRequestUrl(api, server, false, 0, addWua,ttid);
    }
    
    /**
     * Example: data fields a=1 and b=2 produce one data parameter holding a JSON object with both
     * string pairs.
     */
    protected void processDataParam() {
        JSONObject jsonObject = new JSONObject(dataParams);
        super.addParams("data", jsonObject.toString());
    }

    /**
     * Clears both maps so the next request starts empty; otherwise keys such as t and sign carry
     * over.
     */
    public void resetParams()
    {
        params.clear();
        dataParams.clear();
    }
}
