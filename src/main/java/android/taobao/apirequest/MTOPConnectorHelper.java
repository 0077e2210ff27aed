/*
 * Turns an input object's public constant fields, together with parameters set by the caller, into
 * a request URL, and parses the response bytes back into an ApiResult. Callers first set the input
 * object, parameters, sid, convertor and flags. getApiUrl then runs preProcess, which assembles an
 * MTaoApiRequest and generates the URL. syncPaser deserializes the bytes with fastjson into the
 * output class and maps its ret array to an error code and description. preProcess also records
 * the API name and fills in the default base URL, so getApi and getBaseUrl reflect the last call.
 */
package android.taobao.apirequest;

import android.taobao.common.SDKConfig;
import android.taobao.common.i.DLConnectorHelper;
import android.taobao.util.Parameter;
import android.taobao.util.TaoLog;

import com.alibaba.fastjson.JSON;

public class MTOPConnectorHelper implements DLConnectorHelper {

	protected Parameter mParam;
	protected Class outDOClass;
	protected Object inputObj;

	protected boolean mSign = true;
	protected ApiProxy.DataStrConvertor mConvertor;
	protected Parameter mDataParam;
	protected String baseUrl;
	private boolean machineCheck ;
	private String sid;
	private String customTtid;
	protected IEcodeProvider provider;

	public final static String ERR_CODE = "ERR_CODE";
	public final static String FAIL = "FAIL";
	public final static String KEY = "KEY";
	public final static String SUCCESS = "SUCCESS";
	public final static String VALUE = "VALUE";
	private String apiName = null;
	/**
	 * Read once when the class is initialized. preProcess falls back to it when the base URL is
	 * blank.
	 */
	static String defaultBaseUrl = SDKConfig.getInstance().getGlobalBaseUrl();
	

	public MTOPConnectorHelper(Class outDOClass) {
		provider = SDKConfig.getInstance().getGlobalIEcodeProvider();
		if (outDOClass == null) {
			TaoLog.Loge("MTOPConnectorHelper", "OutPutDOClass IS NULL");
		}
		this.outDOClass = outDOClass;
		baseUrl = null;
	}

	public MTOPConnectorHelper(Class outDOClass, String baseUrl) {
		provider = SDKConfig.getInstance().getGlobalIEcodeProvider();
		this.outDOClass = outDOClass;
		this.baseUrl = baseUrl;
	}

	/**
	 * Null or empty bytes and parse exceptions both give an ApiResult built with -1000 and a fixed
	 * message, so the caller never receives null.
	 */
	static ApiResult parseBytes(byte[] tag, Class cls) {
		ApiResult result = null;
		boolean parseFlag = tag != null && tag.length != 0;
		if (parseFlag) {
			try {
				TaoLog.Logd("MTOPConnectorHelper",
						"result : " + new String(tag, "utf-8"));
				Object mtopResult = JSON.parseObject(tag, cls);
				result = object2ApiResult(mtopResult);
			} catch (Exception e) {
				TaoLog.Loge("MTOPConnectorHelper", "PARSE EXCEPTION");
				result = new ApiResult(-1000, "服务端返回数据格式不正确！", null);
			}
		} else {
			TaoLog.Loge("MTOPConnectorHelper",
					"PARSE INPUT PARMA IS NULL OR LENGHT = 0");
			result = new ApiResult(-1000, "服务端返回数据格式不正确！", null);
		}
		return result;
	}

	/**
	 * A null or non-BaseOutDo input gives ApiResult(-1000). A BaseOutDo gives code 200 with data
	 * set, and ApiResponse turns its ret entries into errCode and errDescription. An empty ret
	 * sets resultCode to -1000 but keeps the data.
	 */
	protected static ApiResult object2ApiResult(Object mtopResult) {
		ApiResult result = null;
		if (mtopResult != null && mtopResult instanceof BaseOutDo) {
			BaseOutDo outDo = (BaseOutDo) mtopResult;
			result = new ApiResult(200);
			result.data = outDo;

			String[] ret = outDo.getRet();
			if (ret != null && ret.length > 0) {
				ApiResponse response = new ApiResponse();
				response.parserRet(ret);
				result.errCode = response.errCode;
				result.errDescription = response.errInfo;
			} else {
				TaoLog.Loge("MTOPConnectorHelper",
						"PARSE RET IS NULL OR LENGTH IS ZERO ");
				result.resultCode = -1000;
			}

		} else {
			TaoLog.Loge("MTOPConnectorHelper", "PARSE INPUT PARMA IS NULL ");
			result = new ApiResult(-1000);
		}
		return result;
	}

	public String getApi() {
		return apiName;
	}

	@Override
	public String getApiUrl() {
		MTaoApiRequest taoRequest = preProcess();
		taoRequest.setConvertor(mConvertor);

		String request = taoRequest.generalRequestUrl(machineCheck, baseUrl, mSign
				, customTtid);
		TaoLog.Logd("MTOPConnectorHelper", "url:" + request);
		return request;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * An absent NEED_ECODE field counts as false. When the field is present, its value is cast to
	 * Boolean.
	 */
	protected boolean needEcode(Object obj) {
		Object value = ReflectUtil.getPublicFieldValueByName("NEED_ECODE", obj);

		return value != null ? ((Boolean) value).booleanValue() : false;

	}

	protected boolean needJsonType(Object inputObj) {

		Object originalJson = ReflectUtil.getPublicFieldValueByName(
				"ORIGINALJSON", inputObj);
		return originalJson != null ? ((Boolean) originalJson).booleanValue()
				: false;

	}

	/**
	 * Order of steps: the reflected data request, sid into data, then v, api, ecode and type from
	 * the input object's fields, then the base URL fallback, then the caller's data parameters and
	 * top-level parameters, and finally sid as a top-level parameter.
	 */
	protected MTaoApiRequest preProcess() {
		MTaoApiRequest taoRequest = ReflectUtil
				.convertToDataRequest(inputObj);
		if (sid != null) {
			taoRequest.addDataParam("sid", sid);
		}

		if (inputObj != null) {
			Object objVersion = ReflectUtil.getPublicFieldValueByName(
					"VERSION", inputObj);
			if (objVersion != null) {
				taoRequest.addParams("v", objVersion.toString());
			}

			Object apiObj = ReflectUtil.getPublicFieldValueByName("API_NAME",
					inputObj);
			if (apiObj != null) {
				// apiName changes only when API_NAME is present, so getApi returns null until
				// preProcess has seen such an object.
				apiName = apiObj.toString();
				taoRequest.addParams("api", apiName);
			}

			if (needEcode(inputObj) && provider != null) {
				taoRequest.addParams("ecode", provider.getEcode());// ecode
			}
			if (needJsonType(inputObj)) {
				taoRequest.addParams("type", "originaljson");
			}

		}
		// This writes to the field itself, so after this call getBaseUrl returns the default
		// instead of the blank value.
		if (this.baseUrl == null || this.baseUrl.trim().length() == 0) {
			this.baseUrl = defaultBaseUrl;
		}
		if (mDataParam != null) {
			taoRequest.addDataParam(mDataParam.getKeyValueArray());
		}
		if (mParam != null) {
			taoRequest.addParams(mParam.getKeyValueArray());
		}

		// sid goes into both the data JSON and the top-level parameters.
		if (sid != null) {
			taoRequest.addParams("sid", sid);
		}

		return taoRequest;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setConvertor(ApiProxy.DataStrConvertor convertor) {
		this.mConvertor = convertor;
	}

	public void setCustomTtid(String customTtid){
		this.customTtid = customTtid;
	}

	/**
	 * This parameter set is added as top-level query parameters. setParam's set goes into the data
	 * JSON instead.
	 */
	public void setExcludeDataParam(Parameter param) {
		this.mParam = param;
	}

	public void setInputObj(Object obj) {
		this.inputObj = obj;
	}

	public void setMachineCheck(boolean mac){
		this.machineCheck = mac;
	}
	
	@Override
	public void setParam(Parameter param) {
		this.mDataParam = param;
	}

	public void setSign(boolean isSign) {
		this.mSign = isSign;
	}

	@Override
	public Object syncPaser(byte[] tag) {
		return parseBytes(tag, outDOClass);
	}

	public void updateSid(String sid) {
		this.sid = sid;
	}

}
