/*
 * Turns an API name, version and parameter map into a TaoApiRequest and sends it through the
 * shared ApiRequestMgr. getCommonApiRequest adds the fields every call carries, and the caller's
 * entries are then added as data params. One of three paths sends the request: requestMTopApi as
 * an async GET of the full URL, postMTopApi as an async form POST, and syncPostMTopApi as a
 * blocking POST parsed by MopPostConnector. The async paths wrap the caller's callback in a
 * MopCallback that holds the target class or TypeReference. A static block registers
 * BaseCardDeserializer with fastjson, so BaseCard values are built as the subclass their cardNo
 * selects.
 */
package com.cyrarex.kakalib.api;

import android.content.Context;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.TaoApiRequest;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.cyrarex.kakalib.api.beans.BaseCard;
import com.cyrarex.kakalib.api.beans.CommentCard;
import com.cyrarex.kakalib.api.beans.ExtensionCard;
import com.cyrarex.kakalib.api.beans.PriceCard;
import com.cyrarex.kakalib.api.beans.ProductCard;
import com.cyrarex.kakalib.api.beans.PropertyCard;
import com.cyrarex.kakalib.api.beans.TaoItemCard;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class KakaLibMTopParserHelper {
    protected static final String TAG = "KakaLibMTopParserHelper";
    public static final String MTOP_API3BASE = "http://api.m.taobao.com/rest/api3.do?";
  

    public static String generalRequestUrl(TaoApiRequest request) {
        // Builds the full request URL from the api3 base; requestMTopApi sends this URL as it is.
        String url = request.generalRequestUrl(MTOP_API3BASE);
        return url;
    }
    
    static{
    	// Registration is global to fastjson, so every later parse of a BaseCard value in the
    	// process goes through BaseCardDeserializer. A NoClassDefFoundError is swallowed so that
    	// loading this helper still succeeds without those classes.
    	try{
    		 ParserConfig.getGlobalInstance().putDeserializer(BaseCard.class, new BaseCardDeserializer());
    	}catch(NoClassDefFoundError e){
    	  
    	}
    }
   
    // Picks the concrete card class by the "cardNo" field.
    public static class BaseCardDeserializer implements ObjectDeserializer {

        @Override
        public int getFastMatchToken() {
            // Tells fastjson the value must start with '{'; deserialze then reads the whole
            // object.
            return JSONToken.LBRACE;
        }

        @Override
        public BaseCard deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            JSONObject jsonObject = parser.parseObject();
            BaseCard baseCard = null;
            // getInteger returns an Integer that the switch unboxes, so an object without cardNo
            // throws NullPointerException. Example: cardNo 8 yields a PriceCard, while 3 or any
            // other unlisted value falls through to a plain BaseCard.
            switch (jsonObject.getInteger("cardNo")) {
            case 1:
                baseCard = JSON.toJavaObject(jsonObject, ProductCard.class);
                break;
            case 2:
                baseCard = JSON.toJavaObject(jsonObject, CommentCard.class);
                break;
            case 4:
            case 7:
            case 8:
            case 9:
                baseCard = JSON.toJavaObject(jsonObject, PriceCard.class);
                break;
            case 6:
                baseCard = JSON.toJavaObject(jsonObject, PropertyCard.class);
                break;
            case 11:
                baseCard = JSON.toJavaObject(jsonObject, TaoItemCard.class);
                break;
            case 41:
                baseCard = JSON.toJavaObject(jsonObject, ExtensionCard.class);
                break;
            default:
                baseCard = JSON.toJavaObject(jsonObject, BaseCard.class);
                break;
            }
            return baseCard;
        }

    }

   
    /**
     * Keeps only the query part of the full URL as the POST body, e.g. base?api=x&v=1.0 gives the
     * bytes of api=x&v=1.0. Without a '?', indexOf gives -1, the offset becomes 0 and the whole
     * URL is used. Returns null only if UTF-8 encoding throws, which Java's required charsets rule
     * out.
     */
    private static byte[] getQueryBytes(TaoApiRequest request, String requestApiBase) {
        String url = request.generalRequestUrl(requestApiBase);
        int offset = url.indexOf("?") + 1;
       
        String postPara = url.substring(offset);
       
        byte[] bytes = null;
        try {
            bytes = postPara.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytes;
    }
    

    public static TaoApiRequest getCommonApiRequest(Context ctx, String api, String version) {
        // Sets the timeouts on the process-wide ApiRequestMgr singleton each time a request is
        // built, so they apply to every request it handles.
        ApiRequestMgr.getInstance().setTimeout(5000, 1000, 10000);
        TaoApiRequest request = new TaoApiRequest();
        request.addParams("api", api);
        request.addParams("v", version);
        // imei and imsi are sent only when a context is given, each Base64-encoded, and as an
        // empty string when the id is null or empty.
        if (ctx != null) {
            request.addParams("imei", KaKaLibApiProcesser.getBase64Encrypt(KaKaLibUtils.getIMEI(ctx)));
            request.addParams("imsi",KaKaLibApiProcesser.getBase64Encrypt(KaKaLibUtils.getIMSI(ctx)));
        }
        String location = KaKaLibApiProcesser.getLoactionGpsString();
        // Falls back to 0,0 when the location string is empty, so the gps data param is always
        // present.
        if (!TextUtils.isEmpty(location)) {
            request.addDataParam("gps", location);
        } else {
            request.addDataParam("gps", "0,0");
        }
        return request;
    }
    
    /**
     * Convenience form with no TypeReference, so the reply is parsed only into responseClass.
     */
    public static ApiID postMTopApi(Context ctx, String api, String version, HashMap params, HttpRequstCallback callback,
            Class responseClass) {
        return postMTopApi(ctx, api, version, params,null, callback, responseClass, (TypeReference) null);
    }
    
    public static ApiID postMTopApi(Context ctx, String api, String version, HashMap params,HashMap map, HttpRequstCallback callback,
            Class responseClass, TypeReference typeReference) {
        MopCallback mopCallback = new MopCallback(api, callback, responseClass, typeReference);

        TaoApiRequest request=getCommonApiRequest(ctx, api, version);
        // Caller entries are added after the common fields; keys and values must be Strings or the
        // casts throw ClassCastException.
        if (params != null && params.isEmpty() == false) {
            Iterator iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                String val = (String) entry.getValue();
                request.addDataParam(key, val);
            }
        }
       
        ApiProperty apiProperty = new ApiProperty();
        // The request is not sent as a URL here: its query becomes a form-encoded POST body sent
        // to the base URL.
        byte[] postBody=getQueryBytes(request, MTOP_API3BASE);
        // A body of zero or one byte skips the send entirely: the callback gets no start notice,
        // and null comes back instead of an ApiID.
        if (postBody != null && postBody.length > 1) {
            apiProperty.setPost(true);
            apiProperty.setPostData(postBody);
            HashMap<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            apiProperty.setConnectionHeader(headerMap);
          
          // The start notice fires before asyncConnect is called.
          if(callback!=null)
              callback.onHttpLoadingStarted();
          KakaLibLog.Logd("_p", "sync req start...");
           // Drops the trailing '?' from the base so the POST goes to the bare endpoint.
           return ApiRequestMgr.getInstance().asyncConnect(MTOP_API3BASE.substring(0, MTOP_API3BASE.length() - 1), mopCallback,
                    apiProperty);
          
        }
        return  null;
    }
    
    /**
     * Parses the reply only through typeReference, since responseClass is passed as null.
     */
    public static ApiID requestMTopApi(Context ctx, String api, String version, HashMap params, HttpRequstCallback callback,
            TypeReference typeReference) {
        return requestMTopApi(ctx, api, version, params,null, callback, null, typeReference);
    }

    public static ApiID requestMTopApi(Context ctx, String api, String version, HashMap params, HttpRequstCallback callback,
            Class responseClass) {
        return requestMTopApi(ctx, api, version, params,null, callback, responseClass);
    }
    
    public static ApiID requestMTopApi(Context ctx, String api, String version, HashMap params,HashMap map, HttpRequstCallback callback,
            Class responseClass) {
        return requestMTopApi(ctx, api, version, params, map, callback, responseClass, (TypeReference) null);
    }

    public static ApiID requestMTopApi(Context ctx, String api, String version, HashMap params,HashMap map, HttpRequstCallback callback,
            Class responseClass, TypeReference typeReference) {
        // MopCallback receives the API name, the caller's callback and both parse targets; the
        // shorter overloads leave one of the targets null.
        MopCallback mopCallback = new MopCallback(api, callback, responseClass, typeReference);

        TaoApiRequest request=getCommonApiRequest(ctx, api, version);
        if (params != null && params.isEmpty() == false) {
            Iterator iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                String val = (String) entry.getValue();
                request.addDataParam(key, val);
            }
        }

        // md5 holds the full GET URL with all params in its query string; unlike the POST paths,
        // no length check guards this send, so the start notice and asyncConnect run on every
        // call.
        String md5 = generalRequestUrl(request);
        if(callback!=null)
            callback.onHttpLoadingStarted();
        return ApiRequestMgr.getInstance().asyncConnect(md5, mopCallback);
    }

    /**
     * Blocks until the response is parsed; responseClass is the only parse target.
     */
    public static Object syncPostMTopApi(Context ctx, String api, String version, HashMap params, Class responseClass) {
        return syncPostMTopApi(ctx, api, version, params, responseClass, (TypeReference) null);
    }

    public static Object syncPostMTopApi(Context ctx, String api, String version, HashMap params, Class responseClass,
            TypeReference typeReference) {
        TaoApiRequest request=getCommonApiRequest(ctx, api, version);
        if (params != null && params.isEmpty() == false) {
            Iterator iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                String val = (String) entry.getValue();
                request.addDataParam(key, val);
            }
        }
        ApiProperty apiProperty = new ApiProperty();
        byte[] postBody=getQueryBytes(request,MTOP_API3BASE );
        // Same one-byte guard as postMTopApi: a short body returns null with no network call.
        if (postBody != null && postBody.length > 1) {
            apiProperty.setPost(true);
            apiProperty.setPostData(postBody);
            HashMap<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            apiProperty.setConnectionHeader(headerMap);
            // The connector gets the endpoint without its trailing '?' and does the parsing, so
            // the returned Object is its parsed result, or null when the reply failed.
            MopPostConnector connector = new MopPostConnector(MTOP_API3BASE.substring(0, MTOP_API3BASE.length() - 1), responseClass,
                    typeReference);
            return ApiRequestMgr.getInstance().syncConnect(connector, apiProperty);
        }

        return null;
    }

    
    
}
