/*
 * Contract that AnyNetworkMtopHelper builds its mtop request from: API identity, transport options
 * and the JSON body, plus parseData as the entry point for responses.
 */
package com.taobao.tdvideo.core.external.anynetwork;

import com.alibaba.android.anynetwork.core.ANResponse;

import java.util.Map;

public interface IAnyNetworkMtopHelper {

    String  getApiName();
    String  getApiVersion();
    /**
     * When true, AnyNetworkMtopHelper checks the session before sending and requests the ecode
     * flag on the mtop request.
     */
    boolean isNeedEcode();

    int     getHttpMethod();
    boolean isUseHttps();    // default may use https
    boolean isUseWua();      // default return false

    String getDataJsonString();
    void setRequestParams(Map map);
    void parseData(ANResponse response);
}
