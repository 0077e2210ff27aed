/*
 * Parses the raw JSON reply of an API call into public fields. api, v and data are copied from the
 * root object, and parserRet reduces the "ret" string array to a success flag, an errCode and an
 * errInfo. parseResult returns the same instance, so callers can chain it.
 */
package android.taobao.apirequest;

import android.taobao.common.SDKConstants;
import android.taobao.util.TaoLog;

import com.taobao.statistic.TBS;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络返回的原始数据结构解析
 */
public class ApiResponse{

    public static final String SUCCESS = "SUCCESS";
    public static final String FAIL = "FAIL";
    public static final String ERR_CODE = "ERR_CODE";
    public static final String KEY = "KEY";
    public static final String VALUE = "VALUE";
    public boolean success;
    public String errCode = "";
    public String errInfo = "";

	public String api;

	public JSONObject data;

	public String v;

    /**
     * Any JSONException, including a missing "api", "v" or "ret", leaves success false, clears
     * errCode and errInfo and reports the raw text. Fields set before the failure, such as api,
     * keep their values.
     */
    public ApiResponse parseResult(String pJsonData){
		TaoLog.Logv("TaoSdk.ImgPool", "TTTTTTTT parseResult!");
        success = false;
        try{
            JSONObject jsonRoot= new JSONObject(pJsonData);
		    api = jsonRoot.getString("api");
			v = jsonRoot.getString("v");
            JSONArray jRet = jsonRoot.getJSONArray("ret");
            int jsize = jRet.length();
            List<String> retList = new ArrayList<String>();
            for(int index=0;index<jsize;index++){
                  retList.add(jRet.getString(index));
            }

             parserRet(retList.toArray(new String[retList.size()]));
		    // optJSONObject gives null instead of throwing when "data" is absent or is not an
		    // object.
		    data = jsonRoot.optJSONObject("data");

        }catch(JSONException e){

            success = false;
            errCode = "";
            errInfo = "";
            e.printStackTrace();
            TBS.Adv.onCaughException(e);
			TBS.Ext.commitEvent(SDKConstants.ID_PAGE_JSON_EXCEPTION,
					pJsonData,e.toString());
        }
        return this;
    }

    /**
     * Each entry is split at its first "::", so "FAIL::A::B" gives key FAIL and value "A::B", and
     * entries without "::" are dropped. Only one or two usable entries change the fields; with
     * none, or three or more, they keep their earlier values. A null or empty array returns before
     * the system-error mapping.
     */
    public void parserRet(String[] retArray ){

        if(retArray== null || retArray.length<=0 ){
            return;
        }
        int size = retArray.length;
        String tmpAddr = null;
        List<Map<String ,String>> retList = new ArrayList<Map<String, String>>();
        for(int index=0; index< size;index++){
            tmpAddr = retArray[index];
            int indexOfSplit = tmpAddr.indexOf("::");
            if(indexOfSplit<0){
                continue;
            }else{
                indexOfSplit = indexOfSplit+2;
                Map<String,String> retMap = new HashMap<String, String>();
                String k = new String(tmpAddr.substring(0,indexOfSplit-2)); //处理k
                String v = new String(tmpAddr.substring(indexOfSplit));//处理v
                retMap.put(KEY,k);
                retMap.put(VALUE,v);
                retList.add(retMap);
            }
        }


        if(retList.size()==1){
            //只有一个返回值时, 以KEY判断是否成功
            Map<String,String> retMap = retList.get(0);
            if(SUCCESS.equals(retMap.get(KEY))){ //成功的时候直接取返回的key 把value放入
                    success = true;
                    errCode = retMap.get(KEY);
                    errInfo = retMap.get(VALUE);
            }else{
                success = false;
                errCode = retMap.get(KEY);//例如 FAIL::ERR_SID_INVALID 时 errCode=FAIL, errInfo=ERR_SID_INVALID
                errInfo = retMap.get(VALUE);
            }
        }else if(retList.size() ==2 ){
            Map<String,String> retValueMap = retList.get(0);
            Map<String,String> retErrCodeMap = retList.get(1);
            if(FAIL.equals(retValueMap.get(KEY)) && ERR_CODE.equals(retErrCodeMap.get(KEY))){
                 this.success = false;
                 errCode = retErrCodeMap.get(VALUE);
                 errInfo = retValueMap.get(VALUE);
            }else{
                this.success = false;
                errCode = retErrCodeMap.get(KEY);
                errInfo = retErrCodeMap.get(VALUE);
            }

        }

        // The info lookup has to run before errCode is overwritten, because it needs the original
        // code.
        if(ErrorConstant.isSystemError(errCode)){
            errInfo = ErrorConstant.getErrInfoByErrorCode(errCode);

            errCode = "SYSTEM_ERROR";
        }
    }
}
