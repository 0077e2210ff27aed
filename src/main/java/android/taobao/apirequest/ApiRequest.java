/*
 * Collects string query parameters, starting with "v" set to "*", and appends them to a base URL
 * with Uri.Builder. getSign passes the same map to TaoApiSign.
 */
package android.taobao.apirequest;

import android.net.Uri;
import android.taobao.util.TaoApiSign;

import java.util.HashMap;
import java.util.Map;

public class ApiRequest {
    protected HashMap params;
    
    public ApiRequest(){
        params = new HashMap();
        params.put("v", "*");
    }
    
    /**
     * A null key or value is silently dropped, and a repeated key replaces the earlier value.
     */
    public void addParams(String key, String value){
        if(key != null && value != null)
            params.put(key, value);
    }
    
    /**
     * Returns an empty string for a null or empty base. Parameters follow HashMap iteration order,
     * not the order they were added.
     */
    public String  generalRequestUrl(String baseUrl){
        String url = "";
        
        if(baseUrl == null || baseUrl.length()<= 0){
            return url;
        }
        
        Uri baseUri;
        baseUri = Uri.parse(baseUrl);
        
        Uri.Builder buider = baseUri.buildUpon();
        
        String path = baseUri.getPath();
        
        // 没有path时补一个空path
        if(path == null || path.length() == 0){
            buider.appendPath("");
        }
        
        Object[] obj = params.entrySet().toArray();
        
        
        for(int i = 0 ; i < obj.length  ; i ++){
            buider = buider.appendQueryParameter((String)((Map.Entry)obj[i]).getKey(), (String)((Map.Entry)obj[i]).getValue());
        }
        
        url = buider.toString();
        
        return url;
    }
    
    
    public String getSign(String secret){
        return TaoApiSign.getSign(params );
    }

}
