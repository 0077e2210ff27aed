/*
 * Reports failed API calls to the statistics service. A result is sent only when isSuccess() is
 * true, isApiSuccess() is false, and its errCode starts with none of the ignoredErrCodes prefixes.
 * The event carries the code, the description and the request string.
 */
package android.taobao.apirequest;

import android.taobao.common.SDKConstants;

import com.taobao.statistic.TBS;

public class ApiResMonitor {


	static String[] ignoredErrCodes = {"ALREADY_COLLECT","ER_PARAM_DEVICE_ID",
		"ER_BIZ_BIND_USER_WITHOUT_USERINFO","ERR_SID_INVALID","ERRCODE_AUTH_REJECT",
		"ERRCODE_NOTIFY_TOO_MANY","ERROR_PARAM_DEVICE_ID","FAIL::登录失败",
		"INVALID_TOKEN","NO_RATES","PUSH_TOKEN_CHECK_INVALID"};

	static void reportError(ApiResult result,String requestStr)
	{
		if(result == null || requestStr == null || result.errCode == null)
			return;
		if(!result.isSuccess()||result.isApiSuccess())
			return;

		for (int i = 0;i < ignoredErrCodes.length;i++)	
			if(result.errCode.startsWith(ignoredErrCodes[i]))
				return;
		TBS.Ext.commitEvent("Page_ImgStat", SDKConstants.ID_PAGE_APROXY_ERROR,
				result.errCode,result.getDescription()+","+requestStr);
	}
	
}
