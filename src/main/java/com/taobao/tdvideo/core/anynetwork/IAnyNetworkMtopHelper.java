package com.taobao.tdvideo.core.anynetwork;

import com.alibaba.android.anynetwork.core.ANResponse;

import java.util.Map;

/**
 * Request settings read by AnyNetworkMtopHelper.send each time a request goes out.
 */
public interface IAnyNetworkMtopHelper {
     /**
      * 获取api名称
      */
     String getApiName();

     /**
      * 获取api版本
      */
     String getApiVersion();

     /**
      * 获取请求方式
      */
     int getHttpMethod();

     /**
      * 是否需要登录
      */
     boolean isNeedEcode();

	 /**
	  * 是否使用https
	  */
	 boolean isUseHttps();

	 /**
	  * 是否使用Wua （安全）
	  */
	 boolean isUseWua();

	 /**
	  * 设置请求参数
	  * @param paramsMap
	  */
	 void setRequestParams(Map paramsMap);

	 /**
	  * 获取请求参数string
	  */
     String getDataJsonString();

     /**
      * 解析数据
      * @param response
      */
     void parseData(ANResponse response);
}
