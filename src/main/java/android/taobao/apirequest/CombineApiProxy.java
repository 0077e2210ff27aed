/*
 * Sends several API calls together. addProxy collects ApiProxy objects keyed by their API_NAME.
 * asyncApiCall either packs them into one bigPipe request to defaultUrl, or, when the static
 * downgrade flag is set, sends each alone and gathers the IDs in a CombineApiID. In the combined
 * path, buildRequests turns each proxy into a signed JSON object and toJsonArray joins them into
 * the "apis" URL parameter.
 */
package android.taobao.apirequest;

import android.taobao.util.Parameter;
import android.taobao.util.TaoLog;

import com.alibaba.fastjson.JSON;
import com.taobao.statistic.TBS;
import com.taobao.tao.timestamp.TimeStampManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 组合请求代理
 */
public class CombineApiProxy implements IApiProxy {

	private Object context;

	/**
	 * Both maps are keyed by API name. ConcurrentHashMap rejects null values, which is why
	 * addProxy stores a listener only when one exists.
	 */
	Map proxies = new ConcurrentHashMap();
	Map listeners = new ConcurrentHashMap();

	/**
	 * Both fields are static, so the downgrade switch and the URL apply to every instance.
	 * defaultUrl is also an input to each entry's sign.
	 */
	static boolean downgrade = false;
	private static String defaultUrl = "http://api.mobile.example:9999/rest/bigPipe.do";

	public CombineApiProxy() {

	}

	private ApiID doApiCall(boolean retry,String ttid) {

		ApiID ret = null;
		if(downgrade){
			ret = _asyncDowngradeCall(retry);
		}else{
			ApiProperty prop = new ApiProperty();
			prop.setBigPipeMode(true);
			prop.m_bigPipeListener = new BigPipeListener(this);
			
			// 所有请求共用同一个时间戳(秒)
			long m = TimeStampManager.instance().getCurrentTimeStamp();
			// The same value goes into every entry's sign and into the URL, so they agree. For
			// example, m = 5500 gives 5.
			long mseconds = (long) (m / 1000L);
			// 构建API接口参数
			List<String> reqs = buildRequests(proxies, retry,mseconds);
			String apis = toJsonArray(reqs);

			// 构建URL协议参数
			String url = null;
			MTOPBigPipeConnectorHelper builder = new MTOPBigPipeConnectorHelper(null, defaultUrl);
			// The outer URL is built unsigned; each entry in apis carries its own sign.
			builder.setSign(false);
			builder.setCustomTtid(ttid);
			Parameter params = new Parameter();
			params.putParam("apis", apis);
			builder.setExcludeDataParam(params);
			url = builder.buildBigPipeUrl(mseconds); // 获取API URL

			TaoLog.Logw("bigpipe", "url="+url);
			// 异步请求
			BigPipeConnectListener pipeListener = new BigPipeConnectListener(this);
			ret = ApiRequestMgr.getInstance().asyncConnect(url, pipeListener, prop);		
		}
		return ret;
	}


	/**
	 * Joins non-empty strings with commas inside brackets, without escaping them, so each string
	 * must already be JSON. For example, ["{a}", "", "{b}"] gives "[{a},{b}]", with the substring
	 * cutting the last comma. A null list, such as buildRequests returns when there are no
	 * proxies, gives "[]".
	 */
	private String toJsonArray(List<String> datas) {
		StringBuilder sb = new StringBuilder();
		if(datas != null && datas.size() > 0) {

			for(String data : datas) {
				if(data != null && data.length() > 0)
					sb.append(data).append(",");
			}
		}

		String ret = "[";
		if(sb.toString().length() > 1){
			ret += sb.substring(0, sb.toString().length() - 1);
		}
		ret += "]";

		return ret;
	}
	private List<String> buildRequests(Map proxys, boolean isRetry,long mseconds) {

		if(proxys == null || proxys.size() < 1)
			return null;
		List<String> resultList = new ArrayList<String>();
		for(Iterator iterator = proxys.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if(entry.getValue() != null) {
				HashMap jsonApi = new HashMap();
				// A first call resets every flag to false, so a later retry resends only proxies
				// whose flag is still false.
				ApiProxy proxy = (ApiProxy) entry.getValue();

				//如果是重试, flag是true的需要移除
				if(isRetry && proxy.isFlag()) {
					continue;
				} else if(!isRetry) {
					//第一次调用, flag 初始为false
					proxy.setFlag(false);
				}

				// VERSION, API_NAME and NEED_ECODE are read from the input object by reflection. A
				// missing field leaves its key out, and NEED_ECODE defaults to false.
				Object requestObject = proxy.getInputObj();

				// 版本信息
				Object version = ReflectUtil.getPublicFieldValueByName("VERSION", requestObject);
				if(version != null)
					jsonApi.put("v", version.toString());

				// 接口名称
				Object api = ReflectUtil.getPublicFieldValueByName("API_NAME", requestObject);
				if(api != null)
					jsonApi.put("api", api.toString());

				// 是否需要ECODE
				Object needECode = ReflectUtil.getPublicFieldValueByName("NEED_ECODE", requestObject);
				boolean need = (needECode != null) ? (Boolean) needECode : false;

				// 请求数据
				MTaoApiRequest dataRequest = ReflectUtil.convertToDataRequest(requestObject);
				dataRequest.processDataParam();
				jsonApi.put("data", (String) dataRequest.params.get("data"));

				// The common params are added to a shallow copy so they feed the sign without
				// being sent in the entry. Only sign, and ecode when needed, are copied back.
				HashMap headers_clone = ((HashMap) jsonApi.clone());
				dataRequest.addCommonParams(headers_clone,mseconds,need);
				String sign = dataRequest.buildSign(defaultUrl, headers_clone);
				jsonApi.put("sign", sign);

				String ecode = (String) headers_clone.get("ecode");
				if(need && ecode != null) {
					jsonApi.put("ecode", ecode);
				}

				String jsonString = JSON.toJSONString(jsonApi);
				if(jsonString != null && jsonString.length() > 0)
					resultList.add(jsonString);
			}
		}
		return resultList;
	}

	public static void setDefaultUrl(String pDefaultUrl){
		defaultUrl = pDefaultUrl;
	}

	public static void setmDowngrade(boolean downgrade) {
		CombineApiProxy.downgrade = downgrade;
	}

	/**
	 * Each proxy that has a listener is sent with its stored params. One that throws is reported
	 * and the rest still go out.
	 */
	public ApiID _asyncDowngradeCall (boolean isRetry){

		TaoLog.Logv("TaoSdk.ApiRequest", "_asyncDowngradeCall ");

		CombineApiID cid = new CombineApiID(null,null);
		for(Iterator it = proxies.entrySet().iterator();it.hasNext();) {
			Map.Entry entry = (Map.Entry)it.next() ;
			if(entry.getValue()!=null){
				ApiProxy proxy = (ApiProxy)entry.getValue();
				String apiName = (String)entry.getKey();
				MultiTaskAsyncDataListener listener = (MultiTaskAsyncDataListener)listeners.get(apiName);
				if(listener !=null && proxy !=null){
					try{
						ApiID aid =proxy.asyncApiCall(proxy.params.inputObj,proxy.params.outputClass,proxy.params.property,listener,proxy.params.context,proxy.params.extra);
						cid.addApiID(aid);
					}catch(Exception e1){
						e1.printStackTrace();
						TBS.Adv.onCaughException(e1);
					}
				}
			}
		}
		return cid;
	}

	/**
	 * 添加接口代理
	 */
	public boolean addProxy(ApiProxy proxy) throws BadApiProxyException {

		// Throws for a null proxy, one without connect params, or a repeated API_NAME. Returns
		// false when API_NAME is null or empty.
		boolean flag = false;
		if(proxy == null || !proxy.hasConnectParams()) {
			throw new BadApiProxyException("proxy miss param!");
		}

		//以api为key,允许多个请求,但是相同api只能一个.
		String apiName = (String) ReflectUtil.getPublicFieldValueByName("API_NAME", proxy.getInputObj());
		if(apiName != null && apiName.length() != 0) {
			if(proxies.containsKey(apiName)) {
				throw new BadApiProxyException("duplicated proxy!");
			} else {
				proxies.put(apiName, proxy);

				if(proxy.getListener() != null)
					listeners.put(apiName, proxy.getListener());

				flag = true;
			}
		} else {
			TaoLog.Loge("TaoSdk.ApiRequest", "addProxy failed.proxy=" + proxy.toString());
			flag = false;
		}

		return flag;
	}

	public ApiID asyncApiCall() {
		return doApiCall(false,null);
	}

	public ApiID asyncApiCall(String ttid) {
		
		return doApiCall(false,ttid);

	}

	/**
	 * The passed ID is not used; the bigPipe request is rebuilt with no custom ttid.
	 */
	@Override
	public ApiID asyncRetryApiCall(ApiID obj) {
		return doApiCall(true,null);
	}

	/**
	 * 取消请求, 组合请求会逐个取消其中的子请求
	 */
	@Override
	public boolean cancelApiCall(ApiID apiID) {
		// A CombineApiID cancels each sub-request; any other ID is cancelled as a single
		// connection.
		if(apiID instanceof CombineApiID){
			return CombineApiID.cancelAll((CombineApiID)apiID);
		}else{
			return ApiRequestMgr.getInstance().cancelConnect(apiID);
		}

	}

	public Object getContext() {
		return context;
	}

	public void setContext(Object context) {
		this.context = context;

	}

}
